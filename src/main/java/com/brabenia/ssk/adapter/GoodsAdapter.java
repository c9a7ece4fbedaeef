/*
 * Shows goods cells with a struck-through original price, a coupon price and a Picasso-loaded
 * picture, and reports taps by position. BrandAdapter nests one of these per brand row and
 * forwards its cell indexes. Each cell stores its position as a tag on the main layout, and
 * onClick returns it to the OnItemClickListener.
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
import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.bean.CommonGoodsBean;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder>
        implements View.OnClickListener{
    private Context context;
    private List<CommonGoodsBean.DataBean> items;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public GoodsAdapter(Context context, List<CommonGoodsBean.DataBean> items) {
        this.items = items;
        this.context = context;
    }

    public GoodsViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_brand_item, parent, false));
    }

    public void bindItem(GoodsViewHolder holder, int position) {
        CommonGoodsBean.DataBean dataBean = items.get(position);
        // setFlags replaces every paint flag with just anti-aliasing and strike-through, so the
        // original price is drawn with a line through it.
        holder.oldPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        // Shop type "B" picks the first label and any other type the second; equals is called on
        // getShop_type, so it must not be null. Both price strings must parse as floats, or
        // Float.parseFloat throws NumberFormatException. For example, "19.90" becomes 19.9 before
        // formatting.
        holder.oldPriceView.setText((dataBean.getShop_type().equals("B") ? "天猫价" : "淘宝价") + "¥" + PriceFormatter.format(Float.parseFloat(dataBean.getOrg_price())));
        holder.newPriceView.setText("券后价¥ " + PriceFormatter.format(Float.parseFloat(dataBean.getNow_price())));
        Picasso.get()
                .load(dataBean.getPic_url())
                .into(holder.imageView);
        // onClick reads this tag back as the cell index.
        holder.mainLayout.setTag(position);
        holder.mainLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder{

        LinearLayout mainLayout;
        TextView oldPriceView;
        TextView newPriceView;
        ImageView imageView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.item_brand_item_main);
            oldPriceView = itemView.findViewById(R.id.item_brand_item_old_price);
            newPriceView = itemView.findViewById(R.id.item_brand_item_new_price);
            imageView = itemView.findViewById(R.id.item_brand_item_iv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_brand_item_main:
                int tag = (int) v.getTag();
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(tag);
                }
                break;
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
