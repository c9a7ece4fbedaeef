/*
 * Renders money records as rows, each with a formatted creation time, an amount, a status label
 * and a reason text. Status codes map to fixed labels, and the raw creation timestamp is turned
 * into readable text by formatTime.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.ObtainListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ObtainListAdapter extends RecyclerView.Adapter<ObtainListAdapter.ObtainViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<ObtainListBean.DataBean> records;

    public ObtainListAdapter(Context context, List<ObtainListBean.DataBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public ObtainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ObtainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_obtain, parent, false));
    }

    @Override
    public void onBindViewHolder(ObtainViewHolder holder, int position) {
        ObtainListBean.DataBean item = records.get(position);
        // create_time is joined with an empty string so that formatTime can parse it as text. The
        // pattern uses 24-hour time down to the second.
        holder.time.setText(formatTime(item.getCreate_time() + "", "yyyy-MM-dd HH:mm:ss"));
        holder.money.setText("¥" + item.getMoney());
        String status = "";
        // Codes 1, 2 and 3 each pick a label. Any other code leaves the status empty, which also
        // clears a label left on a recycled row.
        switch (item.getStatus()) {
            case 1:
                status = "审核中";
                break;
            case 2:
                status = "已支付";
                break;
            case 3:
                status = "拒绝支付";
                break;
        }
        holder.status.setText(status);
        // The reason text is shown whatever the status is.
        holder.hint.setText(item.getReason());
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    class ObtainViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView money;
        TextView status;
        TextView hint;

        public ObtainViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.item_obtain_time);
            money = itemView.findViewById(R.id.item_obtain_money);
            status = itemView.findViewById(R.id.item_obtain_status);
            hint = itemView.findViewById(R.id.item_obtain_hint);
        }
    }

    // the timestamp is in seconds; appending "000" turns it into milliseconds
    public String formatTime(String timestamp, String pattern) {
        // Worked example: "1500000000" becomes "1500000000000" milliseconds. Long.valueOf throws
        // NumberFormatException for a non-numeric timestamp. A new SimpleDateFormat, using the
        // device's default locale and time zone, is built on each call.
        return new SimpleDateFormat(pattern).format(new Date(Long.valueOf(timestamp + "000")));
    }
}
