/*
 * Lists brands, each row showing a brand image and, when the brand carries goods, a nested
 * three-column grid built with GoodsAdapter. Clicks on the brand image and on grid cells reach one
 * OnBrandClickListener. The image reports the brand position; a cell reports the brand position
 * together with the cell index. setItems swaps the whole list and redraws every row.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.BrandBean;
import com.brabenia.ssk.bean.CommonGoodsBean;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder>
        implements View.OnClickListener{
    private Context context;
    private List<BrandBean.DataBean> items;
    private OnBrandClickListener listener;

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BrandAdapter(Context context, List<BrandBean.DataBean> items) {
        this.items = items;
        this.context = context;
    }

    public BrandViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new BrandViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_brand, parent, false));
    }

    public void bindItem(BrandViewHolder holder, final int position) {
        BrandBean.DataBean dataBean = items.get(position);
        // A null goods list hides the grid, while an empty but non-null list still shows it with
        // no cells.
        List<CommonGoodsBean.DataBean> brand_goods = dataBean.getBrand_goods();
        Picasso.get()
                .load(dataBean.getImg())
                .into(holder.brandImage);

        if (brand_goods != null) {
            holder.goodsList.setVisibility(View.VISIBLE);
            // A fresh layout manager and GoodsAdapter are built on every bind, so a recycled row
            // never keeps the previous brand's goods.
            holder.goodsList.setLayoutManager(new GridLayoutManager(context, 3));
            GoodsAdapter adapter = new GoodsAdapter(context, brand_goods);
            holder.goodsList.setAdapter(adapter);
            // position is final so the inner listener keeps the brand row this grid belongs to.
            // For example, tapping the third cell in row 1 calls onGoodsClick(1, 2).
            adapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // The outer listener is read at click time, so one set after binding still
                    // receives grid clicks.
                    if (listener != null) {
                        listener.onGoodsClick(position, index);
                    }
                }
            });
        }else {
            holder.goodsList.setVisibility(View.GONE);
        }

        // onClick reads this tag back as the brand position.
        holder.brandImage.setTag(position);
        holder.brandImage.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class BrandViewHolder extends RecyclerView.ViewHolder{
        RecyclerView goodsList;
        SelectableRoundedImageView brandImage;
        TextView toStoreView;


        public BrandViewHolder(View itemView) {
            super(itemView);
            goodsList = itemView.findViewById(R.id.item_brand_rv);
            brandImage = itemView.findViewById(R.id.item_brand_iv);
            toStoreView = itemView.findViewById(R.id.item_brand_to_store);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_brand_iv:
                int tag = (int) v.getTag();
                if (listener != null) {
                    listener.onBrandClick(tag);
                }
                break;
        }
    }

    public void setItems(List<BrandBean.DataBean> items) {
        this.items = items;
        // Every row is redrawn, since no per-item change information is available.
        notifyDataSetChanged();
    }

    public interface OnBrandClickListener{
        void onBrandClick(int brandPosition);
        void onGoodsClick(int brandPosition, int goodsPosition);
    }

    public void setOnBrandClickListener(OnBrandClickListener listener) {
        this.listener = listener;
    }
}
