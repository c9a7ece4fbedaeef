/*
 * Shows goods records as tappable cards with a picture, a price, a short title and a coupon
 * amount, and reports taps by position. The adapter is the click listener for each card container:
 * binding stores the position in the container's tag, and onClick reads it back and calls
 * OnItemClickListener. The list is set once in the constructor.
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
import com.brabenia.ssk.bean.CommonGoodsBean;

import java.util.List;

public class GoodsParticularsAdapter extends RecyclerView.Adapter<GoodsParticularsAdapter.ParticularsViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Must be non-null, because getItemCount calls size() without a check. There is no setter, so
     * any change to this list has to come from the caller's own reference.
     */
    private List<CommonGoodsBean.DataBean> goods;
    private OnItemClickListener listener;

    public GoodsParticularsAdapter(Context context, List<CommonGoodsBean.DataBean> goods) {
        this.goods = goods;
        this.context = context;
    }

    @Override
    public ParticularsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParticularsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_particulars, parent, false));
    }

    @Override
    public void onBindViewHolder(ParticularsViewHolder holder, int position) {
        CommonGoodsBean.DataBean bean = goods.get(position);
        // The picture loads at its natural size, with no resize.
        Picasso.get().load(bean.getPic_url()).into(holder.pic);
        // now_price is shown as the raw string. It is not parsed, so a non-numeric value cannot
        // throw here.
        holder.price.setText("¥ " + bean.getNow_price());
        holder.shortTitle.setText(bean.getShort_title());
        holder.couponPrice.setText("券 ¥" + bean.getCoupon_money());
        // The tag holds the position so that onClick can report it without looking up the holder.
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public class ParticularsViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        LinearLayout container;
        TextView price;
        TextView shortTitle;
        TextView couponPrice;

        public ParticularsViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.item_goods_particulars_iv);
            price = itemView.findViewById(R.id.item_goods_particulars_price);
            container=itemView.findViewById(R.id.item_goods_particulars_main);
            shortTitle=itemView.findViewById(R.id.item_goods_particulars_short_title);
            couponPrice=itemView.findViewById(R.id.item_goods_particulars_coupon_price);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the card container is registered. Its tag is read only once a listener exists, so
        // taps before setOnItemClickListener are ignored.
        switch (view.getId()){
            case R.id.item_goods_particulars_main:
                if(listener!=null){
                    int position= (int) view.getTag();
                    listener.onItemClick(position);
                }
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The callback receives the adapter position of the tapped card.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
