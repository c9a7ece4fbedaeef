/*
 * Robolectric UI tests that start the app's search-related screens, press their views and check
 * the lists, toasts, dialogs and started intents that follow. The search tests share one flow
 * through the search helper: type a keyword, press search, start the results screen from the
 * captured intent, then return a result to the search screen. Other tests cover the clipboard
 * offer on the main screen, the pdd goods, category and coupon pages, the TmallFragment channels,
 * and the contact, message, register-dialog and about screens. The static helpers lay views out at
 * a fixed 1080x6000 size so RecyclerView rows and ViewPager pages exist before they are read.
 */
package com.brabenia.ssk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brabenia.ssk.activity.AboutActivity;
import com.brabenia.ssk.activity.ContactActivity;
import com.brabenia.ssk.activity.DialogActivity;
import com.brabenia.ssk.activity.GoodsParticularsActivity;
import com.brabenia.ssk.activity.GoodsWebActivity;
import com.brabenia.ssk.activity.MainActivity;
import com.brabenia.ssk.activity.MessageActivity;
import com.brabenia.ssk.activity.PddSeekActivity;
import com.brabenia.ssk.activity.SeekActivity;
import com.brabenia.ssk.activity.SeekGoodsActivity;
import com.brabenia.ssk.fragment.main.TmallFragment;
import com.brabenia.ssk.pdd.activity.PDDMainActivity;
import com.brabenia.ssk.pdd.activity.PddCouponActivity;
import com.brabenia.ssk.pdd.activity.PddGoodsActivity;
import com.brabenia.ssk.pdd.activity.PddSearchListActivity;
import com.brabenia.ssk.view.SeekDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class SearchChannelJobsTest extends AppTestBase {

    @Test
    public void homeSearchBoxShowsHotWordsAndOpensTheirResults() {
        MainActivity main = start(MainActivity.class);
        // The home fragment's search box only asks for SeekActivity, so the test starts that
        // screen itself from the intent the click produced.
        click(main, R.id.fragment_main_ll_seek);
        SeekActivity seek = start(SeekActivity.class, nextStarted());
        ViewGroup hot = seek.findViewById(R.id.activity_seek_seek_hot);
        // Hot words arrive asynchronously, so the test polls until the container holds all nine
        // before it reads their texts.
        waitUntil("hot words", () -> hot.getChildCount() == 9);
        assertEquals(asList("口红", "面膜"), texts(hot).subList(0, 2));
        // Search is pressed while the input is still empty, so the expected result is the prompt
        // toast rather than a results screen.
        click(seek, R.id.actiVity_seek_seek);
        assertEquals("请输入关键词", lastToast());
        click(seek, R.id.activity_seek_getcoupon_intro);
        assertTrue(nextStarted().getStringExtra("url").contains("/h5/coupon_intro"));
        // The second hot word (index 1) is tapped, so the results intent must carry the second of
        // the two words checked above as its key.
        hot.getChildAt(1).performClick();
        Intent results = nextStarted();
        assertEquals(SeekGoodsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("面膜", results.getStringExtra("key"));
    }

    @Test
    public void resultsListTheKeywordsGoodsSortedAndReturnToHistory() {
        SeekActivity seek = start(SeekActivity.class);
        // The helper also returns RESULT_OK to the search screen, which is what later puts the
        // keyword into its history list.
        SeekGoodsActivity results = search(seek, R.id.activity_seek_et, R.id.actiVity_seek_seek, "连衣裙");
        ViewPager pages = results.findViewById(R.id.activity_area_goods_vp);
        // The fourth indicator title (index 3) switches the results pager to the fourth sort page,
        // whose list is read next.
        all(results.findViewById(R.id.activity_area_goods_indicator), ClipPagerTitleView.class).get(3).performClick();
        // Several pages may already be built, so the page actually on screen is picked by its
        // position rather than by child order.
        RecyclerView priced = shownPage(pages);
        int name = R.id.item_main_fragment_tv_short_title;
        assertEquals(asList("雪纺碎花连衣裙", "优衣库连衣裙"), asList(text(item(priced, 0), name), text(item(priced, 1), name)));
        // Only the row's main area opens the goods; the started intent must carry the goods bean
        // as a serializable extra.
        item(priced, 0).findViewById(R.id.item_main_fragment_main).performClick();
        assertNotNull(nextStarted().getSerializableExtra("goods"));
        // The history shown on the search screen is read again after the return, and it must hold
        // only the keyword that was just searched.
        assertEquals(asList("连衣裙"), texts(seek.findViewById(R.id.activity_seek_seek_history)));
    }

    @Test
    public void historyIsKeptAndClearedByType() {
        // A keyword searched on SeekActivity must not show up in the pdd search history, and the
        // reverse, so the two histories are kept apart.
        search(start(SeekActivity.class), R.id.activity_seek_et, R.id.actiVity_seek_seek, "坚果");
        PddSeekActivity pdd = start(PddSeekActivity.class);
        search(pdd, R.id.activity_seek_pdd_et, R.id.actiVity_seek_pdd_seek, "耳机");
        assertEquals(asList("耳机"), texts(pdd.findViewById(R.id.activity_seek_pdd_seek_history)));
        SeekActivity seek = start(SeekActivity.class);
        assertEquals(asList("坚果"), texts(seek.findViewById(R.id.activity_seek_seek_history)));
        // The delete button clears only SeekActivity's history; the pdd history is checked
        // afterwards on a freshly started screen.
        click(seek, R.id.activity_seek_delete);
        assertEquals(0, texts(seek.findViewById(R.id.activity_seek_seek_history)).size());
        pdd = start(PddSeekActivity.class);
        assertEquals(asList("耳机"), texts(pdd.findViewById(R.id.activity_seek_pdd_seek_history)));
        // Once cleared, a new SeekActivity hides the whole history block instead of showing an
        // empty list.
        assertEquals(View.GONE, start(SeekActivity.class).findViewById(R.id.activity_seek_ll_history).getVisibility());
    }

    @Test
    public void copiedTextIsOfferedWhenMainComesToFront() {
        // The clip is set before MainActivity starts, so the offer must appear on its first
        // resume.
        clip("欧莱雅");
        start(MainActivity.class);
        // The offer is the most recently shown dialog; its text view shows the copied text
        // unchanged.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("欧莱雅", ((TextView) offer.findViewById(R.id.dialog_seek_text)).getText().toString());
        // Confirming the offer searches for the copied text directly, with no stop on the search
        // screen.
        offer.findViewById(R.id.dialog_seek_commit).performClick();
        Intent results = nextStarted();
        assertEquals(SeekGoodsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("欧莱雅", results.getStringExtra("key"));
    }

    @Test
    public void aClipIsOfferedOnlyOnce() {
        clip("欧莱雅");
        // setup() takes the activity through create, start and resume, which shows the first
        // offer; the pause and resume after it checks that the same clip is not offered again.
        ActivityController<MainActivity> main = build(MainActivity.class, null).setup();
        main.pause().resume();
        assertEquals(1, offers());
        // A new clip text counts as new, so the next resume adds a second offer.
        clip("小米");
        main.pause().resume();
        assertEquals(2, offers());
        // After btn_copy is pressed, the next resume must not add a third offer.
        click(main.get(), R.id.btn_copy);
        main.pause().resume();
        assertEquals(2, offers());
    }

    @Test
    public void pddGoodsLeadToTheirCouponPageAndSearch() {
        // Logging in first lets the buy button lead to the coupon page; without a login it opens
        // the login screen, as the category test below shows.
        login("13800000001", "123456");
        PDDMainActivity pdd = start(PDDMainActivity.class);
        RecyclerView goods = pdd.findViewById(R.id.activity_main_pdd_rv_goods);
        // The adapter is only set once the first page has arrived, so its presence marks the load
        // as done.
        waitUntil("goods", () -> goods.getAdapter() != null);
        assertEquals(12, goods.getAdapter().getItemCount());
        SmartRefreshLayout more = pdd.findViewById(R.id.activity_main_pdd_refreshLayout);
        // SmartRefreshLayout needs a real size for the drag in pullUp to land inside it and start
        // a load-more.
        laidOut(pdd.getWindow().getDecorView());
        pullUp(more);
        // Right after the drag the layout must be loading; when it goes back to None the item
        // count is still 12, so this list has no second page.
        assertEquals(RefreshState.Loading, more.getState());
        waitInTime("last page", () -> more.getState() == RefreshState.None);
        assertEquals(12, goods.getAdapter().getItemCount());
        // The third goods row (index 2) is opened, so its coupon URL must carry pdd_sign_003.
        item(goods, 2).performClick();
        PddGoodsActivity detail = start(PddGoodsActivity.class, nextStarted());
        // The buy button is pressed again on each poll until it starts an activity, because a
        // press before the detail has loaded may start nothing.
        waitUntil("coupon", () -> {
            click(detail, R.id.activity_pdd_goods_buy);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        waitUntil("title", () -> "纯棉短袖T恤 3件装".equals(text(detail.getWindow().getDecorView(), R.id.activity_pdd_goods_title)));
        WebView page = start(PddCouponActivity.class, nextStarted()).findViewById(R.id.activity_coupon_pdd_wv);
        // Robolectric's WebView shadow records the last URL passed to load, which must carry the
        // opened goods' sign.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("goods_sign=pdd_sign_003"));
        click(pdd, R.id.activity_main_pdd_ll_seek);
        PddSeekActivity seek = start(PddSeekActivity.class, nextStarted());
        ViewGroup hot = seek.findViewById(R.id.activity_seek_pdd_seek_hot);
        waitUntil("hot words", () -> hot.getChildCount() == 9);
        // As on SeekActivity, an empty pdd search only shows the prompt toast.
        click(seek, R.id.actiVity_seek_pdd_seek);
        assertEquals("请输入关键词", lastToast());
        // The pdd search also opens SeekGoodsActivity through the same helper; its goods_pager_rv
        // holds the found goods.
        RecyclerView found = search(seek, R.id.activity_seek_pdd_et, R.id.actiVity_seek_pdd_seek, "耳机")
                .findViewById(R.id.goods_pager_rv);
        waitUntil("found", () -> found.getAdapter() != null);
        assertEquals("有线耳机 Type-C", text(item(found, 0), R.id.item_pdd_goods_name));
    }

    @Test
    public void pddCategoriesComeWithCode200AndOpenTheirGoods() {
        PDDMainActivity pdd = start(PDDMainActivity.class);
        RecyclerView classes = pdd.findViewById(R.id.activity_main_pdd_rv_classify);
        waitUntil("categories", () -> classes.getAdapter() != null);
        // The category list holds six entries; the second one (index 1) is read, then opened.
        assertEquals(6, classes.getAdapter().getItemCount());
        assertEquals(asList("服饰"), texts(item(classes, 1)));
        item(classes, 1).performClick();
        RecyclerView list = start(PddSearchListActivity.class, nextStarted()).findViewById(R.id.goods_pager_rv);
        waitUntil("category goods", () -> list.getAdapter() != null);
        assertEquals(asList("纯棉短袖T恤 3件装", "冰丝阔腿裤"),
                asList(text(item(list, 0), R.id.item_pdd_goods_name), text(item(list, 1), R.id.item_pdd_goods_name)));
        // Opening the second goods row must pass pdd_sign_004 as goods_sign to the detail screen.
        item(list, 1).performClick();
        Intent goods = nextStarted();
        assertEquals("pdd_sign_004", goods.getStringExtra("goods_sign"));
        PddGoodsActivity detail = start(PddGoodsActivity.class, goods);
        // With no login, buy opens the login screen with index -3 instead of the coupon page.
        click(detail, R.id.activity_pdd_goods_buy);
        Intent loginIntent = nextStarted();
        assertEquals(-3, loginIntent.getIntExtra("index", 0));
        // settle() lets pending work run, so the null check proves the login redirect showed no
        // toast.
        settle();
        assertNull(lastToast());
        login("13800000001", "123456");
        // The login screen is answered with result code 200, which is the code the detail screen
        // must accept before buy leads on to the coupon page.
        shadowOf(detail).receiveResult(loginIntent, 200, null);
        waitUntil("coupon", () -> {
            click(detail, R.id.activity_pdd_goods_buy);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        assertEquals(PddCouponActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pddLoadMoreAfterAFailureLoadsTheFailedPage() throws Exception {
        // Reflection reaches the backend's pdd goods list; twenty deep copies of its third entry
        // make the type-2 category long enough for a second page.
        List<com.google.gson.JsonObject> pdd = field(field(backend, "data"), "pddGoods");
        for (int i = 0; i < 20; i++) {
            pdd.add(pdd.get(2).deepCopy());
        }
        Activity a = start(PddSearchListActivity.class, new Intent(app, PddSearchListActivity.class).putExtra("type", "2"));
        RecyclerView list = a.findViewById(R.id.goods_pager_rv);
        waitUntil("category goods", () -> list.getAdapter() != null);
        SmartRefreshLayout more = a.findViewById(R.id.goods_pager_refreshLayout);
        // While the path is broken the first load-more fails; after repairPath the second
        // load-more must ask for the failed page again, so the list reaches 22 instead of skipping
        // goods.
        backend.breakPath("/api/pdd/classify/goods");
        loadMore(more);
        backend.repairPath("/api/pdd/classify/goods");
        loadMore(more);
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void tmallChannelsOpenTheGoodsBrowser() {
        // A plain Activity hosts the fragment, so the fragment is tested without MainActivity.
        Activity host = start(Activity.class, null);
        // commitNow adds the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new TmallFragment()).commitNow();
        RecyclerView market = host.findViewById(R.id.fragment_tmall_rv_tmall);
        waitUntil("channels", () -> market.getAdapter() != null);
        assertEquals(asList("粮油米面"), texts(item(market, 0)));
        assertEquals(asList("手机"), texts(item(host.findViewById(R.id.fragment_tmall_rv_ec), 0)));
        // The second brand title (index 1) switches the brand list to that brand group before its
        // first row is read.
        all(host.findViewById(R.id.fragment_tmall_magic_indicator_brand), ClipPagerTitleView.class).get(1).performClick();
        assertEquals(asList("欧莱雅"), texts(item(host.findViewById(R.id.fragment_tmall_rv_brand), 0)));
        List<ClipPagerTitleView> regions = all(host.findViewById(R.id.fragment_tmall_magic_indicator_supermarket),
                ClipPagerTitleView.class);
        // The supermarket indicator's second title is checked first, so the test knows which
        // region it picks.
        assertEquals("欧美", regions.get(1).getText());
        regions.get(1).performClick();
        // Opening the first supermarket goods of that region starts GoodsWebActivity with the
        // goods title and type 2.
        item(host.findViewById(R.id.fragment_tmall_rv_supermarket), 0).performClick();
        Intent web = nextStarted();
        assertEquals(GoodsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("雅诗兰黛", web.getStringExtra("title"));
        assertEquals(2, web.getIntExtra("type", 0));
        click(host, R.id.fragment_tmall_tv_course);
        assertEquals("返佣教程", nextStarted().getStringExtra("title"));
        click(host, R.id.fragment_tmall_ll_seek);
        assertEquals(SeekActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void contactCopiesTheWeChatIdAndSavesTheQrCode() {
        ContactActivity contact = start(ContactActivity.class);
        TextView id = contact.findViewById(R.id.activity_contact_copy_wx_id);
        // The id text is filled in by a load, so the test waits for it before tapping it to copy.
        waitUntil("contact", () -> "ssk_kefu01".contentEquals(id.getText()));
        id.performClick();
        assertEquals("ssk_kefu01", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        click(contact, R.id.activity_contact_save_qr_code);
        System.gc(); // Picasso 弱引用保存的 Target，回收后也要还在
        // The save is asynchronous and reports by toast, so the test waits for the success toast
        // before counting files.
        waitInTime("saved", () -> "保存成功".equals(lastToast()));
        // Exactly one file must be in the abcd folder under external storage after a single save.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "abcd").listFiles().length);
    }

    @Test
    public void messagesHaveTwoTabsTurningTheirPages() {
        MessageActivity messages = start(MessageActivity.class);
        ViewPager pages = messages.findViewById(R.id.activity_message_vp);
        // Tapping the second title (index 1) must move the pager to page 1.
        all(messages.findViewById(R.id.activity_message_magic_indicator), ClipPagerTitleView.class).get(1).performClick();
        assertEquals(1, pages.getCurrentItem());
        // Laying out the pager gives both pages real views, so both empty-state texts are read.
        assertEquals(asList("暂无消息", "暂无消息"), texts(laidOut(pages)));
    }

    @Test
    public void dialogActivityShowsTheRegisterDialog() {
        assertEquals("确定", ((TextView) start(DialogActivity.class).findViewById(R.id.dialog_register_commit)).getText());
    }

    @Test
    public void aboutFromMineShowsTheAppNameAndVersion() {
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.activity_main_rgs)).getChildAt(4).performClick();
        settle();
        click(main, R.id.fragment_mine_ll_about);
        AboutActivity about = start(AboutActivity.class, nextStarted());
        // The about window's texts are read in view-tree order: the title bar, the app name, then
        // the version line.
        assertEquals(asList("关于我们", "省省客", "版本 1.0.0"), texts(about.getWindow().getDecorView()));
    }

    /**
     * Types the key into the given input and presses the given button. The started intent is used
     * to start SeekGoodsActivity, then RESULT_OK is returned to the search screen as if the
     * results screen had finished. The history checks rely on that return.
     */
    private SeekGoodsActivity search(Activity screen, int input, int button, String key) {
        type(screen, input, key);
        click(screen, button);
        Intent intent = nextStarted();
        SeekGoodsActivity results = start(SeekGoodsActivity.class, intent);
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        return results;
    }

    /**
     * After laidOut every page is 1080 wide and the pager puts pages side by side, so the page on
     * screen is the child whose left edge equals currentItem times 1080; for example, currentItem
     * 3 matches the child at left 3240. The test then waits for that page's list to get its
     * adapter.
     */
    private RecyclerView shownPage(ViewPager pages) {
        laidOut(pages);
        for (int i = 0; ; i++) {
            if (pages.getChildAt(i).getLeft() == pages.getCurrentItem() * 1080) {
                RecyclerView rv = all(pages.getChildAt(i), RecyclerView.class).get(0);
                waitUntil("goods", () -> rv.getAdapter() != null);
                return rv;
            }
        }
    }

    /**
     * Trimming makes the comparisons ignore surrounding spaces in bound text.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    /**
     * Measures with exact specs and lays the view out at 1080x6000. The large height lets a
     * RecyclerView bind many rows at once without scrolling. The view is returned so the call can
     * be chained.
     */
    private static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        return view;
    }

    private static View item(RecyclerView rv, int pos) {
        // findViewHolderForAdapterPosition only finds rows that the layout just bound, so
        // positions beyond the 6000-pixel height are not reachable this way.
        return laidOut(rv).findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Walks the tree depth first and adds a parent before its children, in child order. Index
     * lookups such as get(3) therefore follow the indicator's left-to-right title order.
     */
    private static <T> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }

    private static void pullUp(View view) {
        // Every event uses the same down and event time t.
        long t = SystemClock.uptimeMillis();
        // One ACTION_DOWN at y 3000, then an ACTION_MOVE every 20 pixels up to y 2000 (50 moves),
        // all at x 500, makes a 1000-pixel upward drag.
        for (int y = 3000; y >= 2000; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 3000 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 2000, 0));
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void clip(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Counts only SeekDialog instances among all dialogs shown so far, so other dialogs do not
     * change the offer count.
     */
    private static long offers() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SeekDialog).count();
    }
}
