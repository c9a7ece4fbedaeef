/*
 * Shows category entries as tappable cells with a name and a Picasso-loaded image, capped at ten
 * cells. Each cell's position is stored as a tag and passed to the OnItemClickListener on tap.
 * With no listener set, taps do nothing.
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
import com.brabenia.ssk.bean.ClassifyBean;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ClassifyViewHolder>
        implements View.OnClickListener{
    private Context context;
    private List<ClassifyBean.DataBean> items;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ClassifyAdapter(Context context, List<ClassifyBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    public ClassifyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ClassifyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_main_classify, parent, false));
    }

    public void bindItem(ClassifyViewHolder holder, int position) {
        // Entries are read straight from the list given to the constructor; the adapter keeps no
        // copy.
        ClassifyBean.DataBean bean = items.get(position);
        holder.nameView.setText(bean.getName());
        Picasso.get()
                .load(bean.getImg())
                .into(holder.imageView);
        // Because positions stop at 9, the listener only ever receives an index into items from 0
        // to 9.
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
    }

    //最多显示10个分类
    @Override
    public int getItemCount() {
        // The result is the smaller of the list size and ten, so 14 categories show 10 cells and 3
        // show 3. Entries past the tenth are never bound.
        return items.size() < 10 ? items.size() : 10;
    }

    class ClassifyViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView nameView;
        LinearLayout container;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_main_classify_iv);
            nameView = itemView.findViewById(R.id.item_main_classify_tv);
            container = itemView.findViewById(R.id.item_main_classify);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_main_classify:
                // Unboxes the Integer tag set in bindItem.
                int tag = (int) v.getTag();
                if (listener != null) {
                    // With no listener set, taps are ignored.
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
