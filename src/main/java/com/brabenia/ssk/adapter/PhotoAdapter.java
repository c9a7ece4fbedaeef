/*
 * Fills the horizontal photo strip inside a daily-pick card with at most three thumbnails, each
 * labelled with the same price formatted by PriceFormatter. Each thumbnail's root layout is tagged
 * with its index and uses this adapter as its click handler, which reports the index through
 * PhotoClickListener. DayItemAdapter adds the post position to that index. The class is
 * package-private, so only code in the adapter package can create it.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;
import com.brabenia.ssk.api.PriceFormatter;

import java.util.List;

/**
 * 每日精选列表子列表的适配器
 */

class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> implements
        View.OnClickListener {
    private Context context;
    private List<String> photoUrls;
    /**
     * A single price for the whole post, repeated on every thumbnail.
     */
    private float price;
    private PhotoClickListener listener;

    public PhotoAdapter(Context context,List<String> photoUrls,float price) {
        this.context = context;
        this.photoUrls = photoUrls;
        this.price=price;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_show_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Each URL is decoded at 400 by 400 pixels.
        Picasso.get().load(photoUrls.get(position)).resize(400,400).into(holder.photo);
        holder.priceText.setText("\u00a5" + PriceFormatter.format(price));
        holder.mainLayout.setTag(position);
        holder.mainLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // The strip is capped at three items: 5 URLs give 3, 2 give 2, and a null list gives 0.
        return photoUrls == null ? 0 : photoUrls.size() <= 3 ? photoUrls.size() : 3;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the thumbnail root is handled, and its tag holds the bound index as an Integer.
            case R.id.item_show_photo_main:
                int index = (int) v.getTag();
                if (listener != null) {
                    listener.onPhotoClick(index);
                }
                break;
        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView priceText;
        RelativeLayout mainLayout;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.item_show_photo_iv);
            priceText = itemView.findViewById(R.id.item_show_photo_price);
            mainLayout=itemView.findViewById(R.id.item_show_photo_main);
        }
    }

    public void setPhotoClickListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    public interface PhotoClickListener {
        void onPhotoClick(int index);
    }
}
