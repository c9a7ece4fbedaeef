/*
 * Builds the home screen. On creation it inflates the layout, looks up its views, subscribes to
 * the shared event bus and starts loads for categories, areas, the first goods page, banners, the
 * advert, recommended goods and activity shortcuts. Each load parses its JSON response with Gson
 * into a bean and passes the data to a show method that fills one section. Several of these keep
 * the parsed list in a field so that a later click can map a position back to its item. The goods
 * grid is paged through currentPage: pull-to-refresh reloads everything from page one, and
 * load-more asks for the next page and appends the results. Clicks open a goods detail screen, a
 * web page or the area goods screen, the last with a numeric "status" extra of 0 for a category, 1
 * for an area, 2 for a banner and 3 for new arrivals.
 */
package com.brabenia.ssk.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.brabenia.ssk.R;
import com.brabenia.ssk.activity.AreaGoodsActivity;
import com.brabenia.ssk.activity.GoodsParticularsActivity;
import com.brabenia.ssk.activity.SeekActivity;
import com.brabenia.ssk.activity.VideoActivity;
import com.brabenia.ssk.activity.WebActivity;
import com.brabenia.ssk.adapter.ActivityBuyAdapter;
import com.brabenia.ssk.adapter.ClassifyAdapter;
import com.brabenia.ssk.adapter.ClassifyHeaderAdapter;
import com.brabenia.ssk.adapter.GoodsAdapter2;
import com.brabenia.ssk.adapter.RecommendAdapter;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.BannerImageLoader;
import com.brabenia.ssk.api.ChannelUtil;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.bean.ActivityBuyBean;
import com.brabenia.ssk.bean.AdvertBean;
import com.brabenia.ssk.bean.AreaBean;
import com.brabenia.ssk.bean.BannerBean;
import com.brabenia.ssk.bean.ClassifyBean;
import com.brabenia.ssk.bean.CommonGoodsBean;
import com.brabenia.ssk.common.BusProvider;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.config.ApiUrls;
import com.brabenia.ssk.highlight.HighlightOptions;
import com.brabenia.ssk.view.MainRecycleview;
import com.brabenia.ssk.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.shape.RectLightShape;
import zhy.com.highlight.interfaces.HighLightInterface;

