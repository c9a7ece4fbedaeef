/*
 * Shows the locally saved favourite goods in a vertical list and opens the goods detail screen for
 * the tapped entry. The list is read from FavoritesStore in onResume, not in initView, and each
 * read builds a new GoodsAdapter3 around it. The click listener indexes the same list instance the
 * adapter was given, so a tapped position always maps to the item shown there. Before the detail
 * screen starts, the stored GoodsDataBean is copied into a CommonGoodsBean.DataBean and passed
 * under the "goods" extra.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.adapter.GoodsAdapter3;
import com.brabenia.ssk.api.FavoritesStore;
import com.brabenia.ssk.bean.CommonGoodsBean;
import com.brabenia.ssk.bean.GoodsDataBean;

import java.util.List;

/**
 * 我的收藏 (本地保存的商品)
 */
public class SollectActivity extends BaseActivity {
    private ImageView finishView;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sollect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        finishView = findViewById(R.id.activity_sollect_finish);
        recyclerView = findViewById(R.id.activity_sollect_rv);
        // The layout manager is set once here, because showGoods only swaps the adapter on each
        // resume.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * 每次回到本页都重新读取, 详情页里可能取消了收藏
     */
    @Override
    protected void onResume() {
        super.onResume();
        showGoods(FavoritesStore.getAll());
    }

    /**
     * The list is final because the anonymous listener captures it, and the listener's index is
     * used directly as a position in it.
     */
    private void showGoods(final List<GoodsDataBean> goods) {
        GoodsAdapter3 adapter = new GoodsAdapter3(context, goods);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new GoodsAdapter3.GoodsClickListener() {
            @Override
            public void onItemClick(int index) {
                GoodsDataBean bean = goods.get(index);
                Intent intent = new Intent(context, GoodsParticularsActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen expects CommonGoodsBean.DataBean, so the favourite is rebuilt
                // from eleven fields in constructor order; a field not passed here does not reach
                // that screen.
                bundle.putSerializable("goods", new CommonGoodsBean.DataBean(bean.getId(), bean.getNum_iid(),
                        bean.getNow_price(), bean.getOrg_price(), bean.getPic_url(), bean.getShort_title(),
                        bean.getSales_num(), bean.getCoupon_money(), bean.getShop_type(), bean.getMovie_url(),
                        bean.getCommission()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {
        finishView.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The close button is the only view that initListener registers with this handler.
        if (view.getId() == R.id.activity_sollect_finish) {
            finish();
        }
    }
}
