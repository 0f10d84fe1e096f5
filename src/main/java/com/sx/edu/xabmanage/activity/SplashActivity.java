/*
 * Shows the splash screen and sends the user on. If consent is already stored, a message goes to
 * mHandler after two seconds. Otherwise a consent dialog that cannot be dismissed appears first.
 * Agreeing stores the consent, starts crash reporting and registers the framework listener, which
 * supplies server addresses and logout handling, then schedules the same delayed message. When the
 * message arrives, toNextActivity picks the login or main screen by whether a token is stored and
 * finishes the splash. Declining posts an EventCenter with code -1 on the default EventBus.
 */
package com.sx.edu.xabmanage.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.DensityUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.regist.PrivatePolicyActivity;
import com.sx.edu.xabmanage.activity.regist.RegistProtocolActivity;
import com.sx.edu.xabmanage.application.MyApplication;
import com.sx.edu.xabmanage.config.AppConstants;
import com.sx.edu.xabmanage.db.AppPreferences;
import com.sx.edu.xabmanage.utils.UserPreferences;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity {

    /**
     * Message code shared by the delayed sends, handleMessage and the removal in onDestroy; all
     * three must use the same value.
     */
    private final int WAIT_TO_SECOND = 10;
    /**
     * Handles only the delayed splash message; any other what value is passed to the base handler
     * and otherwise ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == WAIT_TO_SECOND) {
                toNextActivity();
            }
        }
    };
    private AlertDialog agreeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the splash style is in place before any view
        // is created.
        setTheme(R.style.AppThemeSplash);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViewsAndEvents() {
        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(true).statusBarDarkFont(true).init();

        // Stored consent skips the dialog, and the two-second wait then leads to toNextActivity.
        if (AppPreferences.getIsAgree()) {
            mHandler.sendEmptyMessageDelayed(WAIT_TO_SECOND, 2000);
        } else {
            showAgreeDialog();
        }
    }

    /**
     * Builds the consent dialog from dialog_agree. Back presses and outside touches cannot dismiss
     * it, so the user must tap one of its two buttons.
     */
    private void showAgreeDialog() {
        View view = View.inflate(mContext, R.layout.dialog_agree, null);
        agreeDialog = new AlertDialog.Builder(mContext).setView(view).create();
        agreeDialog.show();
        agreeDialog.setCanceledOnTouchOutside(false);
        agreeDialog.setCancelable(false);
        // The transparent background and zero decor padding let the dialog_agree layout draw its
        // own frame instead of the default dialog frame.
        agreeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        agreeDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_yes = view.findViewById(R.id.tv_yes);

        // Caps the text height at screen height minus 300dp so the buttons stay visible; at
        // density 3 on a 2000px-tall screen the cap is 2000 − 900 = 1100px.
        tv_content.setMaxHeight(getWindowManager().getDefaultDisplay().getHeight() - DensityUtil.dip2px(this, 300));
        SpannableString msp = new SpannableString(getString(R.string.splash_dialog));
        // The span offsets are fixed character positions within splash_dialog, placing the two
        // links in adjacent six-character ranges; rewording that string means moving these offsets
        // too.
        msp.setSpan(new MyClickableSpan(getString(R.string.splash_private_policy)), 99, 105, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new MyClickableSpan(getString(R.string.splash_register_protocol)), 105, 111, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(msp, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved before initApp, so on later launches initViewsAndEvents goes
                // straight to the delayed message.
                agreeDialog.cancel();
                AppPreferences.setIsAgree(true);

                initApp();

                mHandler.sendEmptyMessageDelayed(WAIT_TO_SECOND, 2000);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeDialog.cancel();
                // Posts the same EventCenter code -1 that tokenOut posts; the splash itself is not
                // finished here.
                EventBus.getDefault().post(new EventCenter<>(-1));
            }
        });
    }

    /**
     * Link span that opens PrivatePolicyActivity when its text equals the privacy-policy string,
     * and RegistProtocolActivity for any other text.
     */
    class MyClickableSpan extends ClickableSpan {

        private String text;

        public MyClickableSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (text.equals(getString(R.string.splash_private_policy))) {
                Intent intent = new Intent(mContext, PrivatePolicyActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, RegistProtocolActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // The base call runs first, so this color replaces the default link color.
            ds.setColor(ContextCompat.getColor(mContext, R.color.splash_dialog_blue));
            ds.setUnderlineText(false); //去除超链接的下划线
        }
    }

    /**
     * Called only from the agree button in this class. It starts crash reporting, sets the
     * hidden-API warning flag, then registers the framework listener.
     */
    private void initApp() {
        CrashReport.initCrashReport(this, FrameworkLibManager.getLibListener().getBuglyId(), false);

        closeAndroidPDialog();

        initFrameworkLib();
    }

    /**
     * The two reflective steps sit in separate try blocks, so a failure in the first does not stop
     * the second; any exception is printed and ignored.
     */
    private void closeAndroidPDialog() {
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the current ActivityThread's mHiddenApiWarningShown flag as true.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Lib相关参数
     */
    public void initFrameworkLib() {
        // Registers the listener the framework library calls for server addresses, the
        // crash-report id, the main page and token expiry; the share, web, pay, message and banner
        // hooks are left empty.
        FrameworkLibManager.init(MyApplication.getInstance(), new FrameworkLibManager.FrameworkLibListener() {
            @Override
            public String getWxServerAddr() {
                return null;
            }

            @Override
            public String getH5ServerAddr() {
                return null;
            }

            @Override
            public String getHostServerAddr() {
                return "";
            }

            @Override
            public String getBuglyId() {
                return "YOUR_BUGLY_APP_ID";
            }

            @Override
            public boolean useOnlineServer() {
                return true;
            }

            @Override
            public String getServerType() {
                return "prod";
            }

            @Override
            public String getHostNewServerAddr() {
                return AppConstants.server("https://api.server.example");
            }

            @Override
            public String getHostNewImageAddr() {
                return AppConstants.media("https://media.server.example");
            }

            @Override
            public void clearJpushAliasAndTag() {

            }

            @Override
            public void setJpushAliasAndTag(String alias, List<String> tags) {

            }

            // On token expiry, clears the stored tokens, user info and home menu, clears the push
            // alias through the registered listener, posts EventCenter -1, then opens
            // LoginActivity.
            @Override
            public void tokenOut(Context ctx, String errMsg) {
                UserPreferences.remove("token");
                UserPreferences.remove("refreshToken");
                UserPreferences.remove("user_info_model");
                UserPreferences.removeHomeMenuList();
                FrameworkLibManager.getLibListener().clearJpushAliasAndTag();

                EventBus.getDefault().post(new EventCenter<>(-1));

                Intent intent = new Intent(ctx, LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because ctx may be a non-Activity context,
                // which cannot start an activity without it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
                // The toast is skipped for a null or empty message.
                if (!TextUtils.isEmpty(errMsg)) {
                    Toast.makeText(ctx, errMsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void toShare(Activity context, String platform, String imgUrl, String webpageUrl, String description) {

            }

            @Override
            public void startNativeWeb(Context context, String url, Map<String, String> params) {

            }

            @Override
            public void pay(Context context, int wayPay, String certName, String payInfo, String outOrderNo, double payable) {

            }

            @Override
            public Class getMainPage() {
                return MainActivity.class;
            }

            @Override
            public void handleMessgeAction(Context context, String action, String webViewTitle, Map<String, String> data, String content, int messageType) {

            }

            @Override
            public void bannerClick(Context context, Integer type, String routeUrl) {

            }
        });
        FrameworkLibManager.addJPushAction(new FrameworkLibManager.JPushAction() {
            @Override
            public void onClickNotification(Bundle bundle) {

            }
        });
        FrameworkLibManager.addJPushAction(new FrameworkLibManager.JPushAction() {
            @Override
            public void onClickNotification(Bundle bundle) {

            }
        });
    }

    /**
     * A null or empty token sends the user to LoginActivity and any other token to MainActivity;
     * finish removes the splash from the back stack.
     */
    private void toNextActivity() {
        Intent intent;
        if (TextUtils.isEmpty(UserPreferences.getToken())) {
            intent = new Intent(mContext, LoginActivity.class);
        } else {
            intent = new Intent(mContext, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed message so toNextActivity cannot run after the activity is
        // destroyed.
        mHandler.removeMessages(WAIT_TO_SECOND);
    }
}
