/*
 * Shows a list of goods as product cards, each with an image, a platform label, a short title, the
 * current price, a struck-through original price, monthly sales, a coupon amount and an optional
 * commission. Each card's main layout is tagged with its position and uses this adapter as its
 * click handler. onClick reads that tag back and reports the index to the listener set by
 * setListener. The goods list is held by reference from the caller.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.GoodsDataBean;

import java.util.List;

public class GoodsAdapter3 extends RecyclerView.Adapter<GoodsAdapter3.GoodsViewHolder> implements View.OnClickListener {
    private Context context;

    private List<GoodsDataBean> goods;

    private GoodsClickListener listener;

    public GoodsAdapter3(Context context, List<GoodsDataBean> goods) {
        this.goods = goods;
        this.context = context;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sollect, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        GoodsDataBean bean = goods.get(position);

        // Picasso decodes each picture at 400 by 400 pixels before placing it in the card.
        Picasso.get().load(bean.getPic_url()).resize(400, 400).into(holder.image);
        // Only a shop type of "C" gets the first label, and every other value gets the second; a
        // null shop type throws.
        if (bean.getShop_type().equals("C")) {
            holder.shopTypeText.setText("淘宝");
        } else {
            holder.shopTypeText.setText("天猫");
        }
        // The leading spaces indent the start of the short title.
        holder.titleText.setText("        " + bean.getShort_title());
        holder.newPriceText.setText("¥ " + bean.getNow_price());
        // setFlags replaces all paint flags with strike-through plus anti-aliasing, and this runs
        // on every bind because holders are recycled.
        holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                Paint.ANTI_ALIAS_FLAG);   //中间画线
        holder.oldPriceText.setText("¥" + bean.getOrg_price());
        holder.salesText.setText("月销量 " + bean.getSales_num());

        holder.couponText.setText("券 ¥" + bean.getCoupon_money());
        // Only a commission of exactly zero hides the field; visibility is set in both branches so
        // a recycled holder hidden earlier becomes visible again.
        if (bean.getCommission() == 0) {
            holder.commissionText.setVisibility(View.GONE);
        } else {
            holder.commissionText.setVisibility(View.VISIBLE);
            holder.commissionText.setText("预估佣金¥" + bean.getCommission());
        }

        // The index reported on click is the position at the last bind of this holder.
        holder.mainLayout.setTag(position);
        holder.mainLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return goods == null ? 0 : goods.size();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        //平台
        TextView shopTypeText;
        //商品标题
        TextView titleText;
        //商品现价
        TextView newPriceText;
        //商品原价
        TextView oldPriceText;
        //月销量
        TextView salesText;
        //优惠券金额
        TextView couponText;
        //佣金
        TextView commissionText;
        //主布局
        LinearLayout mainLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.item_sollect_iv);
            mainLayout=itemView.findViewById(R.id.item_sollect_main);
            shopTypeText=itemView.findViewById(R.id.item_sollect_tv_shop_type);
            titleText=itemView.findViewById(R.id.item_sollect_title);
            newPriceText=itemView.findViewById(R.id.item_sollect_new_price);
            oldPriceText=itemView.findViewById(R.id.item_sollect_old_price);
            salesText=itemView.findViewById(R.id.item_sollect_sales_count);

            couponText=itemView.findViewById(R.id.item_sollect_tv_coupon_price);
            commissionText=itemView.findViewById(R.id.item_sollect_tv_commission);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the card's main layout is handled; its tag holds the bound position as an
            // Integer.
            case R.id.item_sollect_main:
                int index = (int) v.getTag();
                if (listener != null) {
                    listener.onItemClick(index);
                }
                break;
            default:
                break;
        }
    }

    public void setListener(GoodsClickListener listener) {
        this.listener = listener;
    }

    public interface GoodsClickListener {
        void onItemClick(int index);
    }
}
