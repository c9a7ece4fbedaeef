/*
 * Drives MainActivity and its home tab under Robolectric, clicking real views and checking which
 * activity each click starts and which extras it carries, against the `backend` data held by
 * AppTestBase. Tests that need a loaded home tab go through home(), which waits until each home
 * list has its expected count. Lists inside AreaGoodsActivity are found by page(), which picks the
 * RecyclerView on the ViewPager child currently scrolled into view. Some tests first edit the
 * backend's goods or seed JSON through field(), so later requests serve the changed data. opened()
 * reads the next started intent and checks its target class, so clicks and checks must alternate
 * in that order.
 */
package com.brabenia.ssk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jpush.android.api.JPushInterface;

import com.brabenia.ssk.activity.AreaGoodsActivity;
import com.brabenia.ssk.activity.GoodsParticularsActivity;
import com.brabenia.ssk.activity.LoginActivity;
import com.brabenia.ssk.activity.MainActivity;
import com.brabenia.ssk.activity.SeekActivity;
import com.brabenia.ssk.activity.VideoActivity;
import com.brabenia.ssk.activity.WebActivity;
import com.brabenia.ssk.api.ChannelUtil;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.bean.CommonGoodsBean;
import com.brabenia.ssk.config.ApiUrls;
import com.brabenia.ssk.view.PayDialog;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The helpers used throughout (start, settle, login, idle, waitInTime, nextStarted, texts, click,
 * field) and the `app` and `backend` fields come from AppTestBase.
 */
public class HomeJobsTest extends AppTestBase {

    /** 标签 0、1、3、4 显示各自的 fragment；福利社让未登录用户去登录，bus 上的 "login" 之后能打开 */
    @Test
    public void tabsSwitchAndWelfareOpensInvitePageOnceLoggedIn() {
        MainActivity main = start(MainActivity.class);
        RadioGroup tabs = main.findViewById(R.id.activity_main_rgs);
        // Tabs are visited in the order 1, 3, 4, 0, so every click moves away from the fragment
        // shown before it; shown[i] is the simple name expected for the single unhidden fragment
        // after order[i].
        int[] order = {1, 3, 4, 0};
        String[] shown = {"BrandFragment", "ShowFragment", "MineFragment", "HomeFragment"};
        for (int i = 0; i < order.length; i++) {
            tabs.getChildAt(order[i]).performClick();
            // settle() runs before shown() so the tab switch has been applied to the fragments it
            // inspects.
            settle();
            assertEquals(shown[i], shown(main));
        }
        // Tab 2 while logged out starts LoginActivity with index 2 and leaves tab 0 checked, so
        // the bottom bar never lands on the welfare tab.
        tabs.getChildAt(2).performClick();
        assertEquals(2, opened(LoginActivity.class).getIntExtra("index", -1));
        assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
        // After login the same tab opens the invite page, whose URL is rebuilt here from the
        // stored token and version name, and tab 0 still stays checked.
        login("13800000001", "123456");
        tabs.getChildAt(2).performClick();
        Intent web = opened(WebActivity.class);
        assertEquals(ApiUrls.getInviteUrl(1, token(), ChannelUtil.getVersionName(app)), web.getStringExtra("url"));
        assertEquals("福利社", web.getStringExtra("title"));
        assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
    }

