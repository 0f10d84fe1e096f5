/*
 * Exercises LoginActivity directly. type() fills a field, tap() advances the looper one second and
 * then clicks, and a tap on tv_code switches the form to code login. The tests follow the resend
 * countdown, the local field checks that must refuse before any request, and the server's
 * refusals. They rely on the server's Auth area, whose codes map records the codes it has sent.
 */
package com.sx.edu.xabmanage.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.LoginActivity;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.utils.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.Auth;

/** J-A5 SMS-code login and the login screen's checks (J-A4's password login runs in AppStartTest). */
public class LoginTest extends AppTest {

    /**
     * Each test sets this first, because type() and tap() read their views from it.
     */
    private LoginActivity login;

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** A tap a second after the last one, so NoDoubleListener takes it. */
    private void tap(int id) {
        // Unlike AppTest.tap, idling with a time also runs tasks that become due in that second,
        // such as countdown ticks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        login.findViewById(id).performClick();
    }

    @Test
    public void theSentCodeLogsInAfterTheResendCountdown() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.et_phone, PHONE);
        tap(R.id.tv_code);
        TextView getCode = login.findViewById(R.id.get_code);
        tap(R.id.get_code);
        // The wait lasts until the send reply is back and the countdown shows its first value.
        waitFor(() -> getCode.getText().toString().equals("59s后可重发"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(getCode.isClickable());
        // Thirty seconds later the countdown is still running, so the button stays unclickable.
        // Another 31 seconds, 61 in all, bring it back to the resend text and make it clickable.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(getCode.getText().toString().matches("\\d+s后可重发"));
        assertFalse(getCode.isClickable());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("重新发送", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // This is the code the server recorded for this phone when it was sent.
        type(R.id.et_code, server.area(Auth.class).codes.get(PHONE));
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(R.id.tv_login);
        // The unit info is stored by a call that completes after the next screen has started, so
        // the test waits for both.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null && UserPreferences.getEducationInfoModel() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("城南区教育局", UserPreferences.getEducationInfoModel().getName());
        assertEquals("王老师", UserPreferences.getUserInfoModel().getNickName());
    }

    @Test
    public void checksComeBeforeAnyRequest() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row gives the phone, the second field and the expected toast. The checks run in
        // order, so the first bad field decides the toast. The last row passes every field check
        // and is refused only because the agreement box is unchecked.
        String[][] passwordMode = {{"", "x", "请输入手机号"}, {"1380000000", "x", "请输入正确手机号"},
                {PHONE, "", "请输入密码"}, {PHONE, PASSWORD, "请阅读并同意协议"}};
        for (String[] c : passwordMode) {
            type(R.id.et_phone, c[0]);
            type(R.id.et_password, c[1]);
            tap(R.id.tv_login);
            // The phone is the assertion message, which identifies the failing row.
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        tap(R.id.tv_code);
        String[][] codeMode = {{"", "1", "请输入手机号"}, {"23800000001", "1", "请输入正确手机号"},
                {PHONE, "", "请输入验证码"}, {PHONE, "123456", "请阅读并同意协议"}};
        for (String[] c : codeMode) {
            type(R.id.et_phone, c[0]);
            type(R.id.et_code, c[1]);
            tap(R.id.tv_login);
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        // A blank phone counts as empty here, and a number that is wrong but 11 digits long is
        // refused as incorrect.
        for (String[] c : new String[][]{{"  ", "请输入手机号"}, {"12800000001", "请输入正确手机号"}}) {
            type(R.id.et_phone, c[0]);
            tap(R.id.get_code);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // An empty codes map and no started screen show that no check let a send or a login
        // through.
        assertTrue(server.area(Auth.class).codes.isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theServersRefusalIsShownAndNothingOpens() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.et_phone, PHONE);
        // The wrong password gets the server's refusal. After that, code mode gets a code the
        // server never sent.
        type(R.id.et_password, "wrong-password");
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(R.id.tv_login);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        tap(R.id.tv_code);
        type(R.id.et_code, "000000");
        tap(R.id.tv_login);
        waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login leaves no token, whether it is absent or empty.
        assertTrue(UserPreferences.getToken() == null || UserPreferences.getToken().isEmpty());
    }
}
