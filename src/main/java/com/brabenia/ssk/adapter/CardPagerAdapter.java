/*
 * Supplies ViewPager pages for CardItem entries, each showing an image loaded by Picasso and a QR
 * code generated from the item's URL. cardViews runs parallel to items. A slot holds the CardView
 * while its page exists and null otherwise, and getCardView returns it through CardProvider. Each
 * page's RelativeLayout is passed to the bound listener right after binding, so
 * setOnCardBoundListener must be called before the pager creates pages.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;
import com.brabenia.ssk.util.QrCodeUtil;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.bean.CardItem;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardProvider {
    private float baseElevation;
    private Context context;
    private OnCardBoundListener listener;
    private List<CardView> cardViews;
    private List<CardItem> items;

    public CardPagerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        cardViews = new ArrayList<>();
    }

    public void addItem(CardItem item) {
        // A null slot keeps cardViews as long as items, so instantiateItem always has an index to
        // set.
        cardViews.add(null);
        items.add(item);
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardView(int position) {
        return cardViews.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter, container, false);

        container.addView(view);
        RelativeLayout rl = view.findViewById(R.id.adapter_rl);

        bindItem(items.get(position), view, rl);
        CardView cardView =  view.findViewById(R.id.cardView);

        listener.onBound(rl);

        // The first card created fixes the base elevation, and later pages reuse it.
        if (baseElevation == 0) {
            baseElevation = cardView.getCardElevation();
        }

        // With a base elevation of 2, the maximum becomes 2 × 8 = 16.
        cardView.setMaxCardElevation(baseElevation * MAX_ELEVATION_FACTOR);
        cardViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardView return null for pages the pager has removed.
        cardViews.set(position, null);
    }

    private void bindItem(CardItem item, View view, RelativeLayout rl) {
        ImageView ivCard = view.findViewById(R.id.adapter_iv);
        // The QR bitmap is built on the calling thread each time a page is created.
        Bitmap b = QrCodeUtil.createQrCode(item.getUrl());
        ImageView ivCode = view.findViewById(R.id.adapter_code);
        ivCode.setImageBitmap(b);
        Logger.log(item.getUrl());

        Picasso.get()
                .load(item.getImageUrl())
                .into(ivCard, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    public interface OnCardBoundListener{
        void onBound(RelativeLayout rl);
    }

    public void setOnCardBoundListener(OnCardBoundListener listener){
        this.listener = listener;
    }

}
