/*
 * Exercises login by WeChat and by phone, sign-up with phone binding, password reset, the Mine tab
 * and My Info, and what happens once a session expires. WeChat replies are delivered straight to
 * WXEntryActivity, either through onResp or through an MMessageActV2 intent; backend.breakPath
 * makes one endpoint fail, and after backend.reset() the stored token is rejected. pref() reads
 * the "share_data" preferences, where token, user_info, is_login and wx_unionid are checked.
 * Helpers share state through fields: mineTab() sets `main`, next() fills `found`, and myInfo()
 * keeps `myInfoIntent` so a later result can be delivered back to MainActivity.
 */
package com.brabenia.ssk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brabenia.ssk.activity.AboutActivity;
import com.brabenia.ssk.activity.BundleAliActivity;
import com.brabenia.ssk.activity.BundlePhoneActivity;
import com.brabenia.ssk.activity.DepositActivity;
import com.brabenia.ssk.activity.DetailShareActivity;
import com.brabenia.ssk.activity.EarningsActivity;
import com.brabenia.ssk.activity.FansActivity;
import com.brabenia.ssk.activity.LoginActivity;
import com.brabenia.ssk.activity.MainActivity;
import com.brabenia.ssk.activity.ModifyPwdActivity;
import com.brabenia.ssk.activity.MyInfoActivity;
import com.brabenia.ssk.activity.OrdersActivity;
import com.brabenia.ssk.activity.PhoneLoginActivity;
import com.brabenia.ssk.activity.SollectActivity;
import com.brabenia.ssk.activity.WebActivity;
import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.bean.UserInfo;
import com.brabenia.ssk.view.PayDialog;
import com.brabenia.ssk.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

public class LoginMineJobsTest extends AppTestBase {

    /**
     * MainActivity started by mineTab() or a test; later assertions read its window and deliver
     * results to it.
     */
    private Activity main;
    /**
     * Set inside next()'s lambda, which cannot assign a local variable.
     */
    private Intent found;

