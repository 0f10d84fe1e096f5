/*
 * Sets up the framework from a host-supplied FrameworkLibListener. It stores the listener, passes
 * the listener's server addresses on, initialises preferences and both API helpers, and turns
 * logging on or off by server mode. It also tracks the most recently started Activity and installs
 * a callback that inspects every HttpNewComponent response and posts a -3 EventBus event for
 * forced-logout cases. init must run before the API helpers are used, since ApiBase3's token check
 * reaches the listener through getLibListener. Notification click handlers are kept in a static
 * list.
 */
package com.lorbera.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.net.HttpNewComponent;
import com.lorbera.framework.utils.AppUtil;
import com.lorbera.framework.utils.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FrameworkLibManager {


    private static FrameworkLibListener libListener;

    /**
     * Returns null until init has run.
     */
    public static FrameworkLibListener getLibListener() {
        return libListener;
    }

    /**
     * Meant to be called with the Application; each call replaces the listener and registers
     * another lifecycle callback.
     */
    public static void init(final Application application, FrameworkLibListener listener) {
        libListener = listener;

        // The new server and image addresses go through a setter, while the plain host address is
        // assigned to a public field.
        BaseRequestConst.setBaseServerAddress(listener.getHostNewServerAddr(), listener.getHostNewImageAddr());
        BaseRequestConst.HOST_SERVER = listener.getHostServerAddr();
        BasePreferences.init(application);
        ApiBase.init(application);

        // After this call, ApiBase3 has its network error message for transport failures.
        ApiBase3.init(application);

        if (getLibListener().useOnlineServer()) {
            TLog.disableLog();//正式环境禁止写日志
        } else {
            TLog.enableLog();//测试环境启用日志
        }


        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d("FrameworkLibManager", activity + "onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("FrameworkLibManager", activity + "onActivityStarted");
                // Only set here and never cleared, so after the last activity is destroyed this
                // still holds that activity.
                topActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });


        // Runs for every HttpNewComponent response. It returns true only when it has posted the -3
        // event.
        HttpNewComponent.setResponseCommonCallback(new HttpNewComponent.ResponseCommonCallback() {
            @Override
            public boolean onResponse(int httpStatus, String rs) {

                boolean isPushLoginOut = false;
                String info = null;

                // status=503，或status=200且业务码为1114时，发出-3事件
                if (httpStatus == 503) {
                    isPushLoginOut = true;
                } else {

                    if (httpStatus == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(rs);
                            // getInt throws for a missing or non-numeric code; the catch then
                            // leaves isPushLoginOut false, and the method returns false.
                            int code = jsonObject.getInt("code");
                            if (code == 1114) {
                                isPushLoginOut = true;
                                // The flag is set before info is read, so a 1114 body without info
                                // still posts the event, with info null.
                                info = jsonObject.get("info").toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (isPushLoginOut) {
                    // For a 503 response, info is always null.
                    EventBus.getDefault().post(new EventCenter<String>(-3, info));
                    return true;
                }

                return false;
            }
        });

        AppUtil.fixOppoAssManagerTimeoutCrash();
    }

    public interface BaseEventCommingListener {
        void onBaseEventComming(Activity activity, EventCenter event);
    }

    /**
     * The last activity to reach onActivityStarted; null before any activity has started.
     */
    public static Activity topActivity;

    public static List<JPushAction> jPushActions = new ArrayList<>();

    /**
     * Ignores null and any action equal to one already in the list, so adding the same instance
     * twice keeps one entry.
     */
    public static void addJPushAction(JPushAction jPushAction) {
        if (jPushAction == null) return;
        if (!jPushActions.contains(jPushAction)) {
            jPushActions.add(jPushAction);
        }
    }

    public interface JPushAction {
        void onClickNotification(Bundle bundle);
    }


    /**
     * Implemented by the host app: ApiBase3 calls tokenOut when a token-expiry code arrives, and
     * init reads useOnlineServer to pick the log setting.
     */
    public interface FrameworkLibListener {
        String getHostServerAddr();

        String getHostNewServerAddr();

        String getHostNewImageAddr();

        String getWxServerAddr();

        String getH5ServerAddr();

        boolean useOnlineServer();

        String getBuglyId();

        String getServerType();

        void bannerClick(Context context, Integer redirectType, String redirectUrl);

        void handleMessgeAction(Context context, String type, String proname, Map<String, String> redirectParams, String content, int actionValue);

        void setJpushAliasAndTag(String mobile, List<String> tags);

        void clearJpushAliasAndTag();

        void startNativeWeb(Context context, String url, Map<String, String> headers);

        void toShare(Activity activity, String title, String url, String imageUrl, String content);

        void tokenOut(Context context, String msg);

        Class getMainPage();

        void pay(final Context context, final int payType, String subject, String body, String orderId, double payPrice);

    }
}
