/*
 * Binds a list of daily-pick posts to a RecyclerView, with one card per post. Each card shows the
 * author, time, text, prices, a QR code for the share link, and a horizontal strip of photos built
 * by a nested PhotoAdapter. A tap on a photo in the strip comes back as onSubItemClick with the
 * post position and the photo index. A tap on a card's share button goes through this adapter's
 * onClick, which saves a snapshot of the card layout to a file and passes the post's picture URLs,
 * its position and that file path to onShare. The items list is shared with the caller, and
 * addItems grows it in place.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.bean.DayItemBean;
import com.brabenia.ssk.config.ScreenshotPath;
import com.brabenia.ssk.util.LayoutSnapshotUtil;
import com.brabenia.ssk.util.QrCodeUtil;
import com.brabenia.ssk.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 每日精选的适配器
 */

public class DayItemAdapter extends RecyclerView.Adapter<DayItemAdapter.DayItemViewHolder>
        implements View.OnClickListener {
    private Context context;
    /**
     * Held by reference from the caller; getItemCount treats null as empty, but onBindViewHolder,
     * onClick and addItems need it non-null.
     */
    private List<DayItemBean.DataBean> items;
    private DayItemListener listener;

    public DayItemAdapter(Context context, List<DayItemBean.DataBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public DayItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_show,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final DayItemViewHolder holder, final int position) {
        DayItemBean.DataBean bean = items.get(position);
        if (!TextUtils.isEmpty(bean.getUser_name())) {
            holder.nameText.setText(bean.getUser_name());
        } else {
            // Posts with a null or empty user name fall back to a fixed placeholder name.
            holder.nameText.setText("木有昵称");
        }
        // The create time is an int count of seconds; formatTime turns it into a date string.
        holder.timeText.setText(formatTime(bean.getCreate_time()));

        holder.contentText.setText(bean.getContent());
        // Only a commission above zero adds the amount, so 2.5 shows the label followed by ¥2.5,
        // while 0 or a negative value shows the label alone.
        if (bean.getCommission() > 0) {
            holder.commissionText.setText("分享赚" + '\u00a5' + bean.getCommission());
        } else {
            holder.commissionText.setText("分享赚");
        }

        //为RecyclerView设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.photoList.setLayoutManager(manager);

        holder.avatar.setImageResource(R.mipmap.head_img);
        // Only posts with at least one picture get the large image and the photo strip, and the
        // first URL fills the large image.
        if (bean.getPic() != null && bean.getPic().size() > 0) {
            Picasso.get().load(bean.getPic().get(0)).into(holder.mainImage);
            // The post's current price is handed over once and shown on every thumbnail in the
            // strip.
            PhotoAdapter photoAdapter = new PhotoAdapter(context, bean.getPic(), bean
                    .getNow_price());
            holder.photoList.setAdapter(photoAdapter);
            photoAdapter.setPhotoClickListener(new PhotoAdapter
                    .PhotoClickListener() {
                @Override
                public void onPhotoClick(int photoIndex) {
                    // position is captured when this post is bound, so the callback reports the
                    // post index as of that bind together with the photo index from PhotoAdapter.
                    if (listener != null) {
                        Logger.log(position + "   " + photoIndex);
                        listener.onSubItemClick(position, photoIndex);
                    }
                }
            });
        } else {
            // Cancelling the pending load stops a request started for a previous post on this
            // recycled holder from filling the image later; clearing the adapter empties the
            // strip.
            Picasso.get().cancelRequest(holder.mainImage);
            holder.mainImage.setImageDrawable(null);
            holder.photoList.setAdapter(null);
        }

        // A new 200 by 200 QR bitmap is generated from the share URL on every bind.
        holder.qrCode.setImageBitmap(QrCodeUtil.createQrCode(bean.getShare_url(), 200, 200));

        // The tag carries the whole card layout and the position, so the shared onClick can
        // snapshot the right card without a reference to the holder.
        holder.shareButton.setTag(new ShareTag(holder.itemLayout, position));
        holder.shareButton.setOnClickListener(this);

        // The leading spaces indent the start of the title text.
        holder.titleText.setText("          " + bean.getTitle());
        holder.newPriceText.setText("券后价:" + bean.getNow_price());
        // A shop type of "B" picks one platform prefix and any other value picks the other;
        // getShop_type must not be null because equals is called on it.
        String oldPricePrefix = bean.getShop_type().equals("B") ? "天猫" : "淘宝";
        holder.oldPriceText.setText(oldPricePrefix + "价:" + bean.getOrg_price());
        holder.couponPriceText.setText("券 ¥" + bean.getCoupon_money());
    }

    /**
     * 将时间戳转换成yyyy-MM-dd HH:mm格式字符串
     */
    public String formatTime(int time) {
        // The int is read as seconds since the epoch, converted to milliseconds and formatted in
        // the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Widening to long before multiplying by 1000 keeps large second counts from overflowing
        // int.
        long longTime = Long.valueOf(time);
        Date date = new Date(longTime * 1000);
        return format.format(date);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // Only share-button clicks are handled, and only while a listener is set.
        switch (v.getId()) {
            case R.id.item_show_ll_share:
                if (listener != null) {
                    ShareTag tag = (ShareTag) v.getTag();
                    // A post without pictures shows a toast and skips both the snapshot and
                    // onShare.
                    if (items.get(tag.position).getPic() == null || items.get(tag.position).getPic().size() <= 0) {
                        Toast.makeText(context, "没有可以分享的图片", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The snapshot is written to a freshly built path before onShare is called,
                    // and that same path is passed on as qrCodePath.
                    String path = ScreenshotPath.buildScreenshotPath();
                    LayoutSnapshotUtil.saveLayoutImage(context, tag.shareLayout, path);
                    listener.onShare(items.get(tag.position).getPic(), tag.position, path);
                }
                break;
        }
    }

    class DayItemViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatar;
        LinearLayout itemLayout;
        //昵称
        TextView nameText;
        //时间
        TextView timeText;
        //内容
        TextView contentText;
        //佣金
        TextView commissionText;
        //图片列表
        RecyclerView photoList;
        //分享
        LinearLayout shareButton;
        ImageView mainImage;
        //二维码
        ImageView qrCode;
        //商品标题
        TextView titleText;
        //商品原价
        TextView oldPriceText;
        //商品现价
        TextView newPriceText;
        //优惠券面额
        TextView couponPriceText;
        //商品类型
        TextView shopTypeText;

        public DayItemViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_show_iv);
            itemLayout = itemView.findViewById(R.id.item_show_ll);
            nameText = itemView.findViewById(R.id.item_show_tv_name);
            timeText = itemView.findViewById(R.id.item_show_tv_time);
            contentText = itemView.findViewById(R.id.item_show_tv_content);
            commissionText = itemView.findViewById(R.id.item_show_tv_commission);
            photoList = itemView.findViewById(R.id.item_show_rv);
            shareButton = itemView.findViewById(R.id.item_show_ll_share);
            mainImage = itemView.findViewById(R.id.item_show_iv_main);
            qrCode = itemView.findViewById(R.id.item_show_code);
            couponPriceText = itemView.findViewById(R.id.item_show_coupon_price);
            titleText = itemView.findViewById(R.id.item_show_title);
            oldPriceText = itemView.findViewById(R.id.item_show_old_price);
            newPriceText = itemView.findViewById(R.id.item_show_new_price);
            shopTypeText = itemView.findViewById(R.id.item_show_tv_shop_type);
        }
    }

    public void addItems(List<DayItemBean.DataBean> list) {
        // Appends to the shared list and rebinds every row; the position tags of existing rows
        // stay correct because new items only go at the end.
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Carries what a share click needs: the card layout to snapshot and the post position to look
     * up in items.
     */
    class ShareTag {
        public LinearLayout shareLayout;
        public int position;

        public ShareTag(LinearLayout shareLayout, int position) {
            this.shareLayout = shareLayout;
            this.position = position;
        }
    }

    public void setListener(DayItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for photo taps inside a post and for share requests with the saved snapshot path.
     */
    public interface DayItemListener {
        void onSubItemClick(int position, int photoIndex);

        void onShare(List<String> imageUrls, int position, String qrCodePath);
    }
}
