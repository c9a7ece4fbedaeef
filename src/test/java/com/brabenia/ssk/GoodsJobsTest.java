/*
 * End-to-end Robolectric tests for goods detail, favourites, coupons, the high-commission area,
 * the welfare web page and the in-app goods browser, each run against the reset backend. Tests
 * open a screen with start and act through clicks, JS bridge calls or direct WebViewClient
 * callbacks. Robolectric does not launch started activities by itself, so the tests take each
 * intent from nextStarted and start it by hand. Between steps they wait for looper-delivered
 * network answers with waitUntil, settle or answerCallsInFlight, then assert on view texts,
 * started intents and backend-driven state.
 */
package com.brabenia.ssk;

import static com.brabenia.ssk.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabenia.ssk.activity.*;
import com.brabenia.ssk.bean.*;
import com.brabenia.ssk.util.SearchHistory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

public class GoodsJobsTest extends AppTestBase {

    private String host() {
        return app.getString(R.string.api_host);
    }

    /**
     * Logs in through the phone login page with this account from the reset data. Its answers
     * drive most of the expected texts below.
     */
    private void loginZhangsan() {
        login("13800000001", "123456");
    }

    private static RecyclerView shown(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Waits until the list's adapter has at least one item. It then measures and lays out the
        // list at exactly 1080 by 4000 px, so rows are bound and tap can find their view holders.
        waitUntil("list " + id, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static void tap(RecyclerView rv, int pos) {
        View v = rv.findViewHolderForAdapterPosition(pos).itemView;
        // Descends through first children until it reaches a view with a click listener. The row
        // at pos must be laid out, and the listener must sit on this first-child chain, or the
        // lookup or the cast fails.
        while (!v.hasOnClickListeners()) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        v.performClick();
    }

    private static void back(Activity a) {
        // Sends both key down and key up, as a real back press does, so handling on either event
        // runs.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static WebViewClient client(WebView wv) {
        return shadowOf(wv).getWebViewClient();
    }

    private static void js(WebView wv, String method) throws Exception {
        // Fetches the object the page registered under the name android and calls the named public
        // no-argument method on it, as page script would. settle then lets any requests it sent
        // answer.
        Object bridge = shadowOf(wv).getJavascriptInterface("android");
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        settle();
    }

    private GoodsParticularsActivity homeGoods(int pos) {
        tap(shown(start(MainActivity.class), fragment_main_rv_goods), pos);
        // Robolectric only records the start, so the detail page is built from the intent the tap
        // produced.
        GoodsParticularsActivity d = start(GoodsParticularsActivity.class, nextStarted());
        settle();
        return d;
    }

    private HighCommissionActivity highCommission() {
        return start(HighCommissionActivity.class, new Intent(app, HighCommissionActivity.class).putExtra("title", "高佣专区"));
    }

    @Test
    public void goodsDetailShowsGoodsCommissionDescriptionAndGuessYouLike() {
        loginZhangsan();
        GoodsParticularsActivity d = homeGoods(0);
        ViewGroup desc = d.findViewById(activity_goods_particulars_ll_detail);
        // The page is ready once the description holds two views, the commission shows a price,
        // and the seek bar's max is 3.
        waitUntil("detail", () -> desc.getChildCount() == 2 && text(d, activity_goods_particulars_commission).contains("¥")
                && ((SeekBar) d.findViewById(activity_goods_particulars_sb)).getMax() == 3);
        assertEquals(Arrays.asList("欧莱雅玻尿酸精华", "券 ¥50", "¥ 149", "天猫价 ¥199", "月销量 8650", "分享赚¥7.45"),
                Arrays.asList(text(d, activity_goods_particulars_title), text(d, activity_goods_particulars_coupon_price),
                        text(d, activity_goods_particulars_new_price), text(d, activity_goods_particulars_old_price),
                        text(d, activity_goods_particulars_sales), text(d, activity_goods_particulars_commission)));
        assertEquals(View.VISIBLE, d.findViewById(activity_goods_particulars_banner).getVisibility());
        RecyclerView like = shown(d, activity_commodity_particulars_rv);
        assertEquals(4, like.getAdapter().getItemCount());
        View first = desc.getChildAt(0);
        // Tapping a guess-you-like item swaps the goods inside the same activity. The old first
        // description view being replaced marks the arrival of the new data.
        tap(like, 1);
        waitUntil("its description", () -> desc.getChildAt(0) != first);
        assertEquals(2, desc.getChildCount());
        assertEquals("完美日记口红", text(d, activity_goods_particulars_title));
        // The first back restores the previous goods in place, and only a second back finishes the
        // activity.
        back(d);
        assertEquals("欧莱雅玻尿酸精华", text(d, activity_goods_particulars_title));
        back(d);
        assertTrue(d.isFinishing());
    }

    @Test
    public void backAfterABackStillReturnsToTheGoodsShownBefore() {
        GoodsParticularsActivity d = homeGoods(0);
        tap(shown(d, activity_commodity_particulars_rv), 1);
        // Draining the answers after every step keeps the history order fixed: the start goods,
        // the first like item, then the second. Back pops to the first like item, a new tap pushes
        // again, and the final back must show the first like item once more.
        answerCallsInFlight();
        String shownBefore = text(d, activity_goods_particulars_title);
        tap(shown(d, activity_commodity_particulars_rv), 0);
        answerCallsInFlight();
        back(d);
        answerCallsInFlight();
        tap(shown(d, activity_commodity_particulars_rv), 1);
        answerCallsInFlight();
        back(d);
        assertEquals(shownBefore, text(d, activity_goods_particulars_title));
    }

    @Test
    public void heartAsksForLoginThenKeepsTheGoodsInFavouritesThatMineListsAndOpens() {
        GoodsParticularsActivity d = homeGoods(0);
        // Not logged in yet, so the heart starts the login page with index -3 instead of saving.
        click(d, activity_goods_particulars_ll_sollect);
        Intent toLogin = nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(-3, toLogin.getIntExtra("index", 0));
        loginZhangsan();
        // Hands the detail page result code 200 for the login intent, as if the login page had
        // returned it.
        shadowOf(d).receiveResult(toLogin, 200, null);
        // The logged-in commission text is the sign that the page reloaded after the result.
        waitUntil("commission", () -> text(d, activity_goods_particulars_commission).equals("分享赚¥7.45"));
        click(d, activity_goods_particulars_ll_sollect);
        assertEquals("已收藏", text(d, activity_goods_particulars_sollect_status));
        MainActivity m = start(MainActivity.class);
        ((RadioGroup) m.findViewById(activity_main_rgs)).getChildAt(4).performClick();
        settle();
        click(m, fragment_mine_ll_sollect);
        ActivityController<SollectActivity> c = build(SollectActivity.class, nextStarted()).setup();
        RecyclerView rv = shown(c.get(), activity_sollect_rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("欧莱雅玻尿酸精华", text(c.get(), item_sollect_title).trim());
        assertEquals("预估佣金¥14.9", text(c.get(), item_sollect_tv_commission));
        tap(rv, 0);
        GoodsParticularsActivity again = start(GoodsParticularsActivity.class, nextStarted());
        assertEquals("已收藏", text(again, activity_goods_particulars_sollect_status));
        click(again, activity_goods_particulars_ll_sollect);
        assertEquals("收藏", text(again, activity_goods_particulars_sollect_status));
        // After pause and resume, the favourites list must be empty, reflecting the removal made
        // on the detail page.
        c.pause().resume();
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void floatingHeartsStartOnATapAndStopOnTheNext() {
        GoodsParticularsActivity d = homeGoods(0);
        int[] hearts = {0};
        ((ViewGroup) d.findViewById(heart_layout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                hearts[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        click(d, activity_goods_particulars_rl_sollect);
        waitUntil("hearts", () -> hearts[0] > 0);
        click(d, activity_goods_particulars_rl_sollect);
        settle();
        // Takes the count once the second tap has settled. Two more settles of about half a second
        // each must add no hearts.
        int stopped = hearts[0];
        settle();
        settle();
        assertEquals(stopped, hearts[0]);
    }

    @Test
    public void couponButtonOpensTheCouponPageWhichHandsWechatPayToAnotherApp() {
        loginZhangsan();
        GoodsParticularsActivity d = homeGoods(0);
        waitUntil("coupon", () -> text(d, activity_goods_particulars_commission).contains("¥"));
        click(d, activity_goods_particulars_get_coupon);
        Intent i = nextStarted();
        // The expected coupon URL is built on api_host with the goods id and pid query parameters.
        assertEquals(host() + "/tb/coupon?id=600000000001&pid=10001", i.getStringExtra("url"));
        CouponActivity c = start(CouponActivity.class, i);
        assertEquals("领券购买", text(c, activity_coupon_title));
        WebView wv = c.findViewById(activity_coupon_wv);
        assertEquals(i.getStringExtra("url"), shadowOf(wv).getLastLoadedUrl());
        assertTrue(client(wv).shouldOverrideUrlLoading(wv, "weixin://wap/pay?prepayid=wx1"));
        assertEquals("weixin://wap/pay?prepayid=wx1", nextStarted().getDataString());
    }

    @Test
    public void highCommissionGridForShopOwnersLoadsMoreRefreshesAndOpensGoods() {
        // The level is raised to 2 before login, so the login fetches a user allowed into the
        // area. The gate test shows what lower levels get.
        backend.setUserLevel(10001, 2);
        loginZhangsan();
        HighCommissionActivity h = highCommission();
        RecyclerView grid = shown(h, goods_pager_rv);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, h.findViewById(activity_high_commission_iv).getVisibility());
        SmartRefreshLayout refresh = h.findViewById(goods_pager_refreshLayout);
        List<RefreshState> states = new ArrayList<>();
        // Records every state change, so the wait can tell a finished load from one that never
        // started.
        refresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState old, RefreshState state) {
                states.add(state);
            }
        });
        refresh.autoLoadMore();
        // LoadFinish in the record proves a load ran, and the None state means it has fully ended.
        waitInTime("next page answered", () -> states.contains(RefreshState.LoadFinish) && refresh.getState() == RefreshState.None);
        RecyclerView.Adapter<?> first = grid.getAdapter();
        assertEquals(10, first.getItemCount());
        refresh.autoRefresh();
        // A refresh installs a new adapter, so a different instance marks the refreshed data.
        waitInTime("refreshed", () -> grid.getAdapter() != first);
        tap(grid, 1);
        assertEquals("完美日记口红", ((CommonGoodsBean.DataBean) nextStarted().getSerializableExtra("goods")).getShort_title());
    }

    @Test
    public void highCommissionGateSendsLoggedOutAndLevelOneUsersAway() {
        // Round 0 runs logged out. Round 1 runs after the login at the end of round 0, with the
        // account's level from the reset data. Both rounds must show the upgrade dialog.
        for (int round = 0; round < 2; round++) {
            HighCommissionActivity h = highCommission();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("升级为店主后即可查看高佣商品"));
            dialog.findViewById(dialog_level_limit_close).performClick();
            assertTrue(h.isFinishing());
            loginZhangsan();
        }
    }

    @Test
    public void detailGivesShopOwnersTheirCommissionAndClosesForInvalidGoods() {
        backend.setUserLevel(10001, 2);
        loginZhangsan();
        RecyclerView grid = shown(highCommission(), goods_pager_rv);
        tap(grid, 1);
        GoodsParticularsActivity d = start(GoodsParticularsActivity.class, nextStarted());
        waitUntil("commission", () -> text(d, activity_goods_particulars_commission).equals("分享赚¥13.98"));
        TextView vip = d.findViewById(activity_goods_particulars_vip_commission);
        // The VIP commission view must be drawn with the strike-through paint flag.
        assertTrue((vip.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The grid page is still open, so item 0 can be tapped. Its detail page closes itself
        // after loading.
        tap(grid, 0);
        GoodsParticularsActivity invalid = start(GoodsParticularsActivity.class, nextStarted());
        waitUntil("closed", invalid::isFinishing);
    }

    @Test
    public void welfarePageRefreshesTheUserPaysThroughAlipayOrWechatAndGives998() throws Exception {
        loginZhangsan();
        ((RadioGroup) start(MainActivity.class).findViewById(activity_main_rgs)).getChildAt(2).performClick();
        Intent i = nextStarted();
        WebActivity w = start(WebActivity.class, i);
        assertEquals("福利社", text(w, activity_web_title));
        WebView wv = w.findViewById(activity_web_wv);
        assertEquals(i.getStringExtra("url"), shadowOf(wv).getLastLoadedUrl());
        // The level is changed on the backend only. The JS refreshUserInfo call must fetch it into
        // the static user info.
        backend.setUserLevel(10001, 2);
        js(wv, "refreshUserInfo");
        waitUntil("user", () -> BaseActivity.mUserInfo.getUser_level() == 2);
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "Launcher");
        IntentFilter alipays = new IntentFilter(Intent.ACTION_VIEW);
        alipays.addCategory(Intent.CATEGORY_DEFAULT);
        alipays.addDataScheme("alipays");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(alipay, alipays);
        // With canGoBack true, the client's handling of the payment URL must call goBack exactly
        // once and leave the welfare URL as the last one loaded.
        shadowOf(wv).setCanGoBack(true);
        assertTrue(client(wv).shouldOverrideUrlLoading(wv, "https://mclient.alipay.com/home/exterfaceAssign.htm?service=alipay.wap.create.direct.pay.by.user"));
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertEquals(i.getStringExtra("url"), shadowOf(wv).getLastLoadedUrl());
        assertTrue(client(wv).shouldOverrideUrlLoading(wv, "weixin://wap/pay?prepayid=wx2"));
        assertEquals("weixin://wap/pay?prepayid=wx2", nextStarted().getDataString());
        back(w);
        // Back closes the page with result code 998 for its caller.
        assertEquals(998, shadowOf(w).getResultCode());
        assertTrue(w.isFinishing());
    }

    /**
     * Opens the goods browser at url with type 2. The restore test below reopens it with type 1
     * and no url.
     */
    private GoodsWebActivity browse(String url) {
        return start(GoodsWebActivity.class, new Intent(app, GoodsWebActivity.class)
                .putExtra("url", url).putExtra("title", "超级搜").putExtra("type", 2));
    }

    private static WebView loaded(GoodsWebActivity g, String url) {
        WebView wv = g.findViewById(test_wv);
        waitUntil(url, () -> url.equals(shadowOf(wv).getLastLoadedUrl()));
        return wv;
    }

    private static void follow(WebView wv, String url) {
        // Feeds the client a navigation plus its page-finished callback, as the WebView would for
        // a link tap. The stack test shows that each call adds the URL to the stored history.
        client(wv).shouldOverrideUrlLoading(wv, url);
        client(wv).onPageFinished(wv, url);
    }

    private static List<String> stack() {
        List<String> urls = new ArrayList<>();
        // Reads the browser history in stored order, oldest first, as the expected lists assume.
        for (WebUrlBean b : SearchHistory.getWebUrls()) {
            urls.add(b.getUrl());
        }
        return urls;
    }

    private static boolean shows(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void taobaoBrowserFindsTheCouponOfAGoodsPageSharesItAndWalksBack() {
        loginZhangsan();
        String search = host() + "/tb/search.htm?q=口红";
        String item = host() + "/tb/item.htm?id=600000000009";
        String other = host() + "/tb/item.htm?id=1";
        GoodsWebActivity g = browse(search);
        WebView wv = loaded(g, search);
        // follow moves to the goods page, whose id the coupon button then looks up.
        follow(wv, item);
        click(g, get_coupon_urls);
        // A goods with a coupon shows the commission bar. The other URL below, id 1, shows the
        // no-commission bar instead.
        waitUntil("commission bar", () -> shows(g, activity_goods_web_show_commission));
        String coupon = host() + "/tb/coupon?id=600000000009&pid=10001";
        click(g, activity_goods_web_get_coupon);
        assertEquals(coupon, nextStarted().getStringExtra("url"));
        click(g, activity_goods_web_share);
        Intent share = nextStarted();
        assertTrue(share.getSerializableExtra("data") instanceof CouponInfoBean);
        // The share page text is the fixed link label followed by the coupon URL.
        assertEquals("【下单链接】" + coupon, text(start(CreatShareActivity.class, share), activity_creat_share_content));
        follow(wv, other);
        click(g, get_coupon_urls);
        waitUntil("no-commission bar", () -> shows(g, activity_goods_web_nocommission));
        // All three pages are in history. Two backs reload item and then search and empty the
        // stored list, and a third back finishes the activity.
        assertEquals(Arrays.asList(search, item, other), stack());
        click(g, activity_goods_web_back);
        assertEquals(item, shadowOf(wv).getLastLoadedUrl());
        click(g, activity_goods_web_back);
        assertEquals(search, shadowOf(wv).getLastLoadedUrl());
        assertEquals(0, stack().size());
        click(g, activity_goods_web_back);
        assertTrue(g.isFinishing());
    }

    @Test
    public void browserStackIsStoredAndRestoredThroughGreenDao() {
        String search = host() + "/tb/search.htm";
        GoodsWebActivity g = browse(search);
        WebView wv = loaded(g, search);
        follow(wv, search + "?q=1");
        follow(wv, search + "?q=2");
        // Finishing keeps the stored history. A new activity with type 1 and no url reopens the
        // last entry, q=2, with the saved title.
        g.finish();
        GoodsWebActivity restored = start(GoodsWebActivity.class, new Intent(app, GoodsWebActivity.class).putExtra("type", 1));
        wv = loaded(restored, search + "?q=2");
        assertEquals("超级搜", text(restored, activity_goods_web_title));
        click(restored, activity_goods_web_back);
        assertEquals(search + "?q=1", shadowOf(wv).getLastLoadedUrl());
        // Back pops q=2 from storage, leaving the two earlier entries.
        assertEquals(Arrays.asList(search, search + "?q=1"), stack());
    }

    @Test
    public void authorisationPageGivenFromTheBrowserBridgesBackRefreshAndShare() throws Exception {
        // Uses the second account, whose coupon lookup leads to the authorisation page rather than
        // the commission bar.
        login("13800000002", "654321");
        String item = host() + "/tb/item.htm?id=600000000009";
        GoodsWebActivity g = browse(item);
        follow(loaded(g, item), item);
        click(g, get_coupon_urls);
        // The auth page starts only after a request answers, so peeking waits without consuming
        // the intent.
        waitUntil("auth page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = nextStarted();
        AuthWebActivity a = start(AuthWebActivity.class, i);
        assertEquals("淘宝授权", text(a, activity_auth_web_title));
        WebView wv = a.findViewById(activity_auth_webview);
        assertEquals(i.getStringExtra("url"), shadowOf(wv).getLastLoadedUrl());
        js(wv, "startShare");
        assertEquals(DetailShareActivity.class.getName(), nextStarted().getComponent().getClassName());
        js(wv, "back");
        // Passes the auth page's own result code back to the browser, which then must not reopen
        // the page.
        shadowOf(g).receiveResult(i, shadowOf(a).getResultCode(), null);
        settle();
        assertNull("left without agreeing: not opened again", shadowOf(app).peekNextStartedActivity());
        a = start(AuthWebActivity.class, i);
        wv = a.findViewById(activity_auth_webview);
        // Calls the backend's auth URL directly with agree=1 inserted as the first query
        // parameter, giving consent outside the WebView.
        new URL(i.getStringExtra("url").replace("auth?", "auth?agree=1&")).openStream().close();
        // Cleared so the assertion proves that refreshUserInfo loaded the user again.
        BaseActivity.mUserInfo = null;
        js(wv, "refreshUserInfo");
        assertEquals(10002, BaseActivity.mUserInfo.getUser_id());
        js(wv, "back");
        assertTrue(a.isFinishing());
        // With consent given, the same result now leads the browser to show the commission bar.
        shadowOf(g).receiveResult(i, shadowOf(a).getResultCode(), null);
        waitUntil("commission bar", () -> shows(g, activity_goods_web_show_commission));
    }
}
