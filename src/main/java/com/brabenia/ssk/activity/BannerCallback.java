/*
 * Fills TestsActivity's banner RecyclerView when the banner request succeeds. It installs a
 * speed-adjusted layout manager and an adapter that repeats the images endlessly, then starts the
 * view's polling. A null or empty banner list leaves the view untouched. BannerAdapter reports
 * Integer.MAX_VALUE items and maps each position back onto the list by remainder, so scrolling
 * keeps cycling through the same images.
 */
package com.brabenia.ssk.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.brabenia.ssk.bean.BannerBean;
import com.brabenia.ssk.util.BaseCallBack;
import com.brabenia.ssk.view.ScrollSpeedLinearLayoutManger;

import java.util.List;

public class BannerCallback extends BaseCallBack<BannerBean> {

    private final TestsActivity activity;

    public BannerCallback(TestsActivity activity) {
        super(false, activity, BannerBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BannerBean bean) {
        List<BannerBean.DataBean> banners = bean.getData();
        // Guards the modulo in onBindViewHolder, because with zero banners position % size would
        // divide by zero.
        if (banners != null && banners.size() > 0) {
            activity.bannerView.setLayoutManager(new ScrollSpeedLinearLayoutManger(activity.context));
            activity.bannerView.setAdapter(new BannerAdapter(banners));
            // Polling starts only once an adapter with at least one image is attached.
            activity.bannerView.startPolling();
        }
    }

    /** 位置按图片数取余，列表没有尽头 */
    static class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

        private final List<BannerBean.DataBean> banners;

        BannerAdapter(List<BannerBean.DataBean> banners) {
            this.banners = banners;
        }

        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(BannerViewHolder holder, int position) {
            // With 3 banners, positions 0, 1, 2, 3 and 4 load images 0, 1, 2, 0 and 1.
            Picasso.get().load(banners.get(position % banners.size()).getImg_url()).into(holder.image);
        }

        @Override
        public int getItemCount() {
            // Reports the largest int so the list never ends; a position must never index the
            // banner list without the remainder.
            return Integer.MAX_VALUE;
        }

        static class BannerViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;

            BannerViewHolder(ImageView image) {
                super(image);
                this.image = image;
            }
        }
    }
}
