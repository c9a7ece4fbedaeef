/*
 * Robolectric tests drive the earnings, commission, reward, withdrawal, red-packet, fans and
 * orders screens against the test backend: they log in, click an entry, check that the click
 * started the expected activity, and then start that intent themselves. Each test polls with
 * waitUntil until an adapter count or a text reaches the expected value, and changes what the
 * backend answers between steps with setUserLevel, breakPath and repairPath. The helpers at the
 * bottom walk the view tree: rows and pageRows read adapter counts, page finds the ViewPager child
 * on screen, tab clicks an indicator title and steps the scroller, pull fakes a finger drag, and
 * reuse rebinds one holder to catch row state left over from an earlier binding.
 */
package com.brabenia.ssk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brabenia.ssk.activity.*;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.view.ToastDialog;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class MoneyTeamJobsTest extends AppTestBase {

    @Test // 收益数字、每个 ? 图标的提示、入口
    public void earningsShowIncomeHintsAndEntries() {
        Activity main = mine();
        EarningsActivity e = open(main, R.id.fragment_mine_earnings, EarningsActivity.class);
        // Waiting on the balance text ensures the income request has answered before the other
        // fields are read.
        waitUntil("income", () -> text(e, R.id.activity_earnings_tv_deposit_blance).equals("¥128.5"));
        assertEquals("累计结算收益:¥356.8", text(e, R.id.activity_earnings_tv_close_account));
        // Both texts are reduced to numbers by money, so the estimate on this screen must equal
        // the month commission on the mine page even though the two are formatted differently.
        assertEquals(money(text(main, R.id.feagment_mine_cur_month_commission)),
                money(text(e, R.id.activity_earnings_tv_estimate_price)), 0.001);
        String last = "";
        // The fourteen hint icons are looked up by name; getIdentifier returns 0 for a name with
        // no resource.
        for (int n = 1; n <= 14; n++) {
            click(e, app.getResources().getIdentifier("activity_earnings_iv_" + n, "id", app.getPackageName()));
            // equals is called on the old value of last before the argument assigns the new dialog
            // text, so this fails when a hint repeats the one before it or is empty; by the
            // isEmpty check last already holds the new text.
            assertFalse(last.equals(last = dialogText(R.id.dialog_hint_text)) || last.isEmpty());
        }
        click(e, R.id.activity_earnings_tv_deposit);
        assertEquals("zhangsan@example.com", started(DepositActivity.class).getStringExtra("ali"));
        click(e, R.id.activity_earnings_head_right);
        assertEquals("收益介绍", started(WebActivity.class).getStringExtra("title"));
    }

    @Test // 全部结算佣金，再按选的月份
    public void settledCommissionOfAllAndOfOneMonth() {
        CommissionActivity c = open(earnings(), R.id.activity_earnings_ll_commission_message, CommissionActivity.class);
        // 20 rows is the full settled list for this user before any month is chosen.
        waitUntil("all", () -> rows(c, R.id.activity_commission_rv) == 20);
        double all = money(text(c, R.id.activity_commission_price));
        has(shown(c), "（个人）", "+¥", "订单金额:¥", "创建时间:2", "结算日:2");
        Calendar month = pickLastMonth(c, R.id.activity_commission_ic_calendar);
        // The label shows the month without a leading zero: for a picked March, Calendar.MONTH is
        // 2, plus 1 gives "3".
        waitUntil("month", () -> text(c, R.id.activity_commission_all).equals("" + (month.get(Calendar.MONTH) + 1)));
        double inMonth = money(text(c, R.id.activity_commission_price));
        // A single month must have some commission but strictly less than the all-time total.
        assertTrue(inMonth > 0 && inMonth < all);
        allIn(shown(c), "结算日:", month);
    }

    @Test // 各类奖励：人数、总额、列表；冻结奖励的提示（2 秒后消失）
    public void inviteRewardsOfEachTypeAndFrozenTip() {
        EarningsActivity e = earnings();
        RewardActivity r = open(e, R.id.activity_earnings_rl_share_lower, RewardActivity.class);
        waitUntil("rewards", () -> rows(r, R.id.activity_reward_rv) == 15);
        // The first three texts on screen are the title, the invite count and the reward sum: 15
        // invitees add up to ¥30.00.
        assertEquals(List.of("邀请下级", "累计邀请：15位", "累计奖励金：¥30.00"), shown(r).subList(0, 3));
        clickFrozen(r);
        assertEquals("当前用户单笔付款金额未达到15元或订单未结算", dialogText(R.id.dialog_toast_hint));
        // The tip dialog is expected to close on its own within two seconds.
        idle(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RewardActivity shop = open(e, R.id.activity_earnings_rl_share_shopper, RewardActivity.class);
        waitUntil("shop", () -> rows(shop, R.id.activity_reward_rv) == 5);
        assertEquals(List.of("邀请店主", "累计邀请：5位", "累计奖励金：¥150.00"), shown(shop).subList(0, 3));
        clickFrozen(shop);
        assertEquals("升级为店主后店主奖励可提现", dialogText(R.id.dialog_toast_hint));
    }

    @Test // 只用 context 建的提示弹窗也能显示
    public void tipBuiltWithTheContextAloneShows() {
        // Only the activity is passed as context; no other state is set before show.
        new ToastDialog(start(MainActivity.class)).setContentText("升级为店主后店主奖励可提现").show();
        assertEquals("升级为店主后店主奖励可提现", dialogText(R.id.dialog_toast_hint));
    }

    @Test // 没有手机号的人也列出；用过的行换成超级会员，显示的和新行一样
    public void rewardRowsOfPeopleWithoutPhoneAndOfReusedRows() throws Exception {
        // User 10016 gets a blank phone before the list loads, so the adapter must bind a row
        // without a phone number.
        withoutPhone(10016);
        RewardActivity r = open(earnings(), R.id.activity_earnings_rl_share_lower, RewardActivity.class);
        waitUntil("安安", () -> shown(r).contains("安安"));
        // 第 2 行晴天是店主，第 3 行七七是超级会员
        assertTrue(reuse(r.findViewById(R.id.activity_reward_rv), 2, 3, R.id.item_reward_level).contains("超级会员"));
    }

    @Test // 粉丝奖励（没有入口）：粉丝不再是店主后刷新
    public void fansRewardsRefresh() {
        login("13800000001", "123456");
        FansRewardActivity f = start(FansRewardActivity.class,
                new Intent(app, FansRewardActivity.class).putExtra("title", "粉丝奖励"));
        waitUntil("rewards", () -> rows(f, R.id.activity_fans_reward_rv) == 20);
        has(shown(f), "粉丝奖励", "奖励金额：¥2");
        // Dropping user 10003 to level 1 removes one fan from the reward list, so the refresh must
        // shrink it from 20 to 19 rows.
        backend.setUserLevel(10003, 1);
        pull(f.findViewById(R.id.activity_fans_reward_refreshLayout));
        waitUntil("refresh", () -> rows(f, R.id.activity_fans_reward_rv) == 19);
    }

    @Test // 提现记录：加载更多把第 2 页接在第 1 页后
    public void withdrawalRecordsLoadMoreAppends() {
        EarningsActivity e = earnings();
        // The user starts with 4 records, so 17 more give 21: page 1 shows 20 and loading more
        // must append the single remaining row.
        withdrawals(17);
        ObtainListActivity o = open(e, R.id.activity_earnings_ll_deposit_list, ObtainListActivity.class);
        waitUntil("page 1", () -> rows(o, R.id.activity_obtain_list_rv) == 20);
        ((SmartRefreshLayout) o.findViewById(R.id.activity_obtain_list_refreshLayout)).autoLoadMore();
        waitUntil("page 2", () -> rows(o, R.id.activity_obtain_list_rv) == 21);
    }

    @Test // 提现记录：加载更多没有应答，下次上拉还要这一页
    public void withdrawalRecordsLoadMoreAfterAFailureLoadsTheFailedPage() {
        EarningsActivity e = earnings();
        withdrawals(17);
        ObtainListActivity o = open(e, R.id.activity_earnings_ll_deposit_list, ObtainListActivity.class);
        waitUntil("page 1", () -> rows(o, R.id.activity_obtain_list_rv) == 20);
        SmartRefreshLayout more = o.findViewById(R.id.activity_obtain_list_refreshLayout);
        // With the path broken the first load-more gets no answer; after repair the next load-more
        // must ask for page 2 again, otherwise the count would not reach 21.
        backend.breakPath("/api/cashin/list");
        loadMore(more);
        backend.repairPath("/api/cashin/list");
        loadMore(more);
        assertEquals(21, rows(o, R.id.activity_obtain_list_rv));
    }

    @Test // 提现记录：刷新没有应答时收起
    public void withdrawalRecordsRefreshThatFailsStops() {
        ObtainListActivity o = open(earnings(), R.id.activity_earnings_ll_deposit_list, ObtainListActivity.class);
        waitUntil("records", () -> rows(o, R.id.activity_obtain_list_rv) == 4);
        backend.breakPath("/api/cashin/list");
        SmartRefreshLayout layout = o.findViewById(R.id.activity_obtain_list_refreshLayout);
        pull(layout);
        // Calls waiting on the broken path are answered before the wait, so the layout has a
        // failure to react to.
        answerCallsInFlight();
        // waitInTime is used here because the spinner must stop within a bound, not merely
        // eventually.
        waitInTime("refresh stopped", () -> !layout.isRefreshing());
    }

    @Test // 提现：余额和记录变化；刷新
    public void withdrawThenRecordsAndRefresh() {
        EarningsActivity e = earnings();
        DepositActivity d = open(e, R.id.activity_earnings_tv_deposit, DepositActivity.class);
        assertEquals("zhangsan@example.com", text(d, R.id.activity_deposit_ali));
        assertEquals("可提现余额 ¥128.5", text(d, R.id.activity_deposit_balance));
        type(d, R.id.activity_deposit_money, "100");
        click(d, R.id.activity_deposit_commit);
        // 128.5 minus the 100 withdrawn leaves 28.5.
        waitUntil("balance", () -> text(d, R.id.activity_deposit_balance).equals("可提现余额 ¥28.5"));
        assertEquals("提现申请已提交", lastToast());
        ObtainListActivity o = open(e, R.id.activity_earnings_ll_deposit_list, ObtainListActivity.class);
        // 4 existing records plus the one just submitted give 5 rows, newest first.
        waitUntil("records", () -> rows(o, R.id.activity_obtain_list_rv) == 5);
        assertEquals(List.of("提现记录", "¥100.00", "审核中"), shown(o).subList(0, 3));
        assertTrue(shown(o).containsAll(List.of("已支付", "拒绝支付", "支付宝账号与姓名不符")));
        withdrawals(1);
        pull(o.findViewById(R.id.activity_obtain_list_refreshLayout));
        // One more withdrawal of 1 makes 6 rows, and it is listed first as ¥1.00 under review.
        waitUntil("refresh", () -> rows(o, R.id.activity_obtain_list_rv) == 6);
        assertEquals(List.of("¥1.00", "审核中"), shown(o).subList(1, 3));
    }

    @Test // 提现的规则：没填金额、超过余额、没绑支付宝
    public void withdrawBranches() {
        DepositActivity d = open(mine(), R.id.fragment_mine_deposit, DepositActivity.class);
        // With an empty amount the commit is refused with a toast, before any waiting is needed.
        click(d, R.id.activity_deposit_commit);
        assertEquals("请输入提现金额", lastToast());
        // 129 exceeds the 128.5 balance, so the backend refuses it and the balance text stays
        // unchanged.
        type(d, R.id.activity_deposit_money, "129");
        click(d, R.id.activity_deposit_commit);
        waitUntil("refusal", () -> "余额不足".equals(lastToast()));
        assertEquals("可提现余额 ¥128.5", text(d, R.id.activity_deposit_balance));
        // The second account has no Alipay binding, so withdrawing starts BundleAliActivity with
        // deposit_status 1.
        Activity other = mine("13800000002", "654321");
        click(open(other, R.id.fragment_mine_earnings, EarningsActivity.class), R.id.activity_earnings_tv_deposit);
        assertEquals(1, started(BundleAliActivity.class).getIntExtra("deposit_status", 0));
    }

    @Test // 领红包页；新人红包转入余额；之后没有可转的
    public void redPacketPromotionAndTransfer() {
        TestsActivity t = promotion("13800000003");
        assertEquals("领红包", text(t, R.id.activity_tests_tv_title));
        waitUntil("banners", () -> rows(t, R.id.rv_banner) > 0);
        // 4.5 seconds lets the 4-second carousel timer fire once before the strategy button is
        // clicked.
        idle(4500); // 4 秒后轮播滚动
        click(t, R.id.activity_tests_iv_strategy);
        assertEquals("邀请有礼", started(WebActivity.class).getStringExtra("title"));
        click(t, R.id.activity_tests_tv_rule);
        assertEquals("活动规则", started(WebActivity.class).getStringExtra("title"));
        click(t, R.id.activity_tests);
        // Claiming the new-user packet is a backend call, so the toast is awaited rather than read
        // at once.
        waitUntil("packet", () -> "恭喜获得新人红包 ¥3.00，可在我的红包中转入余额".equals(lastToast()));
        RedPacketInfoActivity r = open(t, R.id.activity_tests_red_packet_info, RedPacketInfoActivity.class);
        waitUntil("balance", () -> text(r, R.id.activity_red_packet_info_tv_deposit_blance).equals("3"));
        waitUntil("details", () -> shown(r).contains("新人红包"));
        click(r, R.id.activity_earnings_tv_deposit);
        waitUntil("moved", () -> text(r, R.id.activity_red_packet_info_tv_deposit_blance).equals("0"));
        assertEquals("已转入余额 ¥3.00", lastToast());
        // With the packet already moved, a second transfer must be refused with the empty-balance
        // toast.
        click(r, R.id.activity_earnings_tv_deposit);
        assertEquals("暂无可转入的红包余额，快去邀请小伙伴吧~~", lastToast());
    }

    @Test // 轻点轮播（没有拖动）后它照样 4 秒一滚
    public void bannersGoOnTurningAfterATap() {
        TestsActivity t = promotion("13800000003");
        waitUntil("banners", () -> rows(t, R.id.rv_banner) > 0);
        RecyclerView banners = t.findViewById(R.id.rv_banner);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 100 ms apart make a tap with no drag.
        banners.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        banners.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 50, 0));
        idle(4500);
        // After 4.5 seconds the carousel must have advanced exactly one item from position 0 to 1.
        assertEquals(1, ((LinearLayoutManager) banners.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    }

    @Test // 红包明细按页面发的标签（收入明细 / 转出明细）
    public void redPacketDetailsByTab() {
        RedPacketInfoActivity r = open(promotion("13800000001"), R.id.activity_tests_red_packet_info, RedPacketInfoActivity.class);
        waitUntil("received", () -> rows(r, R.id.activity_red_packet_info_rv_is) == 4);
        waitUntil("total", () -> text(r, R.id.activity_earnings_tv_all_money).equals("累计获得：¥13"));
        ((RadioGroup) r.findViewById(R.id.activity_red_packet_info_rg)).getChildAt(1).performClick();
        waitUntil("moved", () -> rows(r, R.id.activity_red_packet_info_rv_is) == 1);
        assertTrue(shown(r).contains("转入余额"));
    }

    @Test // 全部粉丝和人数，加载更多
    public void fansCountsAndLoadMore() {
        FansActivity f = open(mine(), R.id.fragment_mine_fans, FansActivity.class);
        // The first page holds 20 fans; the user has 23, so loading more adds 3.
        waitUntil("fans", () -> pageRows(f) == 20);
        assertTrue(shown(f).containsAll(List.of("超级会员：17位", "店主：6位")));
        ((SmartRefreshLayout) page(f).findViewById(R.id.fans_pager_refreshLayout)).autoLoadMore();
        waitUntil("page 2", () -> pageRows(f) == 23);
    }

    @Test // 粉丝：加载更多没有应答，下次上拉还要这一页
    public void fansLoadMoreAfterAFailureLoadsTheFailedPage() {
        FansActivity f = open(mine(), R.id.fragment_mine_fans, FansActivity.class);
        waitUntil("fans", () -> pageRows(f) == 20);
        SmartRefreshLayout more = page(f).findViewById(R.id.fans_pager_refreshLayout);
        // A failed load-more of /api/team must not advance the page, so the repaired retry still
        // brings the list to 23.
        backend.breakPath("/api/team");
        loadMore(more);
        backend.repairPath("/api/team");
        loadMore(more);
        assertEquals(23, pageRows(f));
    }

    @Test // 没有手机号的粉丝也列出；用过的行换成没推荐人的销售经理，显示的和新行一样
    public void fanRowsOfPeopleWithoutPhoneAndOfReusedRows() throws Exception {
        withoutPhone(10016);
        // Level 3 makes user 10016 show as 销售经理 in the fan list.
        backend.setUserLevel(10016, 3);
        FansActivity f = open(mine(), R.id.fragment_mine_fans, FansActivity.class);
        waitUntil("安安", () -> texts(page(f)).contains("安安"));
        // 第 11 行大橙子是推荐了 1 人的店主，第 0 行是安安
        assertTrue(reuse(page(f).findViewById(R.id.fans_pager_rv), 11, 0, R.id.item_fans_level).contains("销售经理"));
    }

    @Test // 粉丝的标签和等级筛选；不会误分享
    public void fansTabsAndLevelFilter() {
        FansActivity f = open(mine(), R.id.fragment_mine_fans, FansActivity.class);
        tab(f, "推荐粉丝");
        // 8 recommended fans and 15 direct fans add up to the 23 on the all tab.
        waitUntil("recommended", () -> pageRows(f) == 8);
        tab(f, "直属粉丝");
        waitUntil("direct", () -> pageRows(f) == 15);
        // The share count is recorded so the check at the end proves the level popup triggered no
        // share.
        int shares = ShareAction.getShared().size();
        click(f, R.id.activity_fans_ll_level);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_level_shopper).performClick();
        assertEquals("店主", text(f, R.id.activity_fans_tv_level));
        // Filtering direct fans to shop owners leaves 5, and the pager must stay on the direct tab
        // at index 1.
        waitUntil("shoppers", () -> pageRows(f) == 5);
        assertEquals(1, pager(f).getCurrentItem());
        assertEquals(shares, ShareAction.getShared().size());
    }

    @Test // 自己各状态各月份的订单，加载更多
    public void ordersAndLoadMore() {
        OrdersActivity o = open(mine(), R.id.fragment_mine_orders, OrdersActivity.class);
        waitUntil("orders", () -> pageRows(o) == 20);
        // Each prefix must start at least one text on the visible page, covering order number,
        // status, price, commission and both dates.
        has(texts(page(o)), "订单号:2", "订单付款", "¥ ", "预估佣金¥", "创建日:2", "结算日:");
        ((SmartRefreshLayout) page(o).findViewById(R.id.goods_pager_refreshLayout)).autoLoadMore();
        waitUntil("page 2", () -> pageRows(o) == 24);
    }

    @Test // 订单的状态标签、自己或团队、单月筛选
    public void ordersByStatusTypeAndMonth() {
        OrdersActivity o = open(mine(), R.id.fragment_mine_orders, OrdersActivity.class);
        tab(o, "已失效");
        // The invalid tab lists 3 orders, all marked invalid and none marked paid.
        waitUntil("invalid", () -> pageRows(o) == 3);
        assertTrue(texts(page(o)).contains("订单失效") && !texts(page(o)).contains("订单付款"));
        tab(o, "已结算");
        ((RadioGroup) o.findViewById(R.id.activity_orders_rg)).getChildAt(1).performClick();
        waitUntil("team", () -> pageRows(o) == 8);
        Calendar month = pickLastMonth(o, R.id.activity_orders_calendar_select);
        waitUntil("month", () -> pageRows(o) > 0);
        // Every creation date shown must fall in the picked month.
        allIn(texts(page(o)), "创建日:", month);
    }

    private Activity mine() {
        return mine("13800000001", "123456");
    }

    /**
     * Logs in, starts MainActivity and selects the fifth tab, index 4, which hosts the mine
     * fragment.
     */
    private Activity mine(String phone, String password) {
        login(phone, password);
        Activity main = start(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.activity_main_rgs)).getChildAt(4).performClick();
        // The regex needs "ID:" followed by text ending in a digit, which holds only once the
        // profile has loaded.
        waitUntil("mine", () -> text(main, R.id.fragment_mine_id).matches("ID:.*\\d+"));
        return main;
    }

    private EarningsActivity earnings() {
        EarningsActivity e = open(mine(), R.id.fragment_mine_earnings, EarningsActivity.class);
        // Waits for the known balance of the default user so callers get a screen whose data has
        // arrived.
        waitUntil("income", () -> text(e, R.id.activity_earnings_tv_deposit_blance).equals("¥128.5"));
        return e;
    }

    /** 没有入口打开领红包页：按它读的 title 启动 */
    private TestsActivity promotion(String phone) {
        login(phone, "123456");
        return start(TestsActivity.class, new Intent(app, TestsActivity.class).putExtra("title", "领红包"));
    }

    /**
     * Clicks the entry, checks the next started intent targets type, then starts that same intent
     * so its extras reach the new activity.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        return start(type, started(type));
    }

    private Intent started(Class<?> type) {
        // Intents are taken from nextStarted one at a time, so each click must be matched in
        // order.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Submits count withdrawals of 1 each straight through ApiService and blocks until every
     * callback has run; the AtomicInteger counts callbacks wherever they run.
     */
    private void withdrawals(int count) {
        AtomicInteger done = new AtomicInteger();
        for (int i = 0; i < count; i++) {
            ApiService.submitWithdraw(1, "", result -> done.incrementAndGet());
        }
        waitUntil("withdrawals", () -> done.get() == count);
    }

    private static Calendar pickLastMonth(Activity a, int icon) {
        click(a, icon);
        // The dialog is confirmed without touching its pickers, and the returned Calendar is today
        // minus one month, which rolls January back to December of the previous year; callers
        // expect the listed dates to fall in that month.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_year_month_confirm).performClick();
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        return month;
    }

    private void withoutPhone(int userId) throws Exception {
        // The users list is reached through backend's data by reflection and edited in place, so
        // later requests see the blank phone; an unknown id changes nothing.
        List<JsonObject> users = field(field(backend, "data"), "users");
        users.stream().filter(u -> u.get("id").getAsInt() == userId).forEach(u -> u.addProperty("phone", ""));
    }

    /** 行先绑定 first 再绑定 then，和只绑定 then 的新行显示的一样（文字和等级图标）；返回新行的文字 */
    private static List<String> reuse(RecyclerView list, int first, int then, int levelIcon) {
        // Both holders use view type 0 and the same adapter, so only their binding history
        // differs.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder reused = adapter.onCreateViewHolder(list, 0);
        RecyclerView.ViewHolder fresh = adapter.onCreateViewHolder(list, 0);
        // Binding first and then then mimics a recycled row; any field not reset by the second
        // bind shows up as a difference from fresh.
        adapter.onBindViewHolder(reused, first);
        adapter.onBindViewHolder(reused, then);
        adapter.onBindViewHolder(fresh, then);
        assertEquals(texts(fresh.itemView), texts(reused.itemView));
        assertEquals(fresh.itemView.findViewById(levelIcon).getVisibility(), reused.itemView.findViewById(levelIcon).getVisibility());
        return texts(fresh.itemView);
    }

    private static void clickFrozen(RewardActivity r) {
        // Only rows currently laid out as children are searched, not the whole adapter.
        RecyclerView list = r.findViewById(R.id.activity_reward_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View status = list.getChildAt(i).findViewById(R.id.item_reward_iv_status);
            if (status.getVisibility() == View.VISIBLE) {
                status.performClick();
                return;
            }
        }
        // Reached when no laid-out row shows a status icon.
        throw new AssertionError("no frozen reward shown");
    }

    private static void has(List<String> texts, String... prefixes) {
        for (String prefix : prefixes) {
            // The message lists every text so a failing prefix can be found quickly.
            assertTrue(prefix + " in " + texts, texts.stream().anyMatch(s -> s.startsWith(prefix)));
        }
    }

    private static void allIn(List<String> texts, String label, Calendar month) {
        // %<tm reuses the month argument and pads it to two digits, so label 结算日: and a March
        // month give the label, the year, then "-03".
        String in = String.format(Locale.US, "%s%tY-%<tm", label, month);
        // At least one dated text must exist, otherwise allMatch over nothing would pass.
        has(texts, label);
        assertTrue(texts.toString(), texts.stream().filter(s -> s.startsWith(label)).allMatch(s -> s.startsWith(in)));
    }

    /** 手指把列表往下拉 */
    private static void pull(View list) {
        // One down time for all events keeps them in a single gesture.
        long t = SystemClock.uptimeMillis();
        // y runs 50, 90, … 890: 22 events, a DOWN, 20 MOVEs and an UP, dragging 840 px.
        for (int y = 50; y <= 890; y += 40) {
            int action = y == 50 ? MotionEvent.ACTION_DOWN : y < 890 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 100, y, 0));
            // 16 ms between moves is one frame; the second after the UP lets the release animation
            // finish and the refresh start.
            idle(y < 890 ? 16 : 1000);
        }
    }

    /** 点标签；pager 一帧帧滚过去 */
    private static void tab(Activity a, String title) {
        // Fails with the title as message when no indicator title matches.
        assertTrue(title, clickTitle(a.getWindow().getDecorView(), title));
        // 50 frames of 16 ms, about 800 ms, each calling computeScroll so the pager's scroller
        // moves to the new page.
        for (int i = 0; i < 50; i++) {
            idle(16);
            pager(a).computeScroll();
        }
    }

    /**
     * Depth-first over the view tree; the first ClipPagerTitleView whose text equals title is
     * clicked and its result returned.
     */
    private static boolean clickTitle(View v, String title) {
        if (v instanceof ClipPagerTitleView && title.equals(((ClipPagerTitleView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickTitle(((ViewGroup) v).getChildAt(i), title)) {
                return true;
            }
        }
        return false;
    }

    private static ViewPager pager(Activity a) {
        // Any activity other than FansActivity is taken to be the orders screen.
        return a.findViewById(a instanceof FansActivity ? R.id.activity_fans_vp : R.id.activity_orders_vp);
    }

    /** 屏幕上的那页（布局前是空 view） */
    private static View page(Activity a) {
        ViewPager p = pager(a);
        for (int i = 0; i < p.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            if (p.getChildAt(i).getLeft() == p.getScrollX()) {
                return p.getChildAt(i);
            }
        }
        // A fresh View holds no list, so rows on it returns 0 and polls simply keep waiting.
        return new View(a);
    }

    private static int pageRows(Activity a) {
        return rows(page(a), a instanceof FansActivity ? R.id.fans_pager_rv : R.id.goods_pager_rv);
    }

    /**
     * root may be an Activity or a View; the count comes from the adapter, so rows not laid out
     * are included.
     */
    private static int rows(Object root, int id) {
        RecyclerView list = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        // 0 for a missing list or unset adapter lets waitUntil poll before the screen is ready.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String dialogText(int id) {
        // Always reads the most recently created dialog, whether or not it is still showing.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static double money(String text) {
        // Everything except digits and dots is stripped, so "累计结算收益:¥356.8" becomes 356.8; if
        // nothing remains parseDouble throws NumberFormatException.
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }
}