/**
 * 主界面- 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout mainLayout;
    private ImageView toRightImage;
    private LinearLayout headLayout;
    private LinearLayout seekLayout;
    /**
     * Last goods page that returned items; it starts at 1 and only moves forward when a page comes
     * back non-empty.
     */
    private int currentPage = 1;
    private ImageView advertImage;
    /**
     * Null until an advert load succeeds; onClick ignores taps on the advert image while it is
     * null.
     */
    private AdvertBean advert;
    /**
     * Set only when the server returns at least four areas, so a non-null value always has indices
     * 0 to 3.
     */
    private List<AreaBean.DataBean> areaList;
    private ImageView areaImageA;
    private ImageView areaImageB;
    private ImageView areaImageC;
    private ImageView areaImageD;
    private MyScrollView scrollView;
    private RefreshLayout refreshLayout;
    private Banner banner;
    /**
     * Banner beans in the same order as the images handed to the banner, so a click position
     * indexes this list directly.
     */
    private List<BannerBean.DataBean> bannerList;
    private MainRecycleview recommendRecycler;
    private MainRecycleview classifyRecycler;
    private MainRecycleview buyRecycler;
    private MainRecycleview goodsRecycler;
    private GoodsAdapter2 goodsAdapter;
    /**
     * Backing list of the goods grid; page one replaces it and later pages are appended to the
     * same object.
     */
    private List<CommonGoodsBean.DataBean> goodsList;
    private View rootView;
    private HighLight highlightGuide;
    /**
     * Guards the guide so its highlight is added and shown only on the first layout callback.
     */
    private boolean guideShown = false;
    private Context context;
    /**
     * Latest category list; it may be empty or null after a response without data.
     */
    private List<ClassifyBean.DataBean> classifyList;
    private BusProvider eventBus;
    private CommonNavigatorAdapter commonNavigator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context is taken from the host activity first, because view binding, every load
        // callback and every click handler use it.
        context = getActivity();
        rootView = View.inflate(context, R.layout.fragment_main, null);
        eventBus = BusProvider.getInstance();
        // Registering here is paired with unregistering in onDestroy; between the two, setContent
        // receives String events posted on the bus.
        eventBus.register(this);
        // Views must be bound before refreshData, whose listener setup and callbacks write into
        // refreshLayout, the banner and the recyclers.
        bindViews();
        refreshData();
        bindClickListeners();
        // The version code is saved only when the key is absent, which reads back as the default
        // -1; once a real code is stored, later launches leave it unchanged.
        if ((int) SharedPrefs.get(context, "version_code", -1) == -1) {
            SharedPrefs.put(context, "version_code", ChannelUtil.getVersionCode(context));
        }
        return rootView;
    }

    /**
     * 绑定点击监听器
     */
    private void bindClickListeners() {
        // All seven views share this fragment as listener, and onClick tells them apart by view
        // id.
        seekLayout.setOnClickListener(this);
        advertImage.setOnClickListener(this);
        toRightImage.setOnClickListener(this);
        areaImageA.setOnClickListener(this);
        areaImageB.setOnClickListener(this);
        areaImageC.setOnClickListener(this);
        areaImageD.setOnClickListener(this);
    }

    /**
     * Prepares a step-by-step highlight guide over the search bar; autoRemove(false) keeps it on
     * screen until a click advances it with next().
     */
    public void showHighlightGuide() {
        highlightGuide = new HighLight(context).autoRemove(false).enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        // The flag lets only the first layout callback add and show the highlight,
                        // even if layout is reported again.
                        if (!guideShown) {
                            guideShown = true;
                            highlightGuide.addHighLight(R.id.fragment_main_ll_seek, R.layout.dialog, new HighlightOptions(context), new RectLightShape());
                            highlightGuide.show();
                        }
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        Logger.log("onClick");
                        // Posts "test" on the bus before moving to the next guide step; setContent
                        // reacts only to "login" and "removeLogin", so this string changes nothing
                        // in this class.
                        postTestEvent();
                        highlightGuide.next();
                    }
                });
    }

    private void postTestEvent() {
        BusProvider.getInstance().post("test");
    }

    /**
     * Reloads every section of the screen. It runs on creation, on pull-to-refresh and after login
     * or logout events.
     */
    private void refreshData() {
        loadClassify();
        loadAreas();
        // Resetting the page before asking for page 1 makes the next load-more continue from page
        // 2.
        currentPage = 1;
        loadHomeGoods(1);
        loadBanners();
        loadAdvert();

        loadRecommendGoods();
        loadActivities();

        // Load-more asks for the page after currentPage. The success callback is the only place
        // that advances currentPage, so a failed or empty response leaves it unchanged and the
        // next pull asks for the same page again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                Logger.log("上拉加载");
                loadHomeGoods(currentPage + 1);
            }
        });
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Pull-to-refresh reruns this whole method, which also sets these listeners and the footer
        // again on the same layout.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });

    }

    /**
     * 加载活动
     */
    private void loadActivities() {
        // Failures are not handled here, so the shortcut grid keeps whatever it showed before.
        ApiService.fetchActivities(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("活动" + result);
                ActivityBuyBean bean = new Gson().fromJson(result, ActivityBuyBean.class);
                showBuyList(bean.getData());
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(String result) {
            }
        });
    }

    /**
     * 显示购买
     */
    private void showBuyList(List<ActivityBuyBean.DataBean> list) {
        // Four columns; a new adapter is built on every refresh, replacing the previous one.
        buyRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        ActivityBuyAdapter adapter = new ActivityBuyAdapter(context, list);
        adapter.setOnItemClickListener(new ActivityBuyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each destination is chosen by position, not by the item's data: 0 opens new
                // arrivals, 1 the invite page, 2 the newcomer page and 3 customer service. Any
                // other position does nothing.
                if (position == 0) {
                    MobclickAgent.onEvent(context, "home_todaynew", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                    Intent intent = new Intent(context, AreaGoodsActivity.class);
                    intent.putExtra("title", "今日上新");
                    // Status 3 selects the new-arrivals listing on the area goods screen.
                    intent.putExtra("status", 3);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(context, WebActivity.class);
                    // The page URL is built by ApiUrls from the parameter string that ChannelUtil
                    // provides for this context.
                    intent.putExtra("url", ApiUrls.getInviteIntroUrl(ChannelUtil.getUrlParam(context)));
                    intent.putExtra("title", "邀请有礼");
                    // The two promotion pages are opened for a result with request code 3, while
                    // positions 0 and 3 use a plain start.
                    startActivityForResult(intent, 3);
                } else if (position == 2) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", ApiUrls.getNewIntroUrl(ChannelUtil.getUrlParam(context)));
                    intent.putExtra("title", "新人专区");
                    startActivityForResult(intent, 3);
                } else if (position == 3) {
                    MobclickAgent.onEvent(context, "mine_service", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", ApiUrls.getContactUrl(ChannelUtil.getUrlParam(context)));
                    intent.putExtra("title", "联系客服");
                    startActivity(intent);
                }
            }
        });
        buyRecycler.setAdapter(adapter);
    }

    /**
     * 加载推荐商品
     */
    private void loadRecommendGoods() {
        // Like the other section loads, it leaves the strip unchanged on failure or error.
        ApiService.fetchTodayBuyGoods(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                CommonGoodsBean bean = new Gson().fromJson(result, CommonGoodsBean.class);
                showRecommendList(bean.getData());
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(String result) {
            }
        });
    }

    /**
     * 展示推荐的商品
     */
    private void showRecommendList(List<CommonGoodsBean.DataBean> list) {
        // Horizontal strip; the adapter is replaced on each refresh.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(layoutManager);
        RecommendAdapter adapter = new RecommendAdapter(context, list);
        recommendRecycler.setAdapter(adapter);
        adapter.setListener(new RecommendAdapter.RecommendClickListener() {

            @Override
            public void onItemClick(int i) {
                MobclickAgent.onEvent(context, "home_classify", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                // The handler looks up the same list that was handed to the adapter, so position i
                // is the bean shown at that place.
                CommonGoodsBean.DataBean bean = list.get(i);
                Logger.log(bean.toString());

                Intent intent = new Intent(context, GoodsParticularsActivity.class);
                Bundle bundle = new Bundle();
                // The whole bean travels as a Serializable extra under "goods" for the detail
                // screen.
                bundle.putSerializable("goods", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreateView so the bus stops delivering events to a
        // destroyed fragment.
        eventBus.unregister(this);
    }

    /**
     * 加载广告位
     */
    private void loadAdvert() {
        ApiService.fetchAdverts(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("广告位" + result);
                advert = new Gson().fromJson(result, AdvertBean.class);
                // Made visible again on success because an earlier failure may have hidden it.
                advertImage.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(advert.getData().getImg())
                        .into(advertImage);
            }

            @Override
            public void onFailure() {
                // Hidden on failure so no empty placeholder is left in the layout.
                advertImage.setVisibility(View.GONE);
            }

            @Override
            public void onError(String result) {
                advertImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载轮播图
     */
    private void loadBanners() {
        ApiService.fetchBanners(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("banber:   " + result);
                List<BannerBean.DataBean> dataBeanList = new Gson().fromJson(result, BannerBean.class).getData();
                // An empty or missing list leaves the banner as it was, which keeps bannerList in
                // step with the images on screen.
                if (null != dataBeanList && dataBeanList.size() > 0) {
                    showBanners(dataBeanList);
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError(String result) {
            }
        });
    }

    /**
     * 显示轮播图
     */
    private void showBanners(List<BannerBean.DataBean> beanList) {
        // Stored before the banner starts, so the click listener can resolve any position it
        // reports.
        bannerList = beanList;
        List<String> imageUrls = new ArrayList<>();
        for (BannerBean.DataBean dataBean : beanList) {
            imageUrls.add(dataBean.getImg_url());
        }
        banner.setImages(imageUrls);
        banner.isAutoPlay(true);
        banner.start();
        banner.setOnBannerListener(bannerListener);
    }


    /**
     * 加载展示的商品
     */
    private void loadHomeGoods(final int page) {
        // The user id is sent as "0" when the inherited user is null and otherwise as that user's
        // id in string form, so results depend on the login state.
        ApiService.fetchNewGoods(page, user == null ? "0" : "" + user.getUser_id(), new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("首页商品展示条目" + result);
                CommonGoodsBean goodsBean = new Gson().fromJson(result, CommonGoodsBean.class);
                List<CommonGoodsBean.DataBean> dataBeanList = goodsBean.getData();
                if (null != dataBeanList && dataBeanList.size() > 0) {
                    // Example: with currentPage 2, load-more requests page 3; if items come back
                    // currentPage becomes 3 and they are appended, and if the list is empty
                    // currentPage stays 2.
                    currentPage = page;
                    // Page 1, or any page that arrives before an adapter exists, replaces the list
                    // and builds a new grid; other pages are appended in place.
                    if (page == 1 || goodsAdapter == null) {
                        goodsList = dataBeanList;
                        showGoodsGrid(goodsList);
                    } else {
                        if (goodsList == null) {
                            goodsList = new ArrayList<>();
                        }
                        // This is the same list object that showGoodsGrid captured for its click
                        // handler, so appended items also resolve by position.
                        goodsList.addAll(dataBeanList);
                        if (goodsAdapter != null) {
                            goodsAdapter.setGoods(goodsList);
                        }
                    }

                }

                // Called on every outcome, an empty page included, so the refresh and load-more
                // spinners always stop.
                finishLoading();
            }

            @Override
            public void onFailure() {
                Logger.log("请求失败");
                finishLoading();
            }

            @Override
            public void onError(String result) {
                Logger.log("首页商品展示条目" + result);
                finishLoading();
            }
        });
    }

    /**
     * 结束刷新和加载
     */
    private void finishLoading() {
        // Both are ended because the callers do not track which gesture started the load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 展示商品列表
     */
    private void showGoodsGrid(final List<CommonGoodsBean.DataBean> goodsList) {
        // Two columns; each call builds a fresh adapter bound to the given list.
        goodsRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        goodsAdapter = new GoodsAdapter2(context, goodsList);
        goodsRecycler.setAdapter(goodsAdapter);
        goodsAdapter.setOnGoodsClickListener(new GoodsAdapter2.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(int position) {
                MobclickAgent.onEvent(context, "home_goods", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                // The lookup uses the list passed in, which stays shared with the field as later
                // pages are appended.
                CommonGoodsBean.DataBean bean = goodsList.get(position);
                Intent intent = new Intent(context, GoodsParticularsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("goods", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onVideoClick(int position) {
                // The movie URL of the tapped item is passed to the video screen, which is started
                // through the context instead of the fragment.
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("video_url", goodsList.get(position).getMovie_url());
                context.startActivity(intent);
            }
        });
    }

    @Subscribe
    public void setContent(String loginStr) {
        // Logout and login are handled the same way: the user info is refreshed first, then every
        // section is reloaded so that requests sending the user id go out again with the new
        // state. Any other string is ignored.
        if (loginStr.equals("removeLogin")) {
            refreshUserInfo();
            refreshData();
        } else if (loginStr.equals("login")) {
            Logger.log(loginStr);
            refreshUserInfo();
            refreshData();
        }
    }

    /**
     * 请求专区
     */
    private void loadAreas() {
        ApiService.fetchAreas(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log(result);
                AreaBean bean = new Gson().fromJson(result, AreaBean.class);
                // At least four entries are required because showAreas and onClick read indices 0
                // to 3; a shorter list leaves the old areas and images in place.
                if (bean.getData() != null && bean.getData().size() >= 4) {
                    areaList = bean.getData();
                    showAreas(areaList);
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError(String result) {
            }
        });
    }

    /**
     * 显示专区
     */
    private void showAreas(List<AreaBean.DataBean> dataBeen) {
        // Relies on the size check in loadAreas; the four beans map to slots A to D in index
        // order.
        AreaBean.DataBean dataBeanA = dataBeen.get(0);
        AreaBean.DataBean dataBeanB = dataBeen.get(1);
        AreaBean.DataBean dataBeanC = dataBeen.get(2);
        AreaBean.DataBean dataBeanD = dataBeen.get(3);
        areaImageA.setOnClickListener(this);
        areaImageB.setOnClickListener(this);
        areaImageC.setOnClickListener(this);
        areaImageD.setOnClickListener(this);
        // Picasso loads each image into its slot; the slots are filled in index order A to D.
        Picasso.get()
                .load(dataBeanA.getImg())
                .into(areaImageA);
        Picasso.get()
                .load(dataBeanB.getImg())
                .into(areaImageB);
        Picasso.get()
                .load(dataBeanC.getImg())
                .into(areaImageC);
        Picasso.get()
                .load(dataBeanD.getImg())
                .into(areaImageD);
    }



    /**
     * 加载分类列表，并显示
     */
    private void loadClassify() {
        ApiService.fetchCategories(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                ClassifyBean bean = new Gson().fromJson(result, ClassifyBean.class);
                // The field is assigned even when the list is null or empty; only a non-empty list
                // rebuilds the category bar.
                classifyList = bean.getData();
                if (classifyList != null && classifyList.size() > 0) {
                    showCategoryBar(classifyList);
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError(String result) {
            }
        });
    }

    /**
     * 显示商品分类列表
     */
    private void showClassifyList(List<ClassifyBean.DataBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(layoutManager);
        ClassifyAdapter adapter = new ClassifyAdapter(context, list);
        recommendRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MobclickAgent.onEvent(context, "home_classify", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                ClassifyBean.DataBean bean = list.get(position);
                Logger.log(bean.toString());
                Intent intent = new Intent(context, AreaGoodsActivity.class);
                intent.putExtra("cate_id", "" + bean.getCate_id());
                intent.putExtra("status", 0);
                intent.putExtra("title", bean.getName());
                startActivity(intent);
            }
        });
    }


    /**
     * 绑定控件
     */
    private void bindViews() {
        mainLayout = rootView.findViewById(R.id.fragment_main);
        toRightImage = rootView.findViewById(R.id.fragment_main_mi_toright);
        headLayout = rootView.findViewById(R.id.fragment_main_ll_head);
        seekLayout = rootView.findViewById(R.id.fragment_main_ll_seek);
        advertImage = rootView.findViewById(R.id.fragment_main_iv_advert);
        areaImageA = rootView.findViewById(R.id.fragment_main_area_a);
        areaImageB = rootView.findViewById(R.id.fragment_main_area_b);
        areaImageC = rootView.findViewById(R.id.fragment_main_area_c);
        areaImageD = rootView.findViewById(R.id.fragment_main_area_d);
        scrollView = rootView.findViewById(R.id.fragment_main_sv);
        refreshLayout = rootView.findViewById(R.id.main_refreshLayout);
        banner = rootView.findViewById(R.id.fragment_main_banner);
        recommendRecycler = rootView.findViewById(R.id.fragment_main_rv_recommend);
        classifyRecycler = rootView.findViewById(R.id.fragment_main_rv_classify);
        buyRecycler = rootView.findViewById(R.id.fragment_main_rv_buy);
        goodsRecycler = rootView.findViewById(R.id.fragment_main_rv_goods);

        // Loader and indicator are set once here; the images arrive later through showBanners.
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setOnPageChangeListener(pageChangeListener);

        // The grid keeps a fixed size and does no nested scrolling of its own, leaving scrolling
        // to the enclosing view.
        goodsRecycler.setHasFixedSize(true);
        goodsRecycler.setNestedScrollingEnabled(false);

    }

    OnBannerListener bannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            // The position indexes bannerList, which showBanners fills in the same order as the
            // banner images.
            MobclickAgent.onEvent(context, "home_banner", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
            BannerBean.DataBean dataBean = bannerList.get(position);
            Intent intent = new Intent(context, AreaGoodsActivity.class);
            // The banner id is sent as a string together with status 2 and the banner title.
            intent.putExtra("banner_id", dataBean.getBanner_id() + "");
            intent.putExtra("status", 2);
            intent.putExtra("title", dataBean.getTitle());
            startActivity(intent);
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * dp转换px
     */
    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 展示分类滑动Bar
     */
    private void showCategoryBar(final List<ClassifyBean.DataBean> list) {

        // Horizontal category bar; each refresh replaces its adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classifyRecycler.setLayoutManager(layoutManager);
        ClassifyHeaderAdapter adapter = new ClassifyHeaderAdapter(context, list);
        adapter.setOnItemClickListener(new ClassifyHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MobclickAgent.onEvent(context, "home_classify", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                // The handler reads the captured list, so the position matches the category shown
                // in the bar.
                ClassifyBean.DataBean bean = list.get(position);
                Logger.log(bean.toString());
                Intent intent = new Intent(context, AreaGoodsActivity.class);
                // Category id as a string with status 0, and the category name as the screen
                // title.
                intent.putExtra("cate_id", "" + bean.getCate_id());
                intent.putExtra("status", 0);
                intent.putExtra("title", bean.getName());
                startActivity(intent);
            }
        });
        classifyRecycler.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        // Each case is matched by view id; the area cases differ only in which list index they
        // open.
        switch (view.getId()) {
            case R.id.fragment_main_ll_seek:
                MobclickAgent.onEvent(context, "home_seek", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                Intent intent = new Intent(context, SeekActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_main_mi_toright:
                // Scrolls the category bar toward its end by passing the list size; before
                // categories load, the tap does nothing.
                if (classifyList != null) {
                    classifyRecycler.scrollToPosition(classifyList.size());
                }
                break;
            case R.id.fragment_main_iv_advert:
                // The tap is ignored until an advert has loaded.
                if (advert == null) {
                    return;
                }
                MobclickAgent.onEvent(context, "home_ad", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                Intent intent1 = new Intent(context, WebActivity.class);
                // The advert's own link and title open in the web screen.
                intent1.putExtra("url", advert.getData().getUrl());
                intent1.putExtra("title", advert.getData().getTitle());
                startActivity(intent1);
                break;
            case R.id.fragment_main_area_a:
                // A non-null areaList always holds at least four entries, so the index used below
                // is in range.
                if (areaList == null) {
                    return;
                }
                MobclickAgent.onEvent(context, "home_area", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                // The area type is turned into a string and passed with the area name as the
                // screen title.
                openAreaGoods(areaList.get(0).getType() + "", areaList.get(0).getName());
                break;
            case R.id.fragment_main_area_b:
                if (areaList == null) {
                    return;
                }
                MobclickAgent.onEvent(context, "home_area", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                openAreaGoods(areaList.get(1).getType() + "", areaList.get(1).getName());
                break;
            case R.id.fragment_main_area_c:
                if (areaList == null) {
                    return;
                }
                MobclickAgent.onEvent(context, "home_area", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                openAreaGoods(areaList.get(2).getType() + "", areaList.get(2).getName());
                break;
            case R.id.fragment_main_area_d:
                if (areaList == null) {
                    return;
                }
                MobclickAgent.onEvent(context, "home_area", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                openAreaGoods(areaList.get(3).getType() + "", areaList.get(3).getName());
                break;
            default:
                break;
        }

    }

    /**
     * 跳转到商品展示页
     */
    private void openAreaGoods(String type, String title) {
        // Status 1 selects an area listing on the area goods screen, identified by the type extra.
        Intent intent = new Intent(context, AreaGoodsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("status", 1);
        startActivity(intent);
    }
}
