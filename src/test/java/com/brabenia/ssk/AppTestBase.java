package com.brabenia.ssk;

import static org.junit.Assert.assertNotNull;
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
 * Runs the app in Robolectric against the backend stand-in (on the port of R.string.api_host, with its seed
 * data back in place before each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected Backend backend;

    /** the screens a test started; they stay subscribed to the app's one bus until they are destroyed */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start(Uri.parse(app.getString(R.string.api_host)).getPort());
        backend.reset();
        // Picasso finds its context through the provider that a device starts from the manifest
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void closeActivities() {
        // the answers still on their way reach the screens of their own test
        waitUntil("the calls in flight", () -> OkGo.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        List<ActivityController<?>> open = new ArrayList<>(opened);
        opened.clear();
        for (ActivityController<?> controller : open) {
            controller.close();
        }
    }

    /** runs the main looper until cond holds (network answers arrive on it) */
    protected static void waitUntil(String what, BooleanSupplier cond) {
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

    /** waitUntil, letting the clock run too: Picasso's deliveries and the refresh animations wait on it */
    protected static void waitInTime(String what, BooleanSupplier cond) {
        waitUntil(what, () -> {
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

    /** a field of the backend stand-in's data, for input that its seed doesn't have */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object of, String name) throws Exception {
        Field field = of.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(of);
    }

    /** lets pending calls answer */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Robolectric.buildActivity, closed at the end of the test */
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

    /** the next activity that the app started, or fails */
    protected Intent nextStarted() {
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

    /** the texts on screen under view, in order */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** logs in through the phone login screen, as a user would */
    protected void login(String phone, String password) {
        PhoneLoginActivity activity = start(PhoneLoginActivity.class,
                new Intent(app, PhoneLoginActivity.class).putExtra("index", 4));
        type(activity, R.id.activity_phone_login_et_phone, phone);
        type(activity, R.id.activity_phone_login_et_pwd, password);
        click(activity, R.id.activity_phone_login_tv_login);
        waitUntil("login", activity::isFinishing);
        shadowOf(app).clearNextStartedActivities();
    }
}
