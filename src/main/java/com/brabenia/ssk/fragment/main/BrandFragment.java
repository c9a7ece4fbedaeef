/*
 * Shows a pageable list of brands, each with its goods, fetched five at a time through ApiService
 * and parsed with Gson. Pull-to-refresh resets page to 1 and rebuilds the adapter, while load-more
 * advances page and appends to brandList. Every outcome stops both indicators of the refresh
 * layout. Brands without goods are dropped before display, and tapping a brand or one of its goods
 * records an analytics event and opens a detail screen.
 */
package com.brabenia.ssk.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.umeng.analytics.MobclickAgent;
import com.brabenia.ssk.R;
import com.brabenia.ssk.activity.BrandActivity;
import com.brabenia.ssk.activity.GoodsParticularsActivity;
import com.brabenia.ssk.adapter.BrandAdapter;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.ChannelUtil;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.bean.BrandBean;
import com.brabenia.ssk.bean.CommonGoodsBean;
import com.brabenia.ssk.common.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends BaseFragment {

    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private BrandAdapter adapter;
    /**
     * The current 1-based page. It is shared by the refresh and load-more listeners and by the
     * response callback, which steps it back when a page yields nothing.
     */
    private int page = 1;
    private RefreshLayout refreshLayout;
    /**
     * All filtered brands shown so far. Adapter click positions index into this list.
     */
    List<BrandBean.DataBean> brandList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        rootView =  View.inflate(context, R.layout.fragment_brand, null);

        initViews();

        // Each newly created view starts again from page 1, so the first response builds a fresh
        // adapter.
        page = 1;
        loadPage(page);

        return rootView;
    }

    private void initViews(){
        recyclerView  = rootView.findViewById(R.id.fragment_brand_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        refreshLayout = rootView.findViewById(R.id.fragment_brand_refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Logger.log("上拉加载");
                // The page is advanced before the request, and the callback steps it back if
                // nothing new arrives.
                page++;
                loadBrands();
            }
        });
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace brandList and the adapter rather
                // than append to them.
                page = 1;
                loadBrands();
            }
        });
    }

    private void loadPage(int page) {
        loadBrands();
    }

    private void loadBrands() {
        //  获取品牌列表，每页 5 个
        ApiService.fetchBrands(page, 5, new ResultCallback() {
            @Override
           public void onSuccess(String result) {
                Logger.log("获取品牌列表" + result);
                try {
                    List<BrandBean.DataBean> b_list =
                            new Gson().fromJson(result, BrandBean.class).getData();
                    if (b_list != null && b_list.size() > 0) {
                        //有数据才进行展示
                        if (page == 1 || adapter == null) {
                            //第一页（或还没有显示过品牌）
                            brandList = filterBrands(b_list);
                            showBrands(brandList);
                        } else {
                            //下一页
                            List<BrandBean.DataBean> nextPage = filterBrands(b_list);
                            for (BrandBean.DataBean dataBean:nextPage){
                                Logger.log(dataBean.toString());
                            }
                            // Appending keeps earlier positions valid for the click listener. For
                            // example, page 2 returning 5 brands, one of them without goods, adds
                            // 4.
                            brandList.addAll(nextPage);
                            adapter.setItems(brandList);
                        }
                    } else {
                        // Nothing usable came back, so page is stepped back, e.g. from 3 to 2, and
                        // the next load-more asks for page 3 again.
                        if (page > 1) page--;
                    }
                } catch (Exception e) {
                    // A parse failure is treated like an empty page.
                    if (page > 1) page--;
                }
                // Reached on every path through onSuccess, so neither indicator is left spinning.
                finishRefresh(refreshLayout);
            }

            @Override
            public void onFinish() {
                // Steps page back and stops the indicators just as onFailure does, never going
                // below 1.
                if (page > 1) page--;
                finishRefresh(refreshLayout);
            }

            @Override
            public void onFailure(String msg) {
                if (page > 1) page--;
                finishRefresh(refreshLayout);
                Logger.log("获取品牌列表失败" + msg);
            }
        });
    }

    /**
     * Stops both indicators, because the same request serves both pull-to-refresh and load-more.
     */
    public void finishRefresh(RefreshLayout refreshLayout){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Builds a new BrandAdapter over a filtered list and attaches click handlers that look brands
     * up in brandList by adapter position.
     */
    private void showBrands(List<BrandBean.DataBean> b_list) {
        List<BrandBean.DataBean> brands = filterBrands(b_list);
        adapter = new BrandAdapter(context, brands);
        recyclerView.setAdapter(adapter);
        adapter.setOnBrandClickListener(new BrandAdapter.OnBrandClickListener() {
            @Override
            public void onBrandClick(int position) {
                Logger.log("跳转到品牌店铺" + position);
                BrandBean.DataBean brandBean = brandList.get(position);
                int brand_id = brandBean.getBrand_id();
                // Only brands passing this id check open the brand page. The click is first
                // recorded as an analytics event tagged with the app's UMENG_CHANNEL metadata.
                if (brand_id >= -1){
                    MobclickAgent.onEvent(context,"brand_shopping", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                    Intent intent = new Intent(context, BrandActivity.class);
                    intent.putExtra("brand_id", brandBean.getBrand_id());
                    intent.putExtra("title", brandBean.getTitle());
                    intent.putExtra("img", brandBean.getImg());
                    startActivity(intent);
                }
            }

            @Override
            public void onGoodsClick(int brandPosition, int goodsPosition) {
                Logger.log("品牌:" + brandPosition + "   商品:" + goodsPosition);
                if (brandList != null) {
                    MobclickAgent.onEvent(context,"brand_goods", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                    // The goods item is found by brand position and then goods position, and
                    // passed whole as a Serializable extra under "goods".
                    CommonGoodsBean.DataBean goods =
                            brandList.get(brandPosition).getBrand_goods().get(goodsPosition);
                    Intent intent = new Intent(context, GoodsParticularsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods", goods);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Keeps, in order, only brands whose goods list is non-null and non-empty; for example, [A
     * with 3 goods, B with null, C with none] gives [A]. It never returns null, but a null input
     * throws.
     */
    @NonNull
    private List<BrandBean.DataBean> filterBrands(List<BrandBean.DataBean> b_list) {
        //筛选有效的品牌
        List<BrandBean.DataBean> valid_list = new ArrayList<>();
        for (int i = 0; i < b_list.size(); i++) {
            BrandBean.DataBean d = b_list.get(i);
            if (d.getBrand_goods() != null && d.getBrand_goods().size() > 0) {
                valid_list.add(d);
            }
        }
        return valid_list;
    }
}
