/*
 * Base class shared by the app tests. It starts StubServer once, hands its URL to the app through
 * the app.server and app.media system properties, and resets the server's records before each
 * test. Its helpers drive the UI: next() turns the last started intent into a live activity;
 * texts() and shown() collect the visible text; tap() and aSecondLater() get past one-second
 * guards on the Robolectric clock and the wall clock; picker() and chooseOption() work the wheel
 * picker. waitFor() pumps the main looper until replies from background threads have landed.
 */
package com.sx.edu.xabmanage;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import com.lorbera.framework.ApiBase;
import com.sx.edu.xabmanage.api.ApiUser;
import com.sx.edu.xabmanage.model.LoginModel;
import com.sx.edu.xabmanage.model.UserInfoModel;
import com.sx.edu.xabmanage.utils.UserPreferences;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the tests: the server stand-in on 127.0.0.1, the app's address setting pointed at it,
 * its records seeded afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The field is static, so one server serves every test class run in the same JVM.
     */
    protected static StubServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        // @BeforeClass runs for each subclass; the null check starts the server and sets the
        // properties only the first time.
        if (server == null) {
            server = new StubServer().start();
            System.setProperty("app.server", server.url());
            System.setProperty("app.media", server.url());
        }
    }

    @Before
    public void seed() {
        // Records changed by one test, such as cleared tokens or emptied templates, are restored
        // here so they don't carry into the next test.
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The seeded user (stubs/server/auth.json). */
    protected static final String PHONE = "13800000001", PASSWORD = "edu123456";

    /** Logs the seeded user in through the app's own calls and keeps what LoginActivity keeps. */
    protected void logIn() {
        // Slot 0 receives the user on success and slot 1 a failure message from either call. An
        // array is used because the anonymous callbacks can only write to a final reference.
        Object[] got = new Object[2];
        ApiUser.login(app, PHONE, PASSWORD, new ApiBase.ResponseModel<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                UserPreferences.setUserPhone(PHONE);
                UserPreferences.setToken(model.getAccessToken(), model.getRefreshToken());
                // User info is requested only inside the login success callback, after the tokens
                // have been stored.
                ApiUser.userInfo(app, new ApiBase.ResponseModel<UserInfoModel>() {
                    @Override
                    public void onSuccess(UserInfoModel user) {
                        UserPreferences.setUserInfoModel(user);
                        got[0] = user;
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        got[1] = msg;
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
                got[1] = msg;
            }
        });
        // The wait ends on success or on a failure of either call; the following assert then fails
        // the test with the server's message.
        waitFor(() -> got[0] != null || got[1] != null);
        assertEquals(null, got[1]);
    }

    /** The activity that `from` started next, which must be of the expected class, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so calling next() twice on the
        // same activity reads the following start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent, so any extras it carries reach the new
        // screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The texts a user sees in the view tree, in order, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // isShown is false for a view that is itself hidden or sits under a hidden parent, so that
        // view's text is skipped; empty texts are skipped too. A parent's text comes before its
        // children's, in child order.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** A tap a second after the last one: NoDoubleListener lets through one tap a second. */
    protected static void tap(View v) {
        // This moves only Robolectric's system clock. The assert fails when the view has no click
        // listener.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(v.performClick());
    }

    /** What a list shows, after laying its rows out. */
    protected static String shown(RecyclerView rv) {
        if (rv == null) return "";
        // The width is exactly 1080 and the height at most 20000, so rows are laid out up to that
        // height. Rows below that limit are never bound, and their text does not appear.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return texts(rv);
    }

    /** The shown picker holding that wheel. */
    protected static Dialog picker(String wheel) {
        // The wait goes on until the latest dialog is showing and contains a view tagged with the
        // given wheel name.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(wheel) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Turns the options picker's wheel to an item and confirms. */
    protected static void chooseOption(int item) {
        Dialog d = picker("options1");
        ((WheelView) d.getWindow().getDecorView().findViewWithTag("options1")).setCurrentItem(item);
        // tap() is used instead of performClick, so the confirm passes the one-tap-per-second
        // guard even right after an earlier tap.
        tap(d.getWindow().getDecorView().findViewWithTag("btnSubmit"));
    }

    /** Lets a second pass on the wall clock: BaseActivity refuses to start the same screen twice within one. */
    protected static void aSecondLater() {
        try {
            // This sleeps on the real clock, not Robolectric's, and the extra millisecond puts the
            // gap strictly over one second.
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds: answers come on OkHttp's threads and are posted to it. A
     * condition that throws (a row not laid out yet) does not hold yet.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of real time, checked after each try of the condition.
        long end = System.currentTimeMillis() + 10000;
        Throwable last = null;
        while (true) {
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException | AssertionError e) {
                // The last failure is kept so that the timeout error carries it as its cause.
                last = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer in time", last);
            // Runs every task posted to the main looper; the 5 ms sleep then gives network threads
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
