/*
 * Covers the policy and agreement pages, the home screen, the "me" tab, logging out, account
 * cancellation and the about screen. Most tests start from me(), which logs the seeded user in and
 * opens home on the "me" tab. page() waits for the HTML a WebView was given, and answer() checks
 * the latest alert's message and presses one of its buttons. Each test checks both what is shown
 * and what UserPreferences keeps afterwards, such as the token, user info and unit info.
 */
package com.sx.edu.xabmanage.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sx.edu.xabmanage.AppTest;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.LoginActivity;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.regist.AboutUsActivity;
import com.sx.edu.xabmanage.activity.regist.PrivatePolicyActivity;
import com.sx.edu.xabmanage.activity.regist.RegistProtocolActivity;
import com.sx.edu.xabmanage.activity.regist.WriteOutActivity;
import com.sx.edu.xabmanage.model.EducationInfoModel;
import com.sx.edu.xabmanage.utils.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.Templates;

/** J-A2/J-A3 the policy and agreement pages, J-A7 home, J-A8 my account, J-A9 log out, J-A10 cancellation, J-A11 about. */
public class AccountTest extends AppTest {

    /** The logged-in home screen with the "me" tab shown. */
    private MainActivity me() {
        // The login runs before the activity is built, so MainActivity is created with a stored
        // token and user.
        logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rb_main_tab_me).performClick();
        return home;
    }

    private static String page(Activity screen) {
        WebView web = screen.findViewById(R.id.wv_webview);
        // The page text comes from the server, so the wait lasts until loadDataWithBaseURL has
        // been called; what is returned is the HTML that was passed to it.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static AlertDialog answer(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // After the click the looper is idled, so work the button posts runs before the caller
        // checks the result.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void privacyPolicyShowsTheServersText() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_private).performClick();
        assertTrue(page(next(login, PrivatePolicyActivity.class)).contains("我们仅收集登录所需的手机号和设备信息"));
    }

    @Test
    public void serviceAgreementShowsItsTextAndItsLinkOpensThePolicy() throws Exception {
        MainActivity home = me();
        home.findViewById(R.id.ll_protocol).performClick();
        RegistProtocolActivity terms = next(home, RegistProtocolActivity.class);
        String shown = page(terms);
        assertTrue(shown.contains("本应用供教育主管部门监督管理学校食堂使用"));
        assertTrue(shown.contains("href=\"javascript:jumpPrivacyPolicy()\"") && shown.contains("function jumpPrivacyPolicy()"));
        // What the page's script calls on the "android" bridge.
        Object bridge = shadowOf((WebView) terms.findViewById(R.id.wv_webview)).getJavascriptInterface("android");
        bridge.getClass().getMethod("jumpPrivacyPolicy", String.class).invoke(bridge, "");
        next(terms, PrivatePolicyActivity.class);
    }

    @Test
    public void aTextThatCannotBeHadShowsTheServersMessage() {
        // With the server's template list empty, the text request fails. The test then expects the
        // server's message in an alert and confirms it.
        server.area(Templates.class).templates.clear();
        Robolectric.buildActivity(PrivatePolicyActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        answer("未找到该应用的文本模板", DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void homeRenewsTheCachedUnitAndBackTwiceExits() {
        logIn();
        // The stored unit name differs from the server's, so the checks below show that home
        // fetched the unit and overwrote the cached one.
        UserPreferences.setEducationInfoModel(new Gson().fromJson("{\"name\":\"旧单位\"}", EducationInfoModel.class));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView unit = home.findViewById(R.id.tv_name);
        waitFor(() -> unit.getText().toString().equals("城南区教育局"));
        assertEquals("城南区教育局", UserPreferences.getEducationInfoModel().getName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Both presses use the same event with no clock advance. The first press only shows the
        // toast, and the second, within the same window, finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void myAccountShowsTheUserAndAboutShowsNameAndVersion() {
        MainActivity home = me();
        String shown = texts(home.getWindow().getDecorView());
        // The whole screen text is the assertion message, so a failure shows what was actually
        // there.
        assertTrue(shown, shown.contains("王老师\n账号：13800000001\n"));
        home.findViewById(R.id.ll_about_us).performClick();
        AboutUsActivity about = next(home, AboutUsActivity.class);
        assertEquals("食堂监管 v1.0.0", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
    }

    @Test
    public void logOutAsksFirstThenClearsTheSessionAndOpensLogin() {
        MainActivity home = me();
        home.findViewById(R.id.tv_login_out).performClick();
        // Cancelling must leave the token stored and start no screen.
        answer("确认退出登录？", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(TextUtils.isEmpty(UserPreferences.getToken()));
        assertNull(shadowOf(home).getNextStartedActivity());

        // One second of looper time passes, so the second tap on log out is not swallowed by the
        // one-tap-per-second guard.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.findViewById(R.id.tv_login_out).performClick();
        // Confirming empties the token, user info and unit info and finishes home. The login
        // screen then opens with the stored phone already filled in.
        answer("确认退出登录？", DialogInterface.BUTTON_POSITIVE);
        assertTrue(TextUtils.isEmpty(UserPreferences.getToken()));
        assertNull(UserPreferences.getUserInfoModel());
        assertNull(UserPreferences.getEducationInfoModel());
        assertTrue(home.isFinishing());
        LoginActivity login = next(home, LoginActivity.class);
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void accountCancellationIsAppliedLocallyAndLogsOut() {
        MainActivity home = me();
        home.findViewById(R.id.ll_account_set).performClick();
        WriteOutActivity cancel = next(home, WriteOutActivity.class);
        cancel.findViewById(R.id.btn_apply).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The notice can't be cancelled, so only its button dismisses it.
        assertFalse(shadowOf(notice).isCancelable());
        answer("账号注销已申请，请耐心等待！", DialogInterface.BUTTON_POSITIVE);
        assertTrue(TextUtils.isEmpty(UserPreferences.getToken()));
        assertNull(UserPreferences.getUserInfoModel());
        assertTrue(home.isFinishing() && cancel.isFinishing());
        // Both screens finish, and the login screen is started from the cancellation screen, not
        // from home.
        assertEquals(LoginActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    }
}
