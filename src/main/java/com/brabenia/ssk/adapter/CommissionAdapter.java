/*
 * Lists commission detail records as read-only rows with no click handling. Each row shows a scope
 * label with the title, the formatted commission amount, the order amount, the creation time and
 * the settlement date.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.bean.EndCommissionBean;

import java.util.List;

public class CommissionAdapter extends RecyclerView.Adapter<CommissionAdapter.CommissionViewHolder>{
    private Context context;
    private List<EndCommissionBean.DataBean.DetailBean> items;

    @Override
    public void onBindViewHolder(CommissionViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public CommissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CommissionAdapter(Context context, List<EndCommissionBean.DataBean.DetailBean> items) {
        this.context = context;
        this.items = items;
    }

    public CommissionViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new CommissionViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_commission, parent, false));
    }

    public void bindItem(CommissionViewHolder holder, int position) {
        EndCommissionBean.DataBean.DetailBean bean = items.get(position);
        // Type 1 gets the personal label; every other value, including unexpected ones, gets the
        // team label.
        holder.titleView.setText((bean.getType() == 1 ? "（个人）" : "（团队）") + bean.getTitle());
        // Only the commission amount goes through PriceFormatter; pay_price and both times are
        // shown exactly as the bean returns them.
        holder.moneyView.setText("+¥" + PriceFormatter.format(bean.getMoney()));
        holder.payPriceView.setText("订单金额:¥" + bean.getPay_price());
        holder.createTimeView.setText("创建时间:"+bean.getCreate_time());
        holder.endTimeView.setText("结算日:"+bean.getEarning_time());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter renders no rows instead of failing.
        return items == null ? 0 : items.size();
    }


    class CommissionViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView moneyView;
        TextView payPriceView;
        TextView createTimeView;
        TextView endTimeView;

        public CommissionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_commission_title);
            moneyView = itemView.findViewById(R.id.item_commission_money);
            payPriceView = itemView.findViewById(R.id.item_commission_pay_price);
            createTimeView = itemView.findViewById(R.id.item_commission_creat_time);
            endTimeView = itemView.findViewById(R.id.item_commission_end_time);
        }
    }
}