    /** 已登录启动时设置 JPush 别名；index 选标签；show_pay 0 弹出升级页 */
    @Test
    public void indexPicksTabAndShowPayOffersUpgrade() {
        // Clearing the alias first makes the check below prove that starting MainActivity logged
        // in sets it to "10001", the user id of this account.
        JPushInterface.setAlias(app, 0, null);
        login("13800000001", "123456");
        // index 4 should select the Mine tab and show_pay 0 should raise the upgrade dialog, whose
        // pay button opens the upgrade page.
        MainActivity main = start(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("index", 4).putExtra("show_pay", 0));
        settle();
        assertEquals("10001", JPushInterface.getAlias());
        assertTrue(((RadioButton) ((RadioGroup) main.findViewById(R.id.activity_main_rgs)).getChildAt(4)).isChecked());
        assertEquals("MineFragment", shown(main));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_shopper_pay).performClick();
        Intent web = opened(WebActivity.class);
        assertEquals(ApiUrls.getUpgradeUrl(token()), web.getStringExtra("url"));
        assertEquals("升级店主", web.getStringExtra("title"));
    }

    /** 只用 context 建的升级弹窗也能显示 */
    @Test
    public void upgradeDialogBuiltWithTheContextAloneShows() {
        // PayDialog is built from the activity alone, with no other arguments.
        PayDialog dialog = new PayDialog(start(MainActivity.class));
        dialog.show();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_shopper_pay));
    }

    /** 按一次返回提示，1.5 秒内再按回桌面；过了 1.5 秒再提示 */
    @Test
    public void backTwiceWithinOneAndHalfSecondsLeaves() {
        // First back press shows the toast (count 1); idle(1600) passes the 1.5 s window, so the
        // second press is again treated as a first one: a second toast, count 2, and no activity
        // started. The third press falls inside the window and starts the HOME intent.
        MainActivity main = start(MainActivity.class);
        back(main);
        assertEquals("再按一次退出程序", lastToast());
        idle(1600);
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());
        back(main);
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    /** 调试按钮：把二维码画进 R.id.bitmap，复制一段文字 */
    @Test
    public void debugButtonsDrawQrCodeAndCopyText() {
        // Each debug button is checked by its visible effect: a drawable in R.id.bitmap and the
        // clipboard's first item.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_create_bitmap);
        assertNotNull(((ImageView) main.findViewById(R.id.bitmap)).getDrawable());
        click(main, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("这个是复制的文本", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** 精选加后台的分类；点分类打开它的商品（status 0）：加载更多、价格正反排序、详情 */
    @Test
    public void categoryChipOpensItsGoodsSortedAndPaged() throws Exception {
        // Sixteen copies of the first goods item with ids 100 to 115 enlarge the catalogue, so a
        // category list fills a 20-item first page and load-more adds more (21 in total below).
        List<JsonObject> goods = field(field(backend, "data"), "goods");
        for (int i = 0; i < 16; i++) {
            JsonObject copy = goods.get(0).deepCopy();
            copy.addProperty("id", 100 + i);
            goods.add(copy);
        }
        RecyclerView chips = home().findViewById(R.id.fragment_main_rv_classify);
        assertEquals(Arrays.asList("精选", "女装", "美妆", "食品", "数码"), texts(chips));
        // The first chip (精选) starts nothing; the third (美妆) opens AreaGoodsActivity with cate_id
        // "2" and status 0.
        chips.getChildAt(0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        chips.getChildAt(2).performClick();
        Intent intent = opened(AreaGoodsActivity.class);
        assertEquals("2", intent.getStringExtra("cate_id"));
        assertEquals(0, intent.getIntExtra("status", -1));
        assertEquals("美妆", intent.getStringExtra("title"));
        AreaGoodsActivity area = start(AreaGoodsActivity.class, intent);
        assertTrue(texts(area.getWindow().getDecorView()).contains("美妆"));
        RecyclerView list = page(area, 20);
        // The list's direct parent is the SmartRefreshLayout; one load-more takes it from 20 to 21
        // rows.
        pull((SmartRefreshLayout) list.getParent(), false, list, 21);
        // Tapping the price tab reloads a fresh 20-item page; a second tap reverses the order, so
        // the first title changes from 补水面膜20片 to 欧莱雅玻尿酸精华, the same goods whose detail is then
        // opened.
        tab(area, "券后价");
        assertEquals(Arrays.asList("补水面膜20片", "欧莱雅男士洗面奶"), titles(page(area, 20)).subList(0, 2));
        tab(area, "券后价");
        list = page(area, 20);
        assertEquals("欧莱雅玻尿酸精华", titles(list).get(0));
        list.getChildAt(0).performClick();
        assertEquals("欧莱雅玻尿酸精华", goods(opened(GoodsParticularsActivity.class)));
    }

    /** 四个专区时显示图片，点专区打开它的商品（status 1） */
    @Test
    public void areaTileOpensItsGoods() {
        MainActivity main = home();
        ImageView tile = main.findViewById(R.id.fragment_main_area_b);
        // Tile images load asynchronously, so the click waits for a drawable; tile b maps to type
        // "2", status 1 and 6 goods.
        waitInTime("the tiles", () -> tile.getDrawable() != null);
        tile.performClick();
        Intent intent = opened(AreaGoodsActivity.class);
        assertEquals("2", intent.getStringExtra("type"));
        assertEquals(1, intent.getIntExtra("status", -1));
        assertEquals("20元封顶", intent.getStringExtra("title"));
        assertEquals(Arrays.asList("良品铺子芒果干", "原木抽纸24包"), titles(page(start(AreaGoodsActivity.class, intent), 6)).subList(0, 2));
    }

    /** 不到四个专区：不显示图片，点了也不打开 */
    @Test
    public void areaTilesNeedFourAreas() throws Exception {
        // With the fourth area removed only three remain; answerCallsInFlight lets pending replies
        // land before the tiles are checked for no image and clicked without effect.
        seed().getAsJsonArray("areas").remove(3);
        MainActivity main = home();
        answerCallsInFlight();
        for (int id : new int[]{R.id.fragment_main_area_a, R.id.fragment_main_area_d}) {
            assertNull(((ImageView) main.findViewById(id)).getDrawable());
            click(main, id);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** 轮播图显示后台的图片，点击打开它的商品（status 2） */
    @Test
    public void bannerOpensItsGoods() {
        ViewGroup banner = home().findViewById(R.id.fragment_main_banner);
        // The banner's first child is its ViewPager; the wait needs all 3 pages in the adapter and
        // the first page's image loaded before clicking.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        waitInTime("the banner", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3
                && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        pages.getChildAt(0).performClick();
        Intent intent = opened(AreaGoodsActivity.class);
        assertEquals("1", intent.getStringExtra("banner_id"));
        assertEquals(2, intent.getIntExtra("status", -1));
        assertEquals("夏日清凉节", intent.getStringExtra("title"));
        RecyclerView list = page(start(AreaGoodsActivity.class, intent), 6);
        assertEquals("优衣库纯棉T恤", titles(list).get(0));
        list.getChildAt(0).performClick();
        assertEquals("优衣库纯棉T恤", goods(opened(GoodsParticularsActivity.class)));
    }

    /** 广告显示图片并打开页面；请求失败时隐藏 */
    @Test
    public void advertOpensItsPageAndHidesOnFailure() throws Exception {
        ImageView advert = home().findViewById(R.id.fragment_main_iv_advert);
        waitInTime("the advert", () -> advert.getDrawable() != null);
        advert.performClick();
        Intent web = opened(WebActivity.class);
        assertEquals(app.getString(R.string.api_host) + "/h5/new_intro", web.getStringExtra("url"));
        assertEquals("新人专区", web.getStringExtra("title"));
        // Removing "advert" from the seed makes that request fail for the next MainActivity, whose
        // advert view must then become GONE.
        seed().remove("advert");
        View failed = start(MainActivity.class).findViewById(R.id.fragment_main_iv_advert);
        waitInTime("the advert hidden", () -> failed.getVisibility() == View.GONE);
    }

    /** 推荐条是后台的商品，点击打开商品 */
    @Test
    public void recommendedStripOpensGoods() {
        RecyclerView strip = home().findViewById(R.id.fragment_main_rv_recommend);
        // The strip shows all 5 recommended goods; its second child opens 三只松鼠坚果礼盒.
        assertEquals(5, strip.getAdapter().getItemCount());
        strip.getChildAt(1).performClick();
        assertEquals("三只松鼠坚果礼盒", goods(opened(GoodsParticularsActivity.class)));
    }

    /** 图标：今日上新（status 3）和 邀请有礼、新人专区、联系客服 页面 */
    @Test
    public void activityIconsOpenTodaysNewAndPages() {
        RecyclerView icons = home().findViewById(R.id.fragment_main_rv_buy);
        // Icons 1 to 3 open WebActivity with the URLs built from the channel parameter; icon 0
        // opens today's new goods (status 3, 7 items).
        String param = ChannelUtil.getUrlParam(app);
        String[][] pages = {{"邀请有礼", ApiUrls.getInviteIntroUrl(param)}, {"新人专区", ApiUrls.getNewIntroUrl(param)},
                {"联系客服", ApiUrls.getContactUrl(param)}};
        for (int i = 0; i < pages.length; i++) {
            icons.getChildAt(i + 1).performClick();
            Intent web = opened(WebActivity.class);
            assertEquals(pages[i][0], web.getStringExtra("title"));
            assertEquals(pages[i][1], web.getStringExtra("url"));
        }
        icons.getChildAt(0).performClick();
        Intent intent = opened(AreaGoodsActivity.class);
        assertEquals(3, intent.getIntExtra("status", -1));
        assertEquals("今日上新", intent.getStringExtra("title"));
        RecyclerView list = page(start(AreaGoodsActivity.class, intent), 7);
        list.getChildAt(1).performClick();
        assertEquals("三只松鼠坚果礼盒", goods(opened(GoodsParticularsActivity.class)));
    }

    /** 宫格商品打开详情，视频图标打开播放 video_url 的 VideoActivity；搜索框打开 SeekActivity */
    @Test
    public void goodsGridOpensDetailAndVideoAndSearchBoxSeeks() {
        MainActivity main = home();
        RecyclerView grid = main.findViewById(R.id.fragment_main_rv_goods);
        grid.getChildAt(0).performClick();
        assertEquals("欧莱雅玻尿酸精华", goods(opened(GoodsParticularsActivity.class)));
        // The second grid item's video icon opens VideoActivity; the VideoView must hold the same
        // URI and be in START state.
        grid.getChildAt(1).findViewById(R.id.item_goods_particulars_ic_video).performClick();
        Intent intent = opened(VideoActivity.class);
        assertEquals(app.getString(R.string.api_host) + "/video/goods_3.mp4", intent.getStringExtra("video_url"));
        VideoView video = start(VideoActivity.class, intent).findViewById(R.id.activity_video_vv);
        assertEquals(intent.getStringExtra("video_url"), shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        click(main, R.id.fragment_main_ll_seek);
        opened(SeekActivity.class);
    }

    /** 每页 20 个：加载更多接上第 2 页；下拉刷新重载各区，商品从第 1 页起 */
    @Test
    public void loadMoreAppendsAndRefreshResets() throws Exception {
        MainActivity main = home();
        RecyclerView grid = main.findViewById(R.id.fragment_main_rv_goods);
        SmartRefreshLayout pull = main.findViewById(R.id.main_refreshLayout);
        List<String> first = titles(grid);
        // Load-more keeps the first 20 titles and appends 2 from page 2, giving 22.
        pull(pull, false, grid, 22);
        assertEquals(first, titles(grid).subList(0, 20));
        assertEquals(Arrays.asList("三只松鼠猪肉脯", "防摔手机壳"), titles(grid).subList(20, 22));
        // Dropping a category from the seed shows that the refresh reloads the category strip too
        // (5 to 4), not only the goods.
        seed().getAsJsonArray("categories").remove(3);
        // Refresh brings back exactly the first page's 20 titles, and the final load-more again
        // reaches 22, so paging restarted from page 1.
        pull(pull, true, grid, 20);
        assertEquals(first, titles(grid));
        waitInTime("the categories", () -> count(main.findViewById(R.id.fragment_main_rv_classify)) == 4);
        pull(pull, false, grid, 22);
    }

    /**
     * Returns only when the grid has 20 goods, the categories 5 chips, the icons 4 entries and the
     * recommend strip at least one; idle(100) then advances the looper a little more before
     * callers read children.
     */
    private MainActivity home() {
        MainActivity main = start(MainActivity.class);
        waitInTime("the home tab", () -> count(main.findViewById(R.id.fragment_main_rv_goods)) == 20
                && count(main.findViewById(R.id.fragment_main_rv_classify)) == 5
                && count(main.findViewById(R.id.fragment_main_rv_buy)) == 4
                && count(main.findViewById(R.id.fragment_main_rv_recommend)) > 0);
        idle(100);
        return main;
    }

    /**
     * A missing list or adapter counts as 0, so waits can poll before the view or its adapter
     * exists.
     */
    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Takes the intent from nextStarted() and fails unless it targets the given activity class.
     */
    private Intent opened(Class<? extends Activity> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Stored token, or "" when none is saved.
     */
    private String token() {
        return (String) SharedPrefs.get(app, "token", "");
    }

    /**
     * Reads the serializable "goods" extra as CommonGoodsBean.DataBean and returns its short title
     * for comparison.
     */
    private static String goods(Intent intent) {
        return ((CommonGoodsBean.DataBean) intent.getSerializableExtra("goods")).getShort_title();
    }

    /**
     * Concatenates the simple names of all unhidden fragments: one visible fragment gives its
     * name, none gives "", and two give a joined string that fails any single-name check.
     */
    private static String shown(Activity main) {
        String shown = "";
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            shown += fragment.isHidden() ? "" : fragment.getClass().getSimpleName();
        }
        return shown;
    }

    /**
     * Only an ACTION_DOWN key event is dispatched for each press.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Reads only children currently laid out, not the whole adapter, and trims each short title.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_main_fragment_tv_short_title)).getText().toString().trim());
        }
        return titles;
    }

    /**
     * Descends through first children until it reaches the row of ClipPagerTitleView tabs, then
     * clicks each tab whose text equals the title.
     */
    private static void tab(Activity area, String title) {
        ViewGroup tabs = area.findViewById(R.id.activity_area_goods_indicator);
        while (!(tabs.getChildAt(0) instanceof ClipPagerTitleView)) {
            tabs = (ViewGroup) tabs.getChildAt(0);
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((ClipPagerTitleView) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
            }
        }
    }

    /**
     * The one-element array lets the lambda hand back the list it found.
     */
    private static RecyclerView page(Activity area, int count) {
        ViewPager pager = area.findViewById(R.id.activity_area_goods_vp);
        RecyclerView[] list = new RecyclerView[1];
        waitInTime("the goods page", () -> {
            // computeScroll() finishes a pending scroll, so the child whose left edge equals the
            // pager's scrollX is the page on screen; that page's RecyclerView is polled until it
            // holds `count` items.
            pager.computeScroll(); // 同绘制时一样
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    list[0] = pager.getChildAt(i).findViewById(R.id.goods_pager_rv);
                }
            }
            return count(list[0]) == count;
        });
        idle(100);
        return list[0];
    }

    /**
     * Waits for any earlier refresh or load to end (state None) and requires
     * autoRefresh/autoLoadMore to report that a new one started, then waits until the list holds
     * `count` items.
     */
    private static void pull(SmartRefreshLayout layout, boolean refresh, RecyclerView list, int count) {
        waitInTime("the pull to end", () -> layout.getState() == RefreshState.None);
        assertTrue(refresh ? layout.autoRefresh() : layout.autoLoadMore());
        waitInTime("the goods", () -> count(list) == count);
        idle(100);
    }

    /**
     * The backend's seed JSON; editing it changes what later requests return.
     */
    private JsonObject seed() throws Exception {
        return field(field(backend, "data"), "seed");
    }
}
