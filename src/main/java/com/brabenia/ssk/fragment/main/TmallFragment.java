/*
 * Builds a shopping screen from one network response. onCreateView finds the views, wires the
 * header clicks, gives four grids a 4-column layout and then starts the request. On success the
 * response is kept in superBean and its data entries are used by position: entries 0 and 1 fill
 * two item grids, and entries 2 and 3 supply the tab lists of the two indicators and the first
 * sub-category's brands for the brand and supermarket grids. A tap on any grid item opens a goods
 * page through openGoodsWeb and posts "finish" on the shared bus.
 */
package com.brabenia.ssk.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.brabenia.ssk.R;
import com.brabenia.ssk.activity.GoodsWebActivity;
import com.brabenia.ssk.activity.SeekActivity;
import com.brabenia.ssk.activity.WebActivity;
import com.brabenia.ssk.adapter.SubBeanAdapter;
import com.brabenia.ssk.bean.SubBean;
import com.brabenia.ssk.bean.SuperBean;
import com.brabenia.ssk.config.ApiUrls;
import com.brabenia.ssk.common.BusProvider;
import com.brabenia.ssk.util.ApiClient;
import com.brabenia.ssk.api.ChannelUtil;
import com.brabenia.ssk.util.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class TmallFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    private RecyclerView tmallRecycler,ecRecycler;
    private LinearLayout seekLayout;
    private ImageView toRightButton;
    /**
     * Tab bars whose tabs come from the sub_cates of data entries 2 and 3; the navigators are
     * built once the response has arrived.
     */
    MagicIndicator brandIndicator, supermarketIndicator;
    private TextView courseText;
    RecyclerView brandRecycler;
    RecyclerView supermarketRecycler;
    private SubBeanAdapter tmallAdapter,ecAdapter;
    private RefreshLayout refreshLayout;
    private List<String> statusTab=new ArrayList<>();
    private List<String> regionTab=new ArrayList<>();
    private CommonNavigatorAdapter brandNavigatorAdapter;
    private CommonNavigatorAdapter supermarketNavigatorAdapter;
    private RecyclerView categoryRecycler;
    /**
     * Null until loadData succeeds; onClick checks it, but setupSubCategory reads it without a
     * check and so must only run after the response is stored.
     */
    SuperBean superBean;
    Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity, kept for every adapter, layout manager and intent below; it is null
        // if the fragment is not attached when the view is created.
        context=getActivity();
        mRootView=View.inflate(context,R.layout.fragment_tmall,null);
        // Order matters: initViews must run first because setClickListeners and initLayoutManagers
        // use the views it looks up.
        initViews();
        setClickListeners();
        initLayoutManagers();

        return mRootView;
    }

    /**
     * 初始化布局管理器
     */
    private void initLayoutManagers() {
        // Each of the four grids gets its own manager with 4 columns, so 9 items fill two full
        // rows and one item of a third.
        tmallRecycler.setLayoutManager(new GridLayoutManager(context,4));
        ecRecycler.setLayoutManager(new GridLayoutManager(context,4));
        brandRecycler.setLayoutManager(new GridLayoutManager(context,4));
        supermarketRecycler.setLayoutManager(new GridLayoutManager(context,4));
        // The request starts only after every grid has a layout manager, so adapters set in the
        // callback can lay out at once; each new view creation sends a new request.
        loadData();
    }

    /**
     * 载入网络数据
     */
    private void loadData() {
        ApiClient.getTmallData(new BaseCallBack<SuperBean>(true,context,SuperBean.class){

            @Override
            public void onSuccess(SuperBean superBean) {
                // Stored before anything is bound because setupSubCategory reads the field, not
                // the callback argument.
                TmallFragment.this.superBean=superBean;

                // Needs at least four data entries; entries 0 and 1 give the item lists, and with
                // fewer entries the get calls throw inside the callback.
                bindAdapters(superBean.getData().get(0).getSubBean(),
                        superBean.getData().get(1).getSubBean());
                setupIndicators(superBean.getData().get(2).getSub_cates(),
                        superBean.getData().get(3).getSub_cates());

                // Position 0 shows the first sub-category of entries 2 and 3 until another one is
                // chosen.
                setupSubCategory(brandRecycler,2,0);
                setupSubCategory(supermarketRecycler,3,0);
            }
        });
    }

    /**
     * Each click listener closes over the list its adapter was built from, so a tapped position
     * indexes the same items that are on screen.
     */
    private void bindAdapters(List<SubBean> tmallList, List<SubBean> ecList) {
        tmallAdapter=new SubBeanAdapter(context,tmallList);
        tmallRecycler.setAdapter(tmallAdapter);
        ecAdapter=new SubBeanAdapter(context,ecList);
        ecRecycler.setAdapter(ecAdapter);
        //天猫超市点击事件
        tmallAdapter.setOnItemClickListener(new SubBeanAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SubBean subBean=tmallList.get(position);
                openGoodsWeb(subBean.getGoods_url(),subBean.getTitle());
            }
        });
        //电器城点击事件
        ecAdapter.setOnItemClickListener(new SubBeanAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SubBean subBean=ecList.get(position);
                openGoodsWeb(subBean.getGoods_url(),subBean.getTitle());
            }
        });
    }

    /**
     * 绑定点击事件
     */
    private void setClickListeners() {
        seekLayout.setOnClickListener(this);
        toRightButton.setOnClickListener(this);
        courseText.setOnClickListener(this);
    }

    private void initViews() {
        // After these calls statusTab holds ten labels, three distinct ones and seven copies of
        // the last, and regionTab holds two.
        statusTab.add("全部");
        statusTab.add("已付");
        statusTab.add("已结");
        for (int i = 0; i <7 ; i++) {
            statusTab.add("已失");
        }
        regionTab.add("亚洲");
        regionTab.add("欧美");

        seekLayout= mRootView.findViewById(R.id.fragment_tmall_ll_seek);
        courseText= mRootView.findViewById(R.id.fragment_tmall_tv_course);
        tmallRecycler= mRootView.findViewById(R.id.fragment_tmall_rv_tmall);
        ecRecycler= mRootView.findViewById(R.id.fragment_tmall_rv_ec);
        brandRecycler= mRootView.findViewById(R.id.fragment_tmall_rv_brand);
        supermarketRecycler= mRootView.findViewById(R.id.fragment_tmall_rv_supermarket);
        // Each grid keeps a fixed size and stays out of nested scrolling, so a scrolling parent
        // moves the grids as part of one page.
        tmallRecycler.setHasFixedSize(true);
        tmallRecycler.setNestedScrollingEnabled(false);
        ecRecycler.setHasFixedSize(true);
        ecRecycler.setNestedScrollingEnabled(false);
        brandRecycler.setHasFixedSize(true);
        brandRecycler.setNestedScrollingEnabled(false);
        supermarketRecycler.setHasFixedSize(true);
        supermarketRecycler.setNestedScrollingEnabled(false);
        toRightButton= mRootView.findViewById(R.id.fragment_tmall_mi_toright);
        brandIndicator= mRootView.findViewById(R.id.fragment_tmall_magic_indicator_brand);
        supermarketIndicator= mRootView.findViewById(R.id.fragment_tmall_magic_indicator_supermarket);
    }

    /**
     * 设置品牌和超市导航栏
     */
     final void setupIndicators(List<SuperBean.DataBean.subBean> brandCategories, List<SuperBean.DataBean.subBean> supermarketCategories) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode off lets brand tabs keep their own widths and scroll sideways; the
        // supermarket bar below turns it on so its tabs share the bar's width.
        commonNavigator.setAdjustMode(false);
         brandNavigatorAdapter = new BrandNavigatorAdapter(this, brandCategories);
        commonNavigator.setAdapter(brandNavigatorAdapter);
        brandIndicator.setNavigator(commonNavigator);

        CommonNavigator supermarketNavigator = new CommonNavigator(context);
         supermarketNavigator.setAdjustMode(true);
         supermarketNavigatorAdapter =
                new SupermarketNavigatorAdapter(this, supermarketCategories);
        supermarketNavigator.setAdapter(supermarketNavigatorAdapter);
        supermarketIndicator.setNavigator(supermarketNavigator);
    }

    /**
     * 设置二级分类适配器
     */
     final void setupSubCategory(RecyclerView subRecycler, int index, int position) {
        // index picks the data entry and position the sub-category in it;
        // setupSubCategory(brandRecycler, 2, 0) shows the brands of data[2].sub_cates[0].
        final List<SubBean> subBeanList=superBean
                .getData()
                .get(index)
                .getSub_cates()
                .get(position)
                .getBrands();
        // A new adapter is made on each call and replaces the one the grid had.
        SubBeanAdapter adapter =
                new SubBeanAdapter(context, subBeanList);
        subRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new SubBeanAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This position is the tapped item's, shadowing the method's sub-category
                // parameter.
                SubBean subBean = subBeanList.get(position);
                openGoodsWeb(subBean.getGoods_url(), subBean.getTitle());
            }
        });
    }

    /**
     * 打开商品详情
     */
    private void openGoodsWeb(String url, String title) {
        Intent intent = new Intent(context,
                GoodsWebActivity.class);
        // The goods page receives the address, the title and a type of 2.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", 2);
        startActivity(intent);
        // Posted on the shared bus after the activity is started; PDDMainActivity's String
        // subscriber reacts only to "removeLogin" and "login", so it ignores this message.
        BusProvider.getInstance().post("finish");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_tmall_tv_course:
                //返佣教程
                Intent intent=new Intent(context,WebActivity.class);
                // The tutorial address is built from the context and the user id read through
                // ChannelUtil.
                intent.putExtra("url", ApiUrls.getCourseUrl(context,ChannelUtil.getUserId(context)));
                intent.putExtra("title","返佣教程");
                // Started for a result under request code 10.
                startActivityForResult(intent, 10);
                break;
            case R.id.fragment_tmall_ll_seek:
                // Logs a "super_seek" analytics event tagged with the UMENG_CHANNEL metadata value
                // before opening search.
                MobclickAgent.onEvent(context, "super_seek",
                        ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                Intent seekIntent = new Intent(context,
                        SeekActivity.class);
                startActivity(seekIntent);
                break;
            case R.id.fragment_tmall_mi_toright:
                // Before the response arrives the button does nothing.
                if (superBean!=null){
                    // Moves the brand bar to its last tab: with 5 sub-categories both calls get
                    // index 4, and offset 0 puts the indicator right on that tab.
                    brandIndicator
                            .onPageSelected(superBean.getData()
                                    .get(2)
                                    .getSub_cates()
                                    .size() - 1);
                    brandIndicator.onPageScrolled(superBean.getData()
                            .get(2)
                            .getSub_cates()
                            .size() - 1, 0, 0);
                }
                break;
        }
    }

}