    /** 从桌面打开 MainActivity，切到 我的 */
    private View mineTab() {
        // The launch intent from the package manager starts MainActivity as the home screen would,
        // then the Mine tab (child 4) is selected.
        main = start(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ((RadioGroup) main.findViewById(R.id.activity_main_rgs)).getChildAt(4).performClick();
        settle();
        return main.getWindow().getDecorView();
    }

    /** 下一个该类型的 activity，跳过别的 */
    private Intent next(Class<?> type) {
        // Drains started intents, discarding any that target other activities, until one matches;
        // waitUntil retries because the start may follow an asynchronous reply.
        waitUntil(type.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (new ComponentName(app, type).equals(i.getComponent())) {
                    found = i;
                    return true;
                }
            }
            return false;
        });
        return found;
    }

    private String pref(String key) {
        // String.valueOf turns a missing key into "null", which is why checks compare against the
        // text "null".
        return String.valueOf(app.getSharedPreferences("share_data", 0).getAll().get(key));
    }

    /**
     * True only when the latest dialog exists, is showing and contains the text somewhere in its
     * views.
     */
    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    /**
     * Fetches the path over HTTP from api_host; the \A delimiter makes next() return the whole
     * body, and any failure becomes an IllegalStateException.
     */
    private String api(String path) {
        try (Scanner in = new Scanner(new URL(app.getString(R.string.api_host) + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 我的 页的登录卡片打开 LoginActivity */
    private ActivityController<LoginActivity> loginScreen() {
        // Waits for the logged-out card, clicks it and expects LoginActivity with index 4 (the
        // Mine tab), then runs it up to resumed.
        View mine = mineTab();
        waitUntil("login card", () -> texts(mine).contains("登录/注册"));
        main.findViewById(R.id.fragment_mine_login_and_register).performClick();
        Intent intent = next(LoginActivity.class);
        assertEquals(4, intent.getIntExtra("index", -1));
        return build(LoginActivity.class, intent).setup();
    }

    /** 点微信按钮，微信把应答交给 WXEntryActivity，再回到该页面 */
    private void wechat(ActivityController<?> screen, int button, String code) {
        // After the click the screen is paused and stopped as if the user left for WeChat; the
        // reply carrying `code` goes to WXEntryActivity.onResp.
        screen.get().findViewById(button).performClick();
        screen.pause().stop();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        start(WXEntryActivity.class).onResp(resp);
        // The wait ends once wx_unionid has been stored; only then is the screen restarted and
        // resumed as on returning.
        waitUntil("WeChat sign-in", () -> !"null".equals(pref("wx_unionid")));
        screen.restart().resume();
    }

    private BundlePhoneActivity signUpScreen() {
        // The code "wx_code_newbie" is treated as an unknown user, who is sent to
        // BundlePhoneActivity to sign up.
        wechat(loginScreen(), R.id.activity_login_ll_wx, "wx_code_newbie");
        return start(BundlePhoneActivity.class, next(BundlePhoneActivity.class));
    }

    /**
     * Kept so logoutEndsTheSessionAndShowsTheLoginCard can deliver MyInfoActivity's result to
     * MainActivity.
     */
    private Intent myInfoIntent;

    /**
     * Logs in, waits for the Mine header to show `name`, then opens My Info from the edit icon.
     */
    private ActivityController<MyInfoActivity> myInfo(String phone, String password, String name) {
        login(phone, password);
        View mine = mineTab();
        waitUntil("Mine header", () -> texts(mine).contains(name));
        main.findViewById(R.id.fragment_mine_iv_edit_info).performClick();
        myInfoIntent = next(MyInfoActivity.class);
        return build(MyInfoActivity.class, myInfoIntent).setup();
    }

    @Test
    public void wechatLoginOfAKnownUserLogsInAndOpensMain() {
        ActivityController<LoginActivity> login = loginScreen();
        wechat(login, R.id.activity_login_ll_wx, "wx_code_zhangsan");
        // A known user goes back to MainActivity with index 4, the login screen finishes with
        // result 200, and user 10001 is stored.
        assertEquals(4, next(MainActivity.class).getIntExtra("index", -1));
        assertTrue(login.get().isFinishing());
        assertEquals(200, shadowOf(login.get()).getResultCode());
        assertTrue(pref("user_info").contains("\"user_id\":10001"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("省钱小能手"));
    }

    @Test
    public void wechatSignInThatCannotReachWechatClosesItsScreen() {
        // The WeChat token endpoint fails, so the WeChat screen must close by itself.
        backend.breakPath("/sns/oauth2/access_token");
        click(loginScreen().get(), R.id.activity_login_ll_wx);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx_code_zhangsan";
        // 微信把应答发给 WXEntryActivity 的 intent
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.targetClassName = WXEntryActivity.class.getName();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, answer);
        WXEntryActivity wx = start(WXEntryActivity.class, next(WXEntryActivity.class));
        waitUntil("WeChat screen closed", wx::isFinishing);
    }

    @Test
    public void wechatLoginThatCannotReachTheServerSaysSo() {
        // If the server login fails, a network-error toast appears and the login screen stays
        // open.
        backend.breakPath("/api/user/wx_login");
        ActivityController<LoginActivity> login = loginScreen();
        wechat(login, R.id.activity_login_ll_wx, "wx_code_zhangsan");
        waitUntil("network error", () -> "网络异常".equals(lastToast()));
        assertFalse(login.get().isFinishing());
    }

    @Test
    public void phoneLoginChecksItsInputAndLogsIn() {
        ActivityController<LoginActivity> login = loginScreen();
        click(login.get(), R.id.activity_login_ll_phone);
        PhoneLoginActivity p = start(PhoneLoginActivity.class, next(PhoneLoginActivity.class));
        // Checks run in order: empty phone, then empty password, then the server's refusal of
        // 123456, then 654321 logs in user 10002.
        click(p, R.id.activity_phone_login_tv_login);
        assertEquals("请输入手机号", lastToast());
        type(p, R.id.activity_phone_login_et_phone, "13800000002");
        click(p, R.id.activity_phone_login_tv_login);
        assertEquals("请输入密码", lastToast());
        type(p, R.id.activity_phone_login_et_pwd, "123456");
        click(p, R.id.activity_phone_login_tv_login);
        waitUntil("refusal", () -> "手机号或密码错误".equals(lastToast()));
        type(p, R.id.activity_phone_login_et_pwd, "654321");
        click(p, R.id.activity_phone_login_tv_login);
        waitUntil("login", p::isFinishing);
        assertTrue(pref("user_info").contains("\"user_id\":10002"));
        assertTrue(login.get().isFinishing());
        assertTrue(texts(main.getWindow().getDecorView()).contains("购物达人"));
    }

    @Test
    public void phoneLoginThatCannotReachTheServerSaysSo() {
        backend.breakPath("/api/user/phone_login");
        // Started directly with index 4 rather than through the login card.
        PhoneLoginActivity p = start(PhoneLoginActivity.class, new Intent(app, PhoneLoginActivity.class).putExtra("index", 4));
        type(p, R.id.activity_phone_login_et_phone, "13800000002");
        type(p, R.id.activity_phone_login_et_pwd, "654321");
        click(p, R.id.activity_phone_login_tv_login);
        waitUntil("network error", () -> "网络异常".equals(lastToast()));
        assertFalse(p.isFinishing());
    }

    @Test
    public void wechatNewcomerSignsUpWithPhoneAndIsOfferedTheUpgrade() {
        BundlePhoneActivity a = signUpScreen();
        TextView getCode = a.findViewById(R.id.activity_bundle_phone_get_code);
        type(a, R.id.activity_bundle_phone_et_phone, "13900000009");
        click(a, R.id.activity_bundle_phone_get_code);
        // After a code is sent the button shows a 59-second countdown and is disabled; advancing
        // the main looper 59 times by 1 s enables it again.
        waitUntil("countdown", () -> "59秒后 重新获取".contentEquals(getCode.getText()));
        assertFalse(getCode.isEnabled());
        for (int s = 0; s < 59; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(getCode.isEnabled());
        // The code is taken from the backend's last SMS to that number; share_id 10002 is an
        // existing user.
        type(a, R.id.activity_bundle_phone_et_code, backend.lastSmsCode("13900000009"));
        type(a, R.id.activity_bundle_phone_et_pwd, "abc123");
        type(a, R.id.activity_bundle_phone_share_id, "10002");
        click(a, R.id.activity_bundle_phone_commit);
        Intent home = next(MainActivity.class);
        assertEquals("手机号绑定成功", lastToast());
        // show_pay 0 on the returned intent makes the started MainActivity show PayDialog.
        assertEquals(0, home.getIntExtra("show_pay", -1));
        assertTrue(pref("user_info").contains("13900000009"));
        start(MainActivity.class, home);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signUpWhoseAccountCannotBeFetchedSaysSo() {
        BundlePhoneActivity a = signUpScreen();
        type(a, R.id.activity_bundle_phone_et_phone, "13900000009");
        click(a, R.id.activity_bundle_phone_get_code);
        waitUntil("code", () -> "59秒后 重新获取".equals(text(a, R.id.activity_bundle_phone_get_code)));
        // Broken after the code was sent, so only the account fetch that follows commit fails.
        backend.breakPath("/api/user/info");
        type(a, R.id.activity_bundle_phone_et_code, backend.lastSmsCode("13900000009"));
        type(a, R.id.activity_bundle_phone_et_pwd, "abc123");
        type(a, R.id.activity_bundle_phone_share_id, "10002");
        click(a, R.id.activity_bundle_phone_commit);
        waitUntil("network error", () -> "网络异常".equals(lastToast()));
    }

    @Test
    public void signUpCodeThatCannotBeSentSaysSo() {
        BundlePhoneActivity a = signUpScreen();
        // When sending fails, the countdown never starts and the button stays enabled.
        backend.breakPath("/api/sms/bind_phone");
        type(a, R.id.activity_bundle_phone_et_phone, "13900000009");
        click(a, R.id.activity_bundle_phone_get_code);
        waitUntil("network error", () -> "网络异常".equals(lastToast()));
        assertTrue(a.findViewById(R.id.activity_bundle_phone_get_code).isEnabled());
    }

    @Test
    public void signUpChecksPhoneAndPasswordAndTheRefusals1002And1007() {
        BundlePhoneActivity a = signUpScreen();
        // "1390000000" has 10 digits and "23900000009" does not start with 1; each is refused by
        // both buttons with different messages.
        for (String phone : new String[]{"1390000000", "23900000009"}) {
            type(a, R.id.activity_bundle_phone_et_phone, phone);
            click(a, R.id.activity_bundle_phone_get_code);
            assertEquals("请输入有效的手机号码", lastToast());
            click(a, R.id.activity_bundle_phone_commit);
            assertEquals("您输入的手机号码格式错误", lastToast());
        }
        type(a, R.id.activity_bundle_phone_et_phone, "13900000009");
        // Passwords of 5 and 13 characters are refused; the 12-character "abcdefghij12" used later
        // passes the check.
        for (String pwd : new String[]{"abc12", "abcdefghijk12"}) {
            type(a, R.id.activity_bundle_phone_et_pwd, pwd);
            click(a, R.id.activity_bundle_phone_commit);
            assertEquals("密码应大于6位,且小于12位", lastToast());
        }
        // 13800000001 already belongs to a phone user, so requesting a code raises the "use phone
        // login" dialog.
        type(a, R.id.activity_bundle_phone_et_phone, "13800000001");
        click(a, R.id.activity_bundle_phone_get_code);
        waitUntil("1002", () -> dialogShows("您已是手机注册用户，请用手机登录"));
        type(a, R.id.activity_bundle_phone_et_phone, "13900000009");
        click(a, R.id.activity_bundle_phone_get_code);
        waitUntil("code", () -> "59秒后 重新获取".equals(text(a, R.id.activity_bundle_phone_get_code)));
        type(a, R.id.activity_bundle_phone_et_code, backend.lastSmsCode("13900000009"));
        type(a, R.id.activity_bundle_phone_et_pwd, "abcdefghij12");
        // Share id 99999 matches no user, so commit raises the "ID不存在" dialog.
        type(a, R.id.activity_bundle_phone_share_id, "99999");
        click(a, R.id.activity_bundle_phone_commit);
        waitUntil("1007", () -> dialogShows("ID不存在"));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        PhoneLoginActivity p = start(PhoneLoginActivity.class, new Intent(app, PhoneLoginActivity.class).putExtra("index", 4));
        click(p, R.id.activity_phone_login_tv_modify_pwd);
        ModifyPwdActivity m = start(ModifyPwdActivity.class, nextStarted());
        // A 10-digit number is refused before any request; later checks are a missing code, then
        // mismatched passwords.
        type(m, R.id.activity_modify_pwd_et_phone, "1380000000");
        click(m, R.id.activity_modify_pwd_get_code);
        assertEquals("手机号码不合法", lastToast());
        type(m, R.id.activity_modify_pwd_et_phone, "13800000002");
        click(m, R.id.activity_modify_pwd_get_code);
        waitUntil("code", () -> "59秒后 重新获取".equals(text(m, R.id.activity_modify_pwd_get_code)));
        click(m, R.id.activity_modify_pwd_commit);
        assertEquals("请输入验证码", lastToast());
        type(m, R.id.activity_modify_pwd_et_code, backend.lastSmsCode("13800000002"));
        type(m, R.id.activity_modify_pwd_et_new_pwd, "newpwd1");
        type(m, R.id.activity_modify_pwd_et_checkout_pwd, "newpwd2");
        click(m, R.id.activity_modify_pwd_commit);
        assertEquals("两次输入密码不一致", lastToast());
        type(m, R.id.activity_modify_pwd_et_checkout_pwd, "newpwd1");
        click(m, R.id.activity_modify_pwd_commit);
        waitUntil("done", () -> dialogShows("您已修改成功"));
        // Confirming the success dialog closes ModifyPwdActivity; logging in with newpwd1 then
        // proves the new password works.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_commit).performClick();
        assertTrue(m.isFinishing());
        login("13800000002", "newpwd1");
        assertTrue(pref("user_info").contains("\"user_id\":10002"));
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsEntries() {
        login("13800000001", "123456");
        View mine = mineTab();
        waitUntil("Mine header", () -> texts(mine).contains("省钱小能手"));
        // Commission figures are read from the API for the same token and formatted the same way,
        // so their values are not fixed in the test.
        UserInfo.DataBean u = new Gson().fromJson(api("/api/user/info?token=" + pref("token")), UserInfo.class).getData();
        assertTrue(texts(mine).containsAll(Arrays.asList("ID:10001", "可提现金额:¥128.5", "超级会员", "23",
                "¥" + PriceFormatter.format(u.getCur_month_commission()), "¥" + PriceFormatter.format(u.getToday_commission()))));
        // Clears earlier starts so each click's intent is the next one read.
        shadowOf(app).clearNextStartedActivities();
        Object[][] entries = {{R.id.fragment_mine_iv_edit_info, MyInfoActivity.class}, {R.id.fragment_mine_fans, FansActivity.class},
                {R.id.fragment_mine_orders, OrdersActivity.class}, {R.id.fragment_mine_earnings, EarningsActivity.class},
                {R.id.fragment_mine_ll_sollect, SollectActivity.class}, {R.id.fragment_mine_ll_share, DetailShareActivity.class},
                {R.id.fragment_mine_ll_about, AboutActivity.class},
                {R.id.fragment_mine_shopper, "福利社"}, {R.id.fragment_mine_ll_contact, "联系客服"},
                {R.id.fragment_mine_ll_raiders, "新手攻略"}, {R.id.fragment_mine_ll_question, "常见问题"}};
        // A Class entry expects that activity with no title extra; a String entry expects
        // WebActivity titled with it.
        for (Object[] e : entries) {
            main.findViewById((Integer) e[0]).performClick();
            Intent i = nextStarted();
            assertEquals(e[1] instanceof Class ? ((Class<?>) e[1]).getName() : WebActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(e[1] instanceof Class ? null : e[1], i.getStringExtra("title"));
        }
        // With Alipay bound, withdrawing opens DepositActivity carrying the account in "ali".
        main.findViewById(R.id.fragment_mine_deposit).performClick();
        assertEquals("zhangsan@example.com", next(DepositActivity.class).getStringExtra("ali"));
    }

    @Test
    public void upgradeIsOfferedToLevelOneOnly() {
        // At level 2 the shopper entry starts nothing and the upgrade prompt is hidden.
        backend.setUserLevel(10001, 2);
        login("13800000001", "123456");
        View mine = mineTab();
        waitUntil("Mine header", () -> texts(mine).contains("店主"));
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.fragment_mine_shopper).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(texts(mine).contains("升级店主赚更多"));
    }

    @Test
    public void myInfoShowsTheUserAndOpensAlipayAndPassword() {
        MyInfoActivity m = myInfo("13800000001", "123456", "省钱小能手").get();
        assertTrue(texts(m.getWindow().getDecorView()).containsAll(Arrays.asList("张三", "zhangsan@example.com", "13800000001", "省钱小能手")));
        click(m, R.id.activity_my_info_ll_modify_pwd);
        ModifyPwdActivity p = start(ModifyPwdActivity.class, nextStarted());
        // The password screen shows the phone with its middle four digits masked.
        assertEquals("138****0001", ((TextView) p.findViewById(R.id.activity_modify_pwd_tv_phone)).getText().toString());
        click(m, R.id.activity_my_info_ll_ali);
        Intent aliIntent = nextStarted();
        BundleAliActivity ali = start(BundleAliActivity.class, aliIntent);
        type(ali, R.id.activity_ali_et_name, "张三");
        type(ali, R.id.activity_ali_number, "zs@example.com");
        click(ali, R.id.activity_ali_commit);
        waitUntil("changed", ali::isFinishing);
        assertEquals("修改成功", lastToast());
        assertEquals(200, shadowOf(ali).getResultCode());
        // Delivering result 200 to My Info makes it show the new Alipay account.
        shadowOf(m).receiveResult(aliIntent, 200, null);
        waitUntil("new Alipay shown", () -> text(m, R.id.activity_my_info_ali).equals("zs@example.com"));
    }

    @Test
    public void myInfoBindsWechat() {
        ActivityController<MyInfoActivity> m = myInfo("13800000002", "654321", "购物达人");
        wechat(m, R.id.activity_my_info_ll_wx, "wx_code_newbie");
        TextView wx = m.get().findViewById(R.id.activity_my_info_wx);
        // Binding WeChat through the shared wechat() path shows the WeChat name on My Info.
        waitUntil("WeChat bound", () -> "新来的小王".contentEquals(wx.getText()));
    }

    @Test
    public void withdrawWithoutAlipayBindsItFirst() {
        login("13800000002", "654321");
        View mine = mineTab();
        waitUntil("Mine header", () -> texts(mine).contains("购物达人"));
        main.findViewById(R.id.fragment_mine_deposit).performClick();
        Intent intent = next(BundleAliActivity.class);
        // User 10002 has no Alipay, so withdrawing opens BundleAliActivity with deposit_status 1,
        // which after binding goes on to DepositActivity.
        assertEquals(1, intent.getIntExtra("deposit_status", 0));
        BundleAliActivity a = start(BundleAliActivity.class, intent);
        click(a, R.id.activity_ali_commit);
        assertEquals("请输入姓名", lastToast());
        type(a, R.id.activity_ali_et_name, "李四");
        click(a, R.id.activity_ali_commit);
        assertEquals("请输入支付宝账号", lastToast());
        type(a, R.id.activity_ali_number, "lisi@example.com");
        click(a, R.id.activity_ali_commit);
        assertEquals("lisi@example.com", next(DepositActivity.class).getStringExtra("ali"));
        assertEquals("绑定成功", lastToast());
    }

    @Test
    public void withdrawTappedBeforeTheUserArrivesWaitsForIt() {
        login("13800000001", "123456");
        // While this lock is held the user-info request stays unanswered, so the first tap happens
        // before the user has arrived.
        synchronized (backend) { // 替身拿着这把锁才应答：用户信息还在路上
            mineTab();
            main.findViewById(R.id.fragment_mine_deposit).performClick();
        }
        View mine = main.getWindow().getDecorView();
        waitUntil("Mine header", () -> texts(mine).contains("省钱小能手"));
        // A tap once the header shows opens DepositActivity; next() skips anything the early tap
        // started.
        main.findViewById(R.id.fragment_mine_deposit).performClick();
        assertEquals("zhangsan@example.com", next(DepositActivity.class).getStringExtra("ali"));
    }

    @Test
    public void logoutEndsTheSessionAndShowsTheLoginCard() {
        MyInfoActivity m = myInfo("13800000001", "123456", "省钱小能手").get();
        String token = pref("token");
        click(m, R.id.activity_my_info_login_out);
        assertTrue(dialogShows("确定退出登录吗?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_confirm).performClick();
        // Polls the API until the old token is refused with code 1000, then all three prefs must
        // be gone.
        waitUntil("session ended", () -> api("/api/user/info?token=" + token).contains("\"code\":1000"));
        assertEquals("null null null", pref("token") + " " + pref("user_info") + " " + pref("is_login"));
        assertEquals(999, shadowOf(m).getResultCode());
        // Result 999 from My Info makes MainActivity show the login card again, after which the
        // welfare tab asks for login.
        shadowOf(main).receiveResult(myInfoIntent, 999, null);
        assertTrue(texts(main.getWindow().getDecorView()).contains("登录/注册"));
        welfareOpensLogin();
    }

    @Test
    public void loginHidesTheLoginCardOfEachExpiredFetch() {
        login("13800000001", "123456");
        View mine = mineTab();
        waitUntil("Mine header", () -> texts(mine).contains("省钱小能手"));
        // Ends the session; each return from the upgrade page refetches user info, and both
        // expired fetches must leave the login card, which a new login hides.
        backend.reset();
        for (int i = 0; i < 2; i++) { // 从升级页回来都重取用户信息，会话已经过期
            main.findViewById(R.id.fragment_mine_shopper).performClick();
            shadowOf(main).receiveResult(next(WebActivity.class), Activity.RESULT_OK, null);
            answerCallsInFlight();
        }
        assertTrue(texts(mine).contains("登录/注册"));
        login("13800000001", "123456");
        assertFalse(texts(mine).contains("登录/注册"));
    }

    /**
     * With no session, tab 2 opens LoginActivity with index 2.
     */
    private void welfareOpensLogin() {
        shadowOf(app).clearNextStartedActivities();
        ((RadioGroup) main.findViewById(R.id.activity_main_rgs)).getChildAt(2).performClick();
        assertEquals(2, next(LoginActivity.class).getIntExtra("index", -1));
    }

    @Test
    public void welfarePageLeftAfterTheSessionEndedLogsOut() {
        login("13800000001", "123456");
        main = start(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ((RadioGroup) main.findViewById(R.id.activity_main_rgs)).getChildAt(2).performClick();
        Intent welfare = next(WebActivity.class);
        backend.reset();
        // Returning from the welfare page after the session ended logs out and opens LoginActivity
        // with index 4.
        shadowOf(main).receiveResult(welfare, Activity.RESULT_OK, null);
        assertEquals(4, next(LoginActivity.class).getIntExtra("index", -1));
        welfareOpensLogin();
    }

    @Test
    public void expiredTokenLogsOutAndOpensLogin() {
        login("13800000001", "123456");
        // With the token already expired, opening the Mine tab clears all three prefs and opens
        // login; WeChat login then returns to MainActivity on tab 4.
        backend.reset();
        View mine = mineTab();
        ActivityController<LoginActivity> login = build(LoginActivity.class, next(LoginActivity.class)).setup();
        waitUntil("login card", () -> texts(mine).contains("登录/注册"));
        assertEquals("null null null", pref("token") + " " + pref("user_info") + " " + pref("is_login"));
        wechat(login, R.id.activity_login_ll_wx, "wx_code_zhangsan");
        MainActivity again = start(MainActivity.class, next(MainActivity.class));
        assertTrue(((RadioButton) ((RadioGroup) again.findViewById(R.id.activity_main_rgs)).getChildAt(4)).isChecked());
    }
}
