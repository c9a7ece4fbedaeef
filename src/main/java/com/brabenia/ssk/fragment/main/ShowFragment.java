/*
 * Shows a paged feed of posts in a RecyclerView with pull-to-refresh and pull-up paging, and lets
 * logged-in users share a post's images. The page field is shared by every load: refresh and login
 * or logout events reset it to 1, load-more increments it, and loadData fetches that page with the
 * stored token. Page 1 replaces the list with a new adapter, while later pages append to it. An
 * empty or failed later page steps page back so the next pull retries it, and every outcome ends
 * both refresh animations.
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
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.brabenia.ssk.R;
import com.brabenia.ssk.common.BusProvider;
import com.brabenia.ssk.common.MultiImageShareHelper;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.activity.LoginActivity;
import com.brabenia.ssk.adapter.DayItemAdapter;
import com.brabenia.ssk.bean.DayItemBean;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.ChannelUtil;
import com.brabenia.ssk.api.ClipboardUtils;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.api.ShareHelper;
import com.brabenia.ssk.view.ImageDialog;
import com.brabenia.ssk.view.ShareDialog;

import java.io.File;
import java.util.List;

/**
 * ShowFragment
 * 省省圈界面
 */

public class ShowFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private RecyclerView rvList ;
    private LinearLayout llShare;
    private DayItemAdapter adapter ;
    private Context hostContext ;
    private BusProvider busProvider ;
    /**
     * The 1-based number of the page last requested. After a later page fails it points back at
     * the last page that loaded: 3 becomes 4 on pull-up, then returns to 3 if page 4 is empty.
     */
    private int page = 1 ;
    private RefreshLayout refreshLayout ;
    /**
     * The items currently displayed. A first-page load replaces the list and later pages append to
     * it.
     */
    private List<DayItemBean.DataBean> dataList ;
    /**
     * Image URLs for the open share dialog as an Object array for MultiImageShareHelper. The array
     * is overwritten each time a dialog opens.
     */
    private Object[] shareImages = null ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        hostContext = getActivity();
        rootView = View.inflate(hostContext, R.layout.fragment_show, null);

        initViews();
        page = 1 ;
        reloadData();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        busProvider = BusProvider.getInstance();
        busProvider.register(this);
    }

    @Subscribe
    public void eventBus(String event) {
        if (event.equals("removeLogin")) {  // 移除登录
            Logger.debug("退出登录");

            // Logout clears the inherited user before refreshing and reloading. The reload uses
            // whatever token SharedPrefs holds at that moment.
            user = null;
            refreshUserInfo();

            reloadData();
        } else if (event.equals("login")) {
            Logger.debug("showFragment登录");
            refreshUserInfo();

            reloadData();
        }
    }

    private void reloadData() {
        page = 1;
        loadData();
    }

    private void initViews() {

        rvList = rootView.findViewById(R.id.fragment_show_rv);
        llShare = rootView.findViewById(R.id.fragment_show_ll_share);
        refreshLayout = rootView.findViewById(R.id.goods_pager_refreshLayout);
        rvList.setLayoutManager(new LinearLayoutManager(hostContext));
        // Load-more increments page before the request, and loadData undoes this if the page
        // brings nothing.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Logger.debug("上拉加载");
                page++;
                loadData();
            }
        });


        refreshLayout.setRefreshFooter(new BallPulseFooter(hostContext).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });

    }

    private void loadData() {
        // fetchDayItems is called even with the empty default token.
        String token = (String) SharedPrefs.get(hostContext,"token","");// 默认没登陆为空
        ApiService.fetchDayItems(token,page, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.debug("省省圈数据   "+response);
                try{
                    // Parse errors land in the catch below and are treated like a failed page.
                    List<DayItemBean.DataBean> data = new Gson().fromJson(response, DayItemBean.class).getData();
                    if(data != null && data.size() > 0) {
                        // The adapter == null check also covers a first successful load on a later
                        // page. For example, if page 1 fails and page 2 then succeeds, the list is
                        // built from page 2 alone.
                        if (page == 1 || adapter == null) {
                            dataList = data;
                            initAdapter(dataList);
                        } else { // 第一页后,不再加载adapter
                            // Later pages are appended to dataList, the list handed to
                            // initAdapter, and the adapter is then told to redraw everything.
                            dataList.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty first page leaves the displayed list untouched. An empty later
                        // page means the end was passed, so page steps back.
                        if (page > 1) { // 最后一页 加载数据为空,page再减1
                            page--;
                        }
                    }
                }catch (Exception e){
                    if (page > 1) {
                        page--;
                    }

                }
                // Runs after both success and parse failure. finishRefresh stops both the refresh
                // and the load-more animation, because this callback does not know which gesture
                // started the load.
                finishRefresh(refreshLayout);

            }

            @Override
            public void onTokenExpired() { // token 过期
                if (page > 1) {
                    page--;
                }
                finishRefresh(refreshLayout);
            }

            @Override
            public void onError() {
                // Generic errors take the same path as network failures.
                onFailure(null);
            }

            @Override
            public void onFailure(String errorMsg) { // 网络不佳
                if (page > 1) {
                    page--;
                }
                finishRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        busProvider.unregister(this);
    }

    /**
     * Builds a new adapter over items and wires share and image taps. The image-tap handler reads
     * the captured items, while the share handler reads the dataList field.
     */
    private void initAdapter(final List<DayItemBean.DataBean> items) {
        adapter = new DayItemAdapter(hostContext,items);
        rvList.setAdapter(adapter);
        adapter.setListener(new DayItemAdapter.DayItemListener() {
            @Override
            public void onShare(List<String> images, int position,String dstPath) {

                // Logged-out users are sent to LoginActivity with index 3 instead of sharing.
                if(isLogin){
                    MobclickAgent.onEvent(hostContext, "show_share", ChannelUtil.getMetaData(hostContext, "UMENG_CHANNEL"));
                    if (images.size() > 1) {
                        showShareDialog(images,position,dstPath);
                    } else {
                        showShareDialog(images,position,dstPath);
                    }
                    // The post's text is copied to the clipboard right after the dialog is shown,
                    // whether or not the user then shares.
                    ClipboardUtils.copy(dataList.get(position).getContent(), hostContext, "文案复制成功");
                    Logger.debug("IS_SEEKSSS");
                }else{
                    openLogin(hostContext,3);
                }
            }

            @Override
            public void onSubItemClick(int groupPosition, int childPosition) {

                // Opens the tapped picture: groupPosition picks the post and childPosition picks
                // the picture URL within it.
                new ImageDialog(hostContext,R.style.dialog).setImageUrl(items.get(groupPosition).getPic().get(childPosition)).show();
            }
        });
    }
    /**
     * Starts LoginActivity without expecting a result. Passing -1 omits the index extra.
     */
    public void openLogin(Context forResultContext, int pageIndex) {
        Intent i = new Intent(forResultContext, LoginActivity.class);
        if (pageIndex != -1) {
            i.putExtra("index", pageIndex);
        }
        startActivity(i);
    }

    private void showShareDialog(final List<String> images, final int position, final String dstPath) {
        // The URLs are copied into an Object array, the form passed to
        // MultiImageShareHelper.share.
        shareImages = new Object[images.size()];
        for (int i = 0; i < images.size(); i++) {

            shareImages[i] = images.get(i);
        }
        ShareDialog shareDialog = new ShareDialog(hostContext,images,R.style.dialog);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(SHARE_MEDIA share_media, int way) {
                // A single image is shared as one UMImage built from the file at dstPath. Several
                // images go to MultiImageShareHelper with the chosen way, the URL array and that
                // same file.
                if (images.size() == 1) {
                    ShareHelper.shareImage(getActivity(), share_media, new UMImage(hostContext, new File(dstPath)));
                } else {
                    MultiImageShareHelper.share(way, getActivity(), shareImages, new File(dstPath));
                }
            }
        });
        shareDialog.show();
    }

    private void finishRefresh(RefreshLayout refreshLayout){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }
}
