/*
 * Shows SubBean items as image-and-title rows and reports row clicks to an optional listener set
 * with setOnItemClickListener. The listener is read at click time, so it can be set or replaced
 * after the adapter is attached.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.SubBean;

import java.util.List;

public class SubBeanAdapter extends RecyclerView.Adapter<SubBeanAdapter.SubBeanViewHolder> {

    private Context context;
    private List<SubBean> items;
    private OnRecyclerViewItemClickListener listener;

    public SubBeanAdapter(Context context, List<SubBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public SubBeanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubBeanViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sub_bean, parent, false));
    }

    @Override
    public void onBindViewHolder(final SubBeanViewHolder holder, int position) {
        SubBean item = items.get(position);
        if (!TextUtils.isEmpty(item.getImg())) {
            Picasso.get().load(item.getImg()).into(holder.image);
        } else {
            // Cancelling the pending load and clearing the drawable keeps a reused row from
            // showing, or later receiving, the previous item's image.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
        holder.title.setText(item.getTitle());
        // A new click listener is set on each bind, replacing the one from the row's earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so the reported position is the
                    // row's current one, not the one it was bound at; with no listener the click
                    // is ignored.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    class SubBeanViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public SubBeanViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_sub_bean_iv);
            title = itemView.findViewById(R.id.item_sub_bean_title);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
