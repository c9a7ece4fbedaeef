/*
 * Base class for Robolectric tests of the app. Before each test it starts the Backend on the
 * api_host port, resets its data and registers the Picasso provider. After each test it lets
 * pending network answers land and closes every activity opened through build. In between,
 * subclasses drive screens with these helpers, which pump the main looper because network answers
 * arrive on it: until a condition holds, for a fixed time, or while also advancing the clock.
 */
package com.brabenia.ssk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.brabenia.ssk.activity.PhoneLoginActivity;
import com.brabenia.ssk.backend.Backend;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 在 Robolectric 里对着后台替身（R.string.api_host 的端口，每个测试前数据回到种子）运行 App。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected Backend backend;

    /** 测试打开的页面：销毁前一直挂在 App 唯一的 bus 上 */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() {
        app = RuntimeEnvironment.getApplication();
        // Uri.getPort gives the explicit port written in api_host, so the backend listens where
        // the app's requests go.
        backend = Backend.start(Uri.parse(app.getString(R.string.api_host)).getPort());
        // Runs before every test, so state one test changes, such as a user's level, does not
        // reach the next.
        backend.reset();
        // 设备按 manifest 启动 Picasso 的 provider，Picasso 靠它拿到 context
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void closeActivities() {
        // 还在路上的应答要落在本测试的页面上
        answerCallsInFlight();
        // Copies and then empties the static list before closing, so the next test starts without
        // these controllers even though the list outlives test instances.
        List<ActivityController<?>> open = new ArrayList<>(opened);
        opened.clear();
        for (ActivityController<?> controller : open) {
            controller.close();
        }
    }

    /** 等到没有在跑的请求，再把它们的应答交给页面 */
    protected static void answerCallsInFlight() {
        // First waits until OkGo's client has no running calls. One more idle then delivers the
        // callbacks those calls posted to the main looper.
        waitUntil("the calls in flight", () -> OkGo.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 跑主线程 looper 直到 cond 成立（网络应答在它上面到达） */
    protected static void waitUntil(String what, BooleanSupplier cond) {
        // Gives a 15 s real-time deadline, polled about every 20 ms. The condition is checked
        // right after an idle, so it sees fresh main-thread state.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** 同 waitUntil，同时让时钟走：Picasso 的投递和刷新动画都等时钟 */
    protected static void waitInTime(String what, BooleanSupplier cond) {
        waitUntil(what, () -> {
            // Each poll also advances the looper clock by 100 ms, so delayed posts fire even
            // though little real time passes.
            idle(100);
            return cond.getAsBoolean();
        });
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 后台替身数据的字段，用来造种子里没有的输入 */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object of, String name) throws Exception {
        // getDeclaredField sees only the object's own class, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = of.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(of);
    }

    /** 上拉加载更多，等这次的应答收起加载 */
    protected static void loadMore(RefreshLayout layout) {
        // Waits for any earlier refresh or load to end first. The assertTrue fails the test if
        // autoLoadMore returns false.
        waitInTime("loading done", () -> layout.getState() == RefreshState.None);
        assertTrue(layout.autoLoadMore());
        waitInTime("the answer", () -> layout.getState() == RefreshState.None);
    }

    /** 让挂起的请求应答 */
    protected static void settle() {
        // A fixed wait with no condition: 25 rounds of idle plus a 20 ms sleep, about half a
        // second of real time for requests to answer.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, so callers can
            // still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** Robolectric.buildActivity，测试结束时关闭 */
    protected static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return build(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** App 启动的下一个 activity，没有则失败 */
    protected Intent nextStarted() {
        // getNextStartedActivity consumes the intent, so two calls return two different starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** view 下屏幕上的文字，按顺序 */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Checks only this view's own visibility, so an invisible or gone group drops its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing. Texts come in depth-first order, each parent before its
        // children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** 像用户一样通过手机登录页登录 */
    protected void login(String phone, String password) {
        PhoneLoginActivity activity = start(PhoneLoginActivity.class,
                new Intent(app, PhoneLoginActivity.class).putExtra("index", 4));
        type(activity, R.id.activity_phone_login_et_phone, phone);
        type(activity, R.id.activity_phone_login_et_pwd, password);
        click(activity, R.id.activity_phone_login_tv_login);
        // The login page finishing itself is taken as the sign that the login completed.
        waitUntil("login", activity::isFinishing);
        // Drops the activities the login started, so a later nextStarted sees only what the test
        // itself triggers.
        shadowOf(app).clearNextStartedActivities();
    }
}
