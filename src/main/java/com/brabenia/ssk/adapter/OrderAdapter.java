/*
 * Binds order records to rows showing a picture, title, paid price, estimated commission, creation
 * and settlement dates, order number and a colored status tag. Every bind sets all eight row
 * views, and clears the picture when the record has no image, so recycled rows carry nothing over.
 * The tk_status code picks the status text and its background color.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;
import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.bean.OrderBean;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<OrderBean.DataBean> orders;

    public OrderAdapter(Context context, List<OrderBean.DataBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        OrderBean.DataBean item = orders.get(position);
        if (!TextUtils.isEmpty(item.getImg())) {
            Picasso.get().load(item.getImg()).into(holder.pic);
        } else {
            // Cancelling first stops a load still pending for this recycled view's previous record
            // from filling the view after it has been cleared.
            Picasso.get().cancelRequest(holder.pic);
            holder.pic.setImageDrawable(null);
        }
        holder.payPrice.setText("¥ " + item.getPay_price());
        holder.title.setText(item.getTitle());
        // getMoney goes straight to PriceFormatter.format; only the prefix is added here.
        holder.money.setText("预估佣金¥" + PriceFormatter.format(item.getMoney()));
        holder.createTime.setText("创建日:" + item.getCreate_time());
        holder.endTime.setText("结算日:" + item.getEarning_time());
        holder.orderNum.setText("订单号:" + item.getOrder_num());
        // The defaults stand for an unlisted status: setText(null) shows no text, and color 0 is
        // fully transparent, so an unknown code gives a blank tag with no background.
        String status = null;
        int color = 0;
        // Only codes 3, 12 and 13 are recognised; the order of the cases does not matter.
        switch (item.getTk_status()) {
            case 3:
                status = "订单结算";
                color = Color.parseColor("#60f8b6");
                break;
            case 13:
                status = "订单失效";
                color = Color.parseColor("#bebebe");
                break;
            case 12:
                status = "订单付款";
                color = Color.parseColor("#9cb3ff");
                break;
        }
        holder.statusText.setText(status);
        holder.statusText.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView title;
        TextView payPrice;
        TextView money;
        TextView createTime;
        TextView endTime;
        TextView orderNum;
        TextView statusText;
        public OrderViewHolder(View itemView) {
            super(itemView);
            pic=itemView.findViewById(R.id.item_order_iv);
            title=itemView.findViewById(R.id.item_order_title);
            payPrice=itemView.findViewById(R.id.item_order_pay_price);
            money=itemView.findViewById(R.id.item_order_money);
            createTime=itemView.findViewById(R.id.item_order_creat_time);
            endTime=itemView.findViewById(R.id.item_order_end_time);
            orderNum=itemView.findViewById(R.id.item_order_order_num);
            statusText=itemView.findViewById(R.id.item_order_order_status);
        }
    }
}
