/*
 * Application entry point that wires the networking and framework layers at process start and
 * decides how much else to start from the user's stored consent flag. onCreate always sets up
 * preferences and the HTTP layer through initWeb. With consent it also relaxes the VM policy,
 * suppresses the hidden-API dialog, registers the full FrameworkLibListener, and starts Bugly, the
 * upgrade dialog and JPush. Without consent it registers a listener whose push, logout and Bugly
 * hooks do nothing. A global response callback turns HTTP 503 and business code 1114 into an
 * EventBus event, and tokenOut clears the stored session and opens LoginActivity.
 */
package com.sx.edu.xabmanage.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.BasePreferences;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.net.HttpNewComponent;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.lorbera.framework.ui.widgets.smartRefresh.AppHeaderView;
import com.lorbera.framework.utils.AppUtil;
import com.lorbera.framework.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.LoginActivity;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.config.AppConstants;
import com.sx.edu.xabmanage.db.AppPreferences;
import com.sx.edu.xabmanage.utils.DownloadPreferences;
import com.sx.edu.xabmanage.utils.UserPreferences;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyApplication extends MultiDexApplication {

    static {
        // Runs when the class loads, before onCreate, so every SmartRefreshLayout gets these
        // defaults: an AppHeaderView on white primary colors and a ClassicsFooter with drawable
        // size 20 and a 12sp title.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, android.R.color.white);
                return new AppHeaderView(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20).setTextSizeTitle(TypedValue.COMPLEX_UNIT_SP, 12);
            }
        });
    }

    private String TAG = MyApplication.class.getSimpleName() + "_";
    /**
     * Assigned in onCreate; getInstance returns null until then.
     */
    private static MyApplication myApplication;

    public static MyApplication getInstance() {
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        // The preference stores are initialized first, before the consent flag and any other
        // stored value are read below.
        BasePreferences.init(this);
        DownloadPreferences.init(this);

        // initWeb runs before the consent check, so the base server addresses and ApiBase/ApiBase3
        // are ready in both branches.
        initWeb(AppConstants.server("https://api.campus-server.example"), AppConstants.media("https://media.campus-server.example"));

        // Without consent JCollectionAuth is set to unauthorized; with consent it is authorized
        // only after JPush has been initialized below.
        if (!AppPreferences.getIsAgree()) {
            JCollectionAuth.setAuth(this, false);
        }

        if (AppPreferences.getIsAgree()) {
            UmengInit();

            //关闭严格模式：
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // Installs a VM policy built with no checks enabled, replacing any earlier VM policy.
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            closeAndroidPDialog();
            // The two-argument overload registers the full listener; it must run before the
            // getLibListener() calls that follow, which read from it.
            initFrameworkLib(AppConstants.server("https://api.campus-server.example"), AppConstants.media("https://media.campus-server.example"));

            // useOnlineServer() returns true in both listeners, so request logging is switched off
            // whenever consent is given.
            if (FrameworkLibManager.getLibListener().useOnlineServer()) {
                HttpNewComponent.DEBUG_SHOW_LOG = false;
            }
            //腾讯bug奔溃日志
            Bugly.init(this, FrameworkLibManager.getLibListener().getBuglyId(), false);
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
            // Collection is authorized only once JPushInterface.init has run.
            JCollectionAuth.setAuth(this, true);

            // On this path the registered listener is the two-argument one, which returns a
            // non-null Bugly id, so the upgrade dialog is configured.
            if (FrameworkLibManager.getLibListener().getBuglyId() != null) {
                if (FrameworkLibManager.getLibListener().useOnlineServer()) {
                    // Bugly's upgrade dialog uses the app's own layout; the lifecycle listener
                    // fills it in onCreate, and the other lifecycle callbacks do nothing.
                    Beta.upgradeDialogLayoutId = R.layout.dialog_upgrade;
                    Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
                        @Override
                        public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                            TextView tv_version_name = view.findViewById(R.id.tv_version_name);
                            tv_version_name.setText("V" + upgradeInfo.versionName);

                            TextView tv_file_size = view.findViewById(R.id.tv_file_size);
                            // CommonUtils.size formats fileSize for display.
                            tv_file_size.setText(CommonUtils.size(upgradeInfo.fileSize));

                            // publishTime is read as epoch milliseconds and shown as "yyyy-MM-dd
                            // HH:mm" in the device's default time zone.
                            Date date = new Date(upgradeInfo.publishTime);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            TextView tv_time = view.findViewById(R.id.tv_time);
                            tv_time.setText(sdf.format(date));
                        }

                        @Override
                        public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {

                        }

                        @Override
                        public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {

                        }

                        @Override
                        public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {

                        }

                        @Override
                        public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {

                        }

                        @Override
                        public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {

                        }
                    };
                }
            }
        } else {
            // Without consent, the three-argument overload registers a listener with no Bugly id
            // and no-op push, logout and share hooks, passing an empty string as the old host
            // server.
            initFrameworkLib("", AppConstants.server("https://api.campus-server.example"), AppConstants.media("https://media.campus-server.example"));
        }

    }

    private void UmengInit() {
    }

    /**
     * 初始化网络请求框架
     */
    private void initWeb(String tempHostServer, String tempImageServer) {
        // 公共参数
        RequestEntityBuilder2.addCommonParams("version", AppUtil.getAppVersionName(this));
        RequestEntityBuilder2.addCommonParams("platform", "android");
        RequestEntityBuilder2.addCommonParams("appPackage", "com.sx.edu.xabmanage");

        // The global callback sees every response's status and body. It returns true only for HTTP
        // 503 or for a 200 whose JSON code is 1114, and in both cases it posts an EventCenter with
        // code -3.
        HttpNewComponent.setResponseCommonCallback(new HttpNewComponent.ResponseCommonCallback() {
            @Override
            public boolean onResponse(final int status, final String responseString) {
                // message stays null for a plain 503; for code 1114 it carries the body's info
                // field.
                String message = null;
                boolean back503 = false;
                if (status == 503) {
                    back503 = true;
                }
                if (status == 200) {
                    // A body that is not JSON or lacks an int code throws; the exception is caught
                    // and logged, back503 stays false, and the callback returns false.
                    try {
                        JSONObject json = new JSONObject(responseString);
                        int returnResult = json.getInt("code");
                        if (returnResult == 1114) {
                            message = json.get("info").toString();
                            back503 = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (back503) {
                    EventBus.getDefault().post(new EventCenter<String>(-3, message));
                    return true;
                }
                return false;
            }
        });
        // Both server addresses go to BaseRequestConst before ApiBase and ApiBase3 are
        // initialized.
        BaseRequestConst.setBaseServerAddress(tempHostServer, tempImageServer);

        ApiBase.init(this);
        ApiBase3.init(this);
        ApiBase3.init(this);
    }

    private void closeAndroidPDialog() {
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // currentActivityThread is a hidden static method, so it is invoked with a null
            // receiver after setAccessible; any reflection failure is caught and logged, and
            // startup carries on.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            // Marks the hidden-API warning as already shown, so Android 9 does not show its dialog.
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Full listener used after consent: it reports a Bugly id, returns empty strings for the old
     * host, H5 and WeChat addresses, and implements logout plus JPush alias and tag handling. The
     * pay, share, banner, message and native web hooks are empty.
     */
    public void initFrameworkLib(String tempHostNewServer, String tempImageUrl) {
        FrameworkLibManager.init(this, new FrameworkLibManager.FrameworkLibListener() {
            @Override
            public String getBuglyId() {
                return "YOUR_BUGLY_APP_ID";
            }

            @Override
            public String getServerType() {
                return "prod";
            }

            @Override
            public String getHostServerAddr() {
                return "";
            }

            @Override
            public String getHostNewServerAddr() {
                return tempHostNewServer;
            }

            @Override
            public String getH5ServerAddr() {
                return "";
            }

            @Override
            public String getHostNewImageAddr() {
                return tempImageUrl;
            }

            @Override
            public String getWxServerAddr() {
                return "";
            }

            @Override
            public boolean useOnlineServer() {
                return true;
            }

            @Override
            public void pay(Context context, int payType, String orderId, String orderNo, String refundNo, double orderMoney) {

            }

            @Override
            public void toShare(Activity activity, String title, String desciption, String url, String img_url) {

            }

            @Override
            public void tokenOut(Context context, String message) {
                // The stored token, refresh token, cached user info and home menu list are wiped
                // first, so the login screen opens with no session left.
                UserPreferences.remove("token");
                UserPreferences.remove("refreshToken");
                UserPreferences.remove("user_info_model");
                UserPreferences.removeHomeMenuList();

                // Goes through FrameworkLibManager's registered listener to drop the push alias
                // and tags set for the logged-out user.
                FrameworkLibManager.getLibListener().clearJpushAliasAndTag();
                // EventCenter code -1 is posted so subscribers can react to the logout.
                EventBus.getDefault().post(new EventCenter<String>(-1));
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK is needed because the given context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                // The toast appears only when message is non-empty.
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public Class getMainPage() {
                return MainActivity.class;
            }

            @Override
            public void handleMessgeAction(Context context, String title, String description, Map<String, String> extrasMap, String action, int actionId) {

            }

            @Override
            public void bannerClick(Context context, Integer bannerType, String bannerTarget) {

            }

            @Override
            public void setJpushAliasAndTag(String alias, List<String> tagList) {
                // Alias and tags share sequence number 1. Tags are set only for a non-empty list,
                // and copying into a HashSet drops duplicates; e.g. [a, b, a] sends {a, b}.
                JPushInterface.setAlias(MyApplication.this, 1, alias);
                if (tagList != null && tagList.size() > 0) {
                    Set<String> set = new HashSet<>();
                    set.addAll(tagList);
                    JPushInterface.setTags(MyApplication.this, 1, set);
                }
            }

            @Override
            public void clearJpushAliasAndTag() {
                // Clears tags and alias with the same sequence number used when setting them.
                JPushInterface.cleanTags(MyApplication.this, 1);
                JPushInterface.deleteAlias(MyApplication.this, 1);
            }

            @Override
            public void startNativeWeb(Context context, String url, Map<String, String> headers) {

            }
        });

        // The JPush notification-click action is registered with an empty handler.
        FrameworkLibManager.addJPushAction(new FrameworkLibManager.JPushAction() {
            @Override
            public void onClickNotification(Bundle bundle) {

            }
        });
        // 公共参数
        RequestEntityBuilder2.addCommonParams("version", AppUtil.getAppVersionName(this));
        RequestEntityBuilder2.addCommonParams("platform", "android");
        RequestEntityBuilder2.addCommonParams("appPackage", "com.sx.edu.xabmanage");
    }

    /**
     * Listener used before consent: the Bugly id and the H5 and WeChat addresses are null, and the
     * old host server comes from the first argument. Logout, push alias and tag handling and every
     * other action hook do nothing, so a token expiry clears no session here.
     */
    public void initFrameworkLib(String tempHostServer, String tempHostNewServer, String tempImageServer) {
        FrameworkLibManager.init(this, new FrameworkLibManager.FrameworkLibListener() {
            @Override
            public String getBuglyId() {
                return null;
            }

            @Override
            public String getServerType() {
                return "prod";
            }

            @Override
            public String getHostServerAddr() {
                return tempHostServer;
            }

            @Override
            public String getHostNewServerAddr() {
                return tempHostNewServer;
            }

            @Override
            public String getH5ServerAddr() {
                return null;
            }

            @Override
            public String getHostNewImageAddr() {
                return tempImageServer;
            }

            @Override
            public String getWxServerAddr() {
                return null;
            }

            @Override
            public boolean useOnlineServer() {
                return true;
            }

            @Override
            public void pay(Context context, int payType, String orderId, String orderNo, String refundNo, double orderMoney) {

            }

            @Override
            public void toShare(Activity activity, String title, String desciption, String url, String img_url) {

            }

            @Override
            public void tokenOut(Context context, String message) {

            }

            @Override
            public Class getMainPage() {
                return MainActivity.class;
            }

            @Override
            public void handleMessgeAction(Context context, String title, String description, Map<String, String> extrasMap, String action, int actionId) {

            }

            @Override
            public void bannerClick(Context context, Integer bannerType, String bannerTarget) {

            }

            @Override
            public void setJpushAliasAndTag(String alias, List<String> tagList) {

            }

            @Override
            public void clearJpushAliasAndTag() {

            }

            @Override
            public void startNativeWeb(Context context, String url, Map<String, String> headers) {

            }
        });
        // A click action is registered here as well, also with an empty handler.
        FrameworkLibManager.addJPushAction(new FrameworkLibManager.JPushAction() {
            @Override
            public void onClickNotification(Bundle bundle) {

            }
        });
    }

}
