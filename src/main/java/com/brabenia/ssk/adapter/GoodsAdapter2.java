/*
 * Shows goods records as rows and forwards taps on a row or on its video icon to a listener, by
 * position. The adapter is the click listener for every bound row. onBindViewHolder writes the
 * position into the tag of the row container and of the video icon. onClick reads that tag back
 * and uses the view id to call either onGoodsClick or onVideoClick. Prices are parsed from strings
 * and passed to PriceFormatter, and the shop type code picks the marketplace labels. setGoods
 * swaps the list and rebinds all rows.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;
import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.bean.CommonGoodsBean;

import java.util.List;

public class GoodsAdapter2 extends RecyclerView.Adapter<GoodsAdapter2.MainGoodsViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Must be non-null, because getItemCount calls size() without a check.
     */
    private List<CommonGoodsBean.DataBean> goods;
    /**
     * Null until setOnGoodsClickListener is called; taps are ignored while it is null.
     */
    private OnGoodsClickListener listener;

    public GoodsAdapter2(Context context, List<CommonGoodsBean.DataBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public MainGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainGoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(MainGoodsViewHolder holder, int position) {
        CommonGoodsBean.DataBean bean = goods.get(position);
        // Loads the picture resized to 400 by 400 pixels before it goes into the view.
        Picasso.get().load(bean.getPic_url()).resize(400, 400).into(holder.pic);
        float commission = bean.getCommission();
        // A commission of exactly zero hides the label. Any other value, negative ones included,
        // is shown as the raw float after the prefix.
        if (commission == 0) {
            holder.commission.setVisibility(View.GONE);
        } else {
            holder.commission.setVisibility(View.VISIBLE);
            holder.commission.setText("预估分享赚" + commission);
        }
        // now_price and org_price arrive as strings. A value that Float.parseFloat cannot read
        // throws NumberFormatException and aborts this bind.
        holder.newPrice.setText("¥ " + PriceFormatter.format(Float.parseFloat(bean.getNow_price())));
        holder.couponPrice.setText("券 ¥" + bean.getCoupon_money());
        holder.salesNum.setText("月销量 " + bean.getSales_num());

        // Shop type "C" selects the first marketplace label and any other value selects the
        // second. A null shop type throws NullPointerException here.
        boolean isTaoBao = bean.getShop_type().equals("C");

        // The same flag prefixes the original price, so the price line and the shop type view
        // always name the same marketplace.
        holder.oldPrice.setText((isTaoBao ? "淘宝" : "天猫") + "价 ¥" + PriceFormatter.format(Float.parseFloat(bean.getOrg_price())));
        if (isTaoBao) {
            holder.shopType.setText("淘宝");
        } else {
            holder.shopType.setText("天猫");
        }
        if (!TextUtils.isEmpty(bean.getMovie_url())) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        holder.shortTitle.setText("         " + bean.getShort_title());
        // the position is read back from the tag in onClick
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
        // The video icon gets the same position tag, so onClick can tell a row tap from a video
        // tap by view id while both resolve to the same record.
        holder.videoIcon.setTag(position);
        holder.videoIcon.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public void setGoods(List<CommonGoodsBean.DataBean> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    class MainGoodsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView pic;
        ImageView videoIcon;
        TextView commission;
        TextView shortTitle;
        TextView newPrice;
        TextView oldPrice;
        TextView shopType;
        TextView couponPrice;
        TextView salesNum;

        public MainGoodsViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_main_fragment_main);
            pic = itemView.findViewById(R.id.item_main_fragment_iv);
            videoIcon = itemView.findViewById(R.id.item_goods_particulars_ic_video);
            commission = itemView.findViewById(R.id.item_main_fragment_tv_commission);
            shortTitle = itemView.findViewById(R.id.item_main_fragment_tv_short_title);
            newPrice = itemView.findViewById(R.id.item_main_fragment_tv_new_price);
            oldPrice = itemView.findViewById(R.id.item_main_fragment_tv_old_price);
            shopType = itemView.findViewById(R.id.item_main_fragment_tv_shop_type);
            couponPrice = itemView.findViewById(R.id.item_main_fragment_tv_coupon_price);
            salesNum = itemView.findViewById(R.id.item_main_fragment_tv_sales_num);
        }
    }

    @Override
    public void onClick(View view) {
        // Every view registered in onBindViewHolder carries an Integer tag, so this unboxing cast
        // holds. The tag holds the position from that view's last bind.
        int position = (int) view.getTag();
        // Ids other than the two registered views fall through and do nothing.
        switch (view.getId()) {
            case R.id.item_main_fragment_main:
                if (listener != null) {
                    listener.onGoodsClick(position);
                }
                break;
            case R.id.item_goods_particulars_ic_video:
                if (listener != null) {
                    listener.onVideoClick(position);
                }
                break;
        }
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the adapter position; the caller maps it back to the record in its
     * own list.
     */
    public interface OnGoodsClickListener {
        void onGoodsClick(int position);

        void onVideoClick(int position);
    }
}
