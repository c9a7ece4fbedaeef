/*
 * Shows Pinduoduo category names in a RecyclerView and reports taps through an optional listener.
 * The adapter stores the caller's list rather than a copy, so changes the caller makes to it show
 * up once the adapter is notified.
 */
package com.brabenia.ssk.pdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.PddClassifyBean;

import java.util.List;

public class PddClassifyAdapter extends RecyclerView.Adapter<PddClassifyAdapter.PddClassifyViewHolder> {

    private Context context;
    private List<PddClassifyBean.DataBean> classifies;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener listener;

    public PddClassifyAdapter(Context context, List<PddClassifyBean.DataBean> classifies) {
        this.context = context;
        this.classifies = classifies;
    }

    @Override
    public PddClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PddClassifyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pdd_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(final PddClassifyViewHolder holder, int position) {
        holder.name.setText(classifies.get(position).getName());
        // A new click listener is set on each bind because the holder is reused for other
        // positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Position is read at tap time, not bind time, so it stays right after the
                    // list shifts; it can be -1 while the item is being removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return classifies == null ? 0 : classifies.size();
    }

    class PddClassifyViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public PddClassifyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_pdd_classify_name);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
