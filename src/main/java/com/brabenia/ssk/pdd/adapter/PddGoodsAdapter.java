/*
 * Lists Pinduoduo goods with thumbnail, name, price after coupon, coupon value and sales text, and
 * reports taps through an optional listener. It keeps the list handed to the constructor and
 * changes it in place: setData replaces the contents with a new batch, addData appends a further
 * page, and both redraw every row.
 */
package com.brabenia.ssk.pdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;
import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.bean.PddCommonGoodsBean;

import java.util.List;

public class PddGoodsAdapter extends RecyclerView.Adapter<PddGoodsAdapter.PddGoodsViewHolder> {

    private Context context;
    private List<PddCommonGoodsBean.DataBean> goods;
    private OnRecyclerViewItemClickListener listener;

    public PddGoodsAdapter(Context context, List<PddCommonGoodsBean.DataBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    /** 换成新的一批商品（仍用同一个列表，调用方拿着的列表跟着变） */
    public void setData(List<PddCommonGoodsBean.DataBean> data) {
        // Clear runs first, so data must be a different list from the one held, or nothing would
        // be left to add.
        goods.clear();
        goods.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<PddCommonGoodsBean.DataBean> data) {
        // Appending keeps earlier rows, so items already shown that are passed again appear twice.
        goods.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public PddGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PddGoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pdd_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(final PddGoodsViewHolder holder, int position) {
        PddCommonGoodsBean.DataBean item = goods.get(position);
        // Picasso loads asynchronously, and loading into a reused holder's image view replaces any
        // load still pending for it.
        Picasso.get().load(item.getGoods_thumbnail_url()).into(holder.image);
        holder.name.setText(item.getGoods_name());
        // Shown price is the minimum group price minus the coupon, e.g. 2990 and 500 give 2490
        // before PriceFormatter turns it into text.
        holder.price.setText("券后价¥" + PriceFormatter.format(item.getMin_group_price() - item.getCoupon_discount()));
        holder.coupon.setText("券¥" + PriceFormatter.format(item.getCoupon_discount()));
        holder.sales.setText("已拼" + item.getSales_tip());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Position comes from the holder at tap time and can be -1 for a row being
                    // removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    class PddGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        TextView coupon;
        TextView sales;

        public PddGoodsViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_pdd_goods_iv);
            name = itemView.findViewById(R.id.item_pdd_goods_name);
            price = itemView.findViewById(R.id.item_pdd_goods_price);
            coupon = itemView.findViewById(R.id.item_pdd_goods_coupon);
            sales = itemView.findViewById(R.id.item_pdd_goods_sales);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
