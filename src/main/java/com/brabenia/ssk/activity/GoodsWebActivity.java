/*
 * Shows a product page in a WebView and keeps its own list of visited addresses, urlHistory,
 * mirrored in SearchHistory. initView picks the start address from the type extra. Type 1 rebuilds
 * the list from SearchHistory, and type 2 takes url and title from the intent and saves them as a
 * new entry. initView then requests the super URL, while loading the page and attaching the web
 * client happen in loadInitialUrl. The back button removes entries from urlHistory and its stored
 * copy together. The coupon and share buttons use couponInfo from fetchCouponInfo, and logged-out
 * users are sent to LoginActivity first.
 */
package com.brabenia.ssk.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.CouponInfoBean;
import com.brabenia.ssk.bean.SuperUrlBean;
import com.brabenia.ssk.bean.WebUrlBean;
import com.brabenia.ssk.common.CheckUtils;
import com.brabenia.ssk.util.ApiClient;
import com.brabenia.ssk.api.ChannelUtil;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.util.SearchHistory;
import com.brabenia.ssk.api.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class GoodsWebActivity extends BaseActivity {

    WebView webView;

    TextView hintView;

    LinearLayout couponUrlsLayout;

    LinearLayout commissionLayout;

    LinearLayout noCommissionLayout;

    private TextView titleView;

    private TextView finishButton;

    private ImageView refreshButton;

    private ImageView backButton;

    TextView shareButton;

    TextView couponButton;

    int type;

    String url;

    String requestUrl;

    String title;

    private String cachedTitle;

    /**
     * Visited addresses in visiting order; the last entry is the current page.
     */
    List<String> urlHistory = new ArrayList<>();

    SuperUrlBean superUrl;

    /**
     * Address fragments for containsAnyOf, which matches each entry anywhere in a URL, not only at
     * its start.
     */
    List<String> allowedUrlPrefixes = new ArrayList<>();

    CouponInfoBean couponInfo;

    /**
     * Set once onStop has run; nothing in this class sets it back to false.
     */
    boolean stopped;

    boolean isFirstLoad = false;

    boolean loginRequired = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Stores is_goods_web as true for a logged-in user; the login redirects below store false
        // before leaving the screen.
        if (CheckUtils.isLogin(context)) {
            SharedPrefs.put(context, "is_goods_web", true);
        }
        webView = findViewById(R.id.test_wv);
        hintView = findViewById(R.id.activity_goods_web_hint);
        couponUrlsLayout = findViewById(R.id.get_coupon_urls);
        titleView = findViewById(R.id.activity_goods_web_title);
        finishButton = findViewById(R.id.activity_goods_web_finish);

        allowedUrlPrefixes.add("https://detail.tmall.hk/hk/item.htm");
        allowedUrlPrefixes.add("https://detail.tmall.com/item.htm");//tmall
        allowedUrlPrefixes.add("");
        allowedUrlPrefixes.add("https://detail.m.tmall.com/item.htm");
        allowedUrlPrefixes.add("https://detail.m.tmall.hk/item.htm");
        allowedUrlPrefixes.add("https://h5.m.taobao.com/trip/travel-detail/index/index.html");
        allowedUrlPrefixes.add("");
        allowedUrlPrefixes.add("https://detail.m.liangxinyao.com/item.htm");
        allowedUrlPrefixes.add("https://h5.m.taobao.com/need/weex/container.html");
        allowedUrlPrefixes.add("https://market.m.taobao.com/app/dinamic/h5-tb-detail/index.html");
        allowedUrlPrefixes.add("https://market.m.taobao.com/app/mtb/h5-tb-detail-old/index.html");

        commissionLayout = findViewById(R.id.activity_goods_web_show_commission);
        noCommissionLayout = findViewById(R.id.activity_goods_web_nocommission);
        refreshButton = findViewById(R.id.activity_goods_web_iv_refresh);
        backButton = findViewById(R.id.activity_goods_web_back);
        shareButton = findViewById(R.id.activity_goods_web_share);
        couponButton = findViewById(R.id.activity_goods_web_get_coupon);
        type = getIntent().getIntExtra("type",0);
        Logger.log("type   " + type);
        // Type 1 appends the stored entries in list order, so title ends up as the last entry's
        // title: entries A then B give title B. url stays unset.
        if (type==1){
            List<WebUrlBean> webUrlBeanList = SearchHistory.getWebUrls();
            if (webUrlBeanList!=null){
                for (WebUrlBean bean:webUrlBeanList){
                    Logger.log(bean.getId()+"   "+bean.getUrl());
                    urlHistory.add(bean.getUrl());
                    title = bean.getTitle();
                }
            }
        }else if (type == 2){
            // Type 2 saves the intent's address with a null id; any other type leaves url and
            // title null.
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            Logger.log(url+"   "+title);
            WebUrlBean webUrlBean = new WebUrlBean(null, url, title);
            SearchHistory.addWebUrl(webUrlBean);
        }
        titleView.setText(title);
        // The only network request started during setup.
        ApiClient.getSuperUrl(new GoodsWebLoadCallback(this));
    }

    @Override
    protected void initData() {

    }

    /**
     * For type 1, urlHistory must be non-empty, because get(size - 1) on an empty list throws
     * IndexOutOfBoundsException; other types load the url field.
     */
    final void loadInitialUrl() {
        if (type==1){
            webView.loadUrl(urlHistory.get(urlHistory.size()-1));
        }else {
            webView.loadUrl(url);
        }
        webView.getSettings().setJavaScriptEnabled(true);

        // The client and the key listener both receive this activity.
        webView.setWebViewClient(new GoodsWebViewClient(this));
        webView.setOnKeyListener(new GoodsWebKeyListener(this));
    }

    @Override
    protected void initListener() {
        hintView.setOnClickListener(this);
        couponUrlsLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        couponButton.setOnClickListener(this);
        noCommissionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_goods_web_finish:
                finish();
                break;
            case R.id.activity_goods_web_iv_refresh:
                // Spins the refresh icon once, from 0 to 360 degrees over 1500 ms, while the page
                // reloads.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(refreshButton, "rotation", 0f, 360f);
                objectAnimator.setDuration(1500);
                objectAnimator.start();
                // Reloads the newest history entry, so [A, B] reloads B; with an empty history it
                // falls back to url.
                if (urlHistory.size()>=1){
                    webView.loadUrl(urlHistory.get(urlHistory.size()-1));
                }else{
                    webView.loadUrl(url);
                }
                break;
            case R.id.activity_goods_web_back:
                if (urlHistory.size()>0){
                    // With a single entry, the history and its stored copy are cleared, url is
                    // loaded and all four overlay panels are hidden.
                    if (urlHistory.size()==1){
                        urlHistory.clear();
                        SearchHistory.clearWebUrls();
                        webView.loadUrl(url);
                        hintView.setVisibility(View.GONE);
                        couponUrlsLayout.setVisibility(View.GONE);
                        commissionLayout.setVisibility(View.GONE);
                        noCommissionLayout.setVisibility(View.GONE);
                    }else {
                        // Steps back one entry: with [A, B, C] it loads B and deletes C from
                        // SearchHistory and from the list, leaving [A, B]. The previous address is
                        // read before the removal shrinks the list.
                        String previousUrl = urlHistory.get(urlHistory.size()-2);
                        webView.loadUrl(previousUrl);
                        Uri uri = Uri.parse(previousUrl);
                        String couponUrl = uri.getQueryParameter("");
                        SearchHistory.deleteWebUrl(urlHistory.get(urlHistory.size() - 1));
                        urlHistory.remove(urlHistory.size() - 1);
                        Log.e("test", "onKey: " + previousUrl);
                        // The hint and coupon row appear only when couponUrl, read from the
                        // previous address's query, is non-empty and the address test passes;
                        // otherwise all four panels are hidden.
                        if ((previousUrl.indexOf("detail.m.tmall.com") != -1 || previousUrl.indexOf("") != -1 || previousUrl.indexOf("detail.tmall.com") != -1) && !TextUtils.isEmpty(couponUrl)) {
                            Log.e("test", "" + previousUrl);
                            hintView.setVisibility(View.VISIBLE);
                            couponUrlsLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (previousUrl.indexOf("itemDetail") != -1) {
                                hintView.setVisibility(View.GONE);
                                couponUrlsLayout.setVisibility(View.GONE);
                                commissionLayout.setVisibility(View.GONE);
                                noCommissionLayout.setVisibility(View.GONE);
                            } else {
                                hintView.setVisibility(View.GONE);
                                couponUrlsLayout.setVisibility(View.GONE);
                                commissionLayout.setVisibility(View.GONE);
                                noCommissionLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                }else {
                    // No history is left, so back closes the screen.
                    finish();
                }
                break;
            case R.id.get_coupon_urls:
                // Without a login, is_goods_web is set false and LoginActivity opens with index -3
                // under request code 13; a return code of 200 refetches coupon data.
                if (CheckUtils.isLogin(context)) {
                    fetchCouponInfo();
                }else {
                    SharedPrefs.put(context, "is_goods_web", false);
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("index", -3);
                    startActivityForResult(intent, 13);
                }
                break;
            case R.id.activity_goods_web_share:
                // Share does nothing until couponInfo has been fetched; the whole object goes to
                // the share screen as the serializable extra data.
                if (couponInfo!=null) {
                    MobclickAgent.onEvent(context, "particulars_share", ChannelUtil.getMetaData(context,"UMENG_CHANNEL"));
                    Intent intent = new Intent(context, CreatShareActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", couponInfo);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "");
                    startActivity(intent);
                }
                break;
            case R.id.activity_goods_web_get_coupon:
                if (CheckUtils.isLogin(context)) {
                    // A logged-in click does nothing while couponInfo is null.
                    if (couponInfo != null) {
                        String coupon_url = couponInfo.getData().getCoupon_click_url();
                        if (CheckUtils.isAppInstalled(context, "")) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(coupon_url.replaceFirst("https://", "").replaceFirst("http://", ""));
                                intent.setData(content_url);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                MobclickAgent.onEvent(context, "particulars_coupon", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                                Intent intent = new Intent(context, CouponActivity.class);
                                intent.putExtra("url", couponInfo.getData().getCoupon_click_url());
                                intent.putExtra("title", "");
                                intent.putExtra("type", "");
                                startActivity(intent);
                            }
                        } else {
                            MobclickAgent.onEvent(context, "particulars_coupon", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                            Intent intent = new Intent(context, CouponActivity.class);
                            intent.putExtra("url", couponInfo.getData().getCoupon_click_url());
                            intent.putExtra("title", "");
                            intent.putExtra("type", "");
                            startActivity(intent);
                        }
                    }
                }else {
                    SharedPrefs.put(context, "is_goods_web", false);
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("index", -3);
                    startActivityForResult(intent, 13);
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public String getAuthUrl() {
        return couponInfo != null && couponInfo.getData() != null ?
                couponInfo.getData().getAuth_url() : null;
    }

    @Override
    public void reloadData() {
        fetchCouponInfo();
    }

    /**
     * Sends requestUrl to the coupon-info request, with the response handled by
     * GoodsWebCouponCallback. It is called by the coupon row, by reloadData and by a successful
     * login return.
     */
    final void fetchCouponInfo() {
        ApiClient.getCouponInfo(requestUrl, new GoodsWebCouponCallback(this));
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    public boolean containsAnyOf(String url, List<String> prefixes) {
        boolean result = false;
        for (String s: prefixes) {
            if(url.indexOf(s)!=-1){
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any launched activity that returns 200 triggers a
        // refetch.
        if(resultCode==200){
            fetchCouponInfo();
        }
    }
}
