/*
 * Lists images offered for sharing, each with a checkbox, and keeps the checked state in a boolean
 * array that runs parallel to imageUrls so that selections survive view recycling. Each change of
 * a box is stored in the array and reported to ShareCheckListener as onChecked or onUnchecked with
 * the position. The array is sized once in the constructor, and imageUrls must not be null.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;

public class ShareImageAdapter extends RecyclerView.Adapter<ShareImageAdapter.ShareViewHolder> {
    private String[] imageUrls;
    private Context context;
    private ShareCheckListener checkListener;
    /**
     * One flag per image URL, all false until a box is ticked.
     */
    private boolean[] checked;

    public ShareImageAdapter(String[] imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
        checked = new boolean[imageUrls.length];
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(LayoutInflater.from(context).inflate(R.layout.item_creat_share, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShareViewHolder holder, final int position) {
        Picasso.get().load(imageUrls[position]).into(holder.image);
        // The new listener is attached before setChecked. If a recycled box's state differs from
        // the stored value for this position, restoring it fires this callback: checked[position]
        // is rewritten with its own value, and checkListener gets onChecked or onUnchecked for
        // this position.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked[position] = isChecked;
                if (checkListener != null) {
                    if (isChecked) {
                        checkListener.onChecked(position);
                    } else {
                        checkListener.onUnchecked(position);
                    }
                }
            }
        });
        holder.checkBox.setChecked(checked[position]);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at the length of the array given to the constructor.
        return imageUrls.length;
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox checkBox;

        public ShareViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_creat_share_iv);
            checkBox = itemView.findViewById(R.id.item_creat_share_cb);
        }
    }

    public void setCheckListener(ShareCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface ShareCheckListener {
        void onChecked(int position);

        void onUnchecked(int position);
    }
}
