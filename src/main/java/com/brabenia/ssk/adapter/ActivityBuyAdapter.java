/*
 * Shows ActivityBuyBean.DataBean entries as rows with a name and an icon that Picasso loads from
 * the entry's icon URL. The adapter keeps the list passed to its constructor and reads it
 * directly, so getItemCount and binding always reflect that list's current contents. Each bound
 * row stores its position as a tag on its container. The single shared onClick reads that tag back
 * and reports it to the listener set with setOnItemClickListener.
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
import com.brabenia.ssk.bean.ActivityBuyBean;

import java.util.List;

public class ActivityBuyAdapter extends RecyclerView.Adapter<ActivityBuyAdapter.ActivityBuyViewHolder>
        implements View.OnClickListener{
    private Context context;
    private List<ActivityBuyBean.DataBean> items;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(ActivityBuyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ActivityBuyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ActivityBuyAdapter(Context context, List<ActivityBuyBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    public ActivityBuyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ActivityBuyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_home_activity, parent, false));
    }

    public void bindItem(ActivityBuyViewHolder holder, int position) {
        // position comes from RecyclerView and is always below getItemCount, which is
        // items.size().
        ActivityBuyBean.DataBean bean = items.get(position);
        holder.nameView.setText(bean.getName());
        Picasso.get()
                .load(bean.getIcon())
                .into(holder.icon);
        // The tag is the position at bind time, which is the index into items that the listener
        // receives.
        holder.container.setTag(position);
        // The adapter itself handles clicks for every row, so one onClick serves all of them.
        holder.container.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ActivityBuyViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView nameView;
        LinearLayout container;

        public ActivityBuyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_home_activity_iv);
            nameView = itemView.findViewById(R.id.item_home_activity_tv);
            container = itemView.findViewById(R.id.item_home_activity);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_home_activity:
                // The tag was stored as an Integer in bindItem, so the unboxing cast holds for
                // every row container.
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
