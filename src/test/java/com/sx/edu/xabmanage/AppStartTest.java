/*
 * Starts the real activities against the seeded server and walks through them: the splash screen
 * and its consent dialog, the login form filled with the seeded user's phone, password and
 * agreement box, and then the home screen. Each move to another screen goes through next(), which
 * checks the class of the intent that was started before building that activity.
 */
package com.sx.edu.xabmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sx.edu.xabmanage.activity.LoginActivity;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start, as Android starts the app and a user takes it: the launcher activity's consent dialog, then the login
 * screen, then the home screen after logging in as a seeded user. It prints what each screen shows; the README's
 * start command runs it.
 */
public class AppStartTest extends AppTest {

    /**
     * Writes a header with the screen name to standard output, then the screen's visible texts.
     */
    private static void print(String screen, String shows) {
        System.out.println("== " + screen + " ==\n" + shows);
    }

    @Test
    public void consentThenLoginThenHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records the dialogs that are shown; after the splash screen is set up, the
        // latest one is the consent dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        print("consent dialog", texts(consent.getWindow().getDecorView()));
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tv_yes).performClick();
        // Runs two seconds of main-looper time, so that work posted with a delay after the tap
        // runs before next() looks for the started intent.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        LoginActivity login = next(splash, LoginActivity.class);
        print("login screen", texts(login.getWindow().getDecorView()));
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // The login reply arrives on network threads. The wait pumps the looper until some
        // activity has been started, and peek leaves that intent in place for next() to read.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity home = next(login, MainActivity.class);
        TextView unit = home.findViewById(R.id.tv_name);
        // The unit name is filled in from a server reply after the screen is created, so the test
        // waits for text before printing or asserting.
        waitFor(() -> unit.getText().length() > 0);
        print("home screen", texts(home.getWindow().getDecorView()));
        assertEquals("城南区教育局", unit.getText().toString());
    }
}
