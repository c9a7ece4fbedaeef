/*
 * Renders a tab strip of category names with an extra first tab fixed to "精选", so adapter
 * positions run one ahead of the list. Position 0 is that fixed tab, and position n shows
 * items.get(n - 1). onClick undoes the shift before calling the listener and drops taps on the
 * fixed tab.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.ClassifyBean;

import java.util.List;

public class ClassifyHeaderAdapter extends RecyclerView.Adapter<ClassifyHeaderAdapter.ClassifyHeaderViewHolder>
        implements View.OnClickListener{
    private Context context;
    private List<ClassifyBean.DataBean> items;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(ClassifyHeaderViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ClassifyHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ClassifyHeaderAdapter(Context context, List<ClassifyBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    public ClassifyHeaderViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ClassifyHeaderViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_main_classifys, parent, false));
    }

    public void bindItem(ClassifyHeaderViewHolder holder, int position) {

        if (position == 0) {    //第一个为"精选"
            holder.titleView.setText("精选");
            holder.divider.setVisibility(View.VISIBLE);
            // Both branches set text size, padding and divider visibility, because a recycled
            // holder may last have shown the other kind of tab.
            holder.container.setPadding(dpToPx(3), 0, dpToPx(12), 0);
            holder.titleView.setPadding(0, 0, 0, dpToPx(1));
            holder.titleView.setTextSize(16f);
        }else {
            holder.titleView.setTextSize(14f);
            // Position 1 shows items.get(0), position 2 shows items.get(1), and so on.
            holder.titleView.setText(items.get(position - 1).getName());
            holder.divider.setVisibility(View.GONE);
            holder.container.setPadding(dpToPx(12), 0, dpToPx(12), 0);
            holder.titleView.setPadding(0, 0, 0, dpToPx(3));
        }

        // The tag keeps the adapter position, not the list index; onClick converts it.
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
    }

    //dp转px
    private int dpToPx(float dp) {
        // Rounds to the nearest pixel. At density 2.75, 3dp gives 3 × 2.75 + 0.5 = 8.75, cut to 8
        // px, and 12dp gives 33.5, cut to 33 px.
        float d = context.getResources().getDisplayMetrics().density;
        return (int) (dp * d + 0.5f);
    }

    /**
     * An empty list still yields one tab, the fixed first one.
     */
    @Override
    public int getItemCount() {
        //第一个分类为"精选"
        return items.size() + 1;
    }

    class ClassifyHeaderViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        LinearLayout container;
        View divider;


        public ClassifyHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_main_classifys_tv);
            container = itemView.findViewById(R.id.item_main_classifys);
            divider = itemView.findViewById(R.id.item_main_classifys_view);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_main_classifys:
                int tag = (int) v.getTag();
                // A tap on tab 3 reports 2, that category's index in items; the fixed tab's tag 0
                // is never reported.
                if (listener != null && tag > 0) {
                    listener.onItemClick(tag - 1);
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
