/*
 * Binds red packet history entries to list rows, each showing a title, a creation time, an amount
 * and a status label. The amount is printed after a yuan sign through PriceFormatter. Status 1
 * shows the arrived label with a red amount, and any other status shows pending with a grey
 * amount. A null list is treated as having no rows.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.bean.RedPacketDetailBean;

import java.util.List;

public class RedPacketAdapter extends RecyclerView.Adapter<RedPacketAdapter.RedPacketViewHolder> {

    private Context context;
    private List<RedPacketDetailBean.DataBean.DetailBean> details;

    public RedPacketAdapter(Context context, List<RedPacketDetailBean.DataBean.DetailBean> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public RedPacketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RedPacketViewHolder(LayoutInflater.from(context).inflate(R.layout.item_red_packet, parent, false));
    }

    @Override
    public void onBindViewHolder(RedPacketViewHolder holder, int position) {
        RedPacketDetailBean.DataBean.DetailBean item = details.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getCreate_time());
        // For example, money 12.50 shows as ¥12.5 and money 3.0 shows as ¥3.
        holder.money.setText("¥" + PriceFormatter.format(item.getMoney()));
        // 1 为已到账
        if (item.getStatus() == 1) {
            holder.status.setText("已到账");
            // Both branches set the colour because a recycled holder otherwise keeps the colour
            // from the row it showed before.
            holder.money.setTextColor(Color.parseColor("#ff3b1b"));
        } else {
            holder.status.setText("待到账");
            holder.money.setTextColor(Color.parseColor("#a5a7ad"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can exist before any data has arrived.
        return details == null ? 0 : details.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does no view searches.
     */
    class RedPacketViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView money;
        TextView status;

        public RedPacketViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_red_packet_title);
            time = itemView.findViewById(R.id.item_red_packet_time);
            money = itemView.findViewById(R.id.item_red_packet_money);
            status = itemView.findViewById(R.id.item_red_packet_status);
        }
    }
}
