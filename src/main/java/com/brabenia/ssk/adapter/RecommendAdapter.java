/*
 * Binds recommended goods to a RecyclerView, with one card per entry showing an image, the current
 * price, a short title and a coupon amount. The current price arrives as a string and is parsed
 * and formatted while binding. Each card's main layout is tagged with its position and uses this
 * adapter as its click handler, and onClick passes that index to the RecommendClickListener set
 * through setListener.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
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

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder>
        implements View.OnClickListener {
    private Context context;

    /**
     * Held by reference from the caller; getItemCount calls size() with no null check, so this
     * must not be null.
     */
    private List<CommonGoodsBean.DataBean> goods;

    private RecommendClickListener listener;

    public RecommendAdapter(Context context, List<CommonGoodsBean.DataBean> goods) {
        this.goods = goods;
        this.context = context;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(LayoutInflater.from(context).inflate(R.layout
                .item_home_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        CommonGoodsBean.DataBean bean = goods.get(position);
        Picasso.get().load(bean.getPic_url()).into(holder.image);
        // A null or non-numeric price string throws here while the row is being bound.
        holder.priceText.setText(" ¥ " + PriceFormatter.format(Float.parseFloat(bean
                .getNow_price())));
        holder.shortTitleText.setText(bean.getShort_title());
        holder.couponPriceText.setText("\u00a5" + bean.getCoupon_money());
        // The index reported on click is the position at the last bind of this holder.
        holder.mainLayout.setTag(position);
        holder.mainLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * The holder looks up the card's image, price, short title, coupon text and clickable main
     * layout once, when it is created.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView priceText;
        LinearLayout mainLayout;
        TextView shortTitleText;
        //优惠券金额
        TextView couponPriceText;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_home_recommend_iv);
            priceText = itemView.findViewById(R.id.item_home_recommend_price);
            mainLayout = itemView.findViewById(R.id.item_home_recommend_main);
            shortTitleText = itemView.findViewById(R.id.item_home_recommend_short_title);
            couponPriceText = itemView.findViewById(R.id.item_home_recommend_coupon_price);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_home_recommend_main:
                if (listener != null) {
                    // The tag is read only when a listener is set; it holds the bound position as
                    // an Integer.
                    int index = (int) v.getTag();
                    listener.onItemClick(index);
                }
                break;
            default:
                break;
        }
    }

    public void setListener(RecommendClickListener listener) {
        this.listener = listener;
    }

    public interface RecommendClickListener {
        void onItemClick(int index);
    }
}
