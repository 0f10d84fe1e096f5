/*
 * Covers launch behaviour: the consent dialog and its links, declining it, later launches, the
 * upgrade prompt and an expired token. relaunchAgreed() imitates a later start by storing consent
 * and running MyApplication.onCreate again. The tests build SplashActivity, LoginActivity or
 * MainActivity directly and read the started intents, dialogs and toasts through Robolectric's
 * shadows.
 */
package com.sx.edu.xabmanage.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.LoginActivity;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.SplashActivity;
import com.sx.edu.xabmanage.application.MyApplication;
import com.sx.edu.xabmanage.db.AppPreferences;
import com.sx.edu.xabmanage.utils.MessageHelper;
import com.sx.edu.xabmanage.utils.UserPreferences;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** J-A1 the consent dialog and the later launches, J-A12 the upgrade prompt, and token expiry (4.2). */
public class StartTest extends AppTest {

    /** A later launch: the user agreed before, so Android starts the application again. */
    private void relaunchAgreed() {
        // Consent is stored before onCreate runs, so start-up takes the path for a user who has
        // already agreed.
        AppPreferences.setIsAgree(true);
        ((MyApplication) app).onCreate();
    }

    @Test
    public void declineClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This is the consent dialog's cancel button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(AppPreferences.getIsAgree());
        // Three seconds of looper time pass, so any delayed start would already have run; none is
        // expected.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void consentLinksOpenThePolicyAndTheAgreement() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView content = consent.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        StringBuilder opened = new StringBuilder();
        // For each clickable span, the loop records the span's text and then the simple class name
        // of the screen the span starts. The regex swaps the package prefix for a space, so the
        // first link adds 《隐私政策》 and then " PrivatePolicyActivity".
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            opened.append(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)));
            link.onClick(content);
            opened.append(shadowOf(splash).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", " "));
        }
        assertEquals("《隐私政策》 PrivatePolicyActivity《服务协议》 RegistProtocolActivity", opened.toString());
        // Following the links must leave the dialog open.
        assertTrue(consent.isShowing());
    }

    @Test
    public void aLaterLaunchWithATokenGoesStraightHome() {
        relaunchAgreed();
        logIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A user who has already agreed gets no consent dialog.
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theUpgradePromptShowsVersionSizeAndPublishTime() {
        relaunchAgreed();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UpgradeInfo info = new UpgradeInfo();
        info.versionName = "1.2.0";
        // This is 15 × 1048576 + 524288 = 16252928 bytes, which is 15.5 in units of 1048576 and
        // shown as 15.50MB.
        info.fileSize = 15 * 1024 * 1024 + 512 * 1024;
        Calendar published = Calendar.getInstance();
        // The time is set on a Calendar in the local time zone, so the prompt formats it back to
        // the same year-month-day hour:minute.
        published.set(2024, Calendar.MAY, 6, 8, 30);
        info.publishTime = published.getTimeInMillis();
        // showUpgrade returns the dialog it shows, and the test collects the texts of that
        // dialog's window.
        String shown = texts(Beta.showUpgrade(screen, info).getWindow().getDecorView());
        assertTrue(shown, shown.contains("版本\nV1.2.0\n大小\n15.50MB\n发布时间\n2024-05-06 08:30\n"));
    }

    @Test
    public void anExpiredTokenClearsTheSessionAndOpensLoginOnce() {
        relaunchAgreed();
        logIn();
        // The server no longer knows the stored token, so every call with it is answered as
        // expired.
        server.tokens.clear();
        // The unread count is kept for the process; an earlier test's count would stay on the badge.
        MessageHelper.setRightMessageUnreadCount(0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = home.findViewById(R.id.tvMessageCount);
        // Both of the home screen's calls (unit name, unread count) are answered "expired".
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null && badge.getVisibility() == View.GONE);
        // Two calls expire, but only one login start is expected, along with one toast and a
        // cleared session.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录状态已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(UserPreferences.getToken()));
        assertNull(UserPreferences.getUserInfoModel());
        assertTrue(home.isFinishing());
        // Three more seconds of looper time would let a second expiry open login again; nothing
        // must be started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
