// Stand-in for JPush's client API (outside push service, not reached): keeps init, alias and tags, and hands a push to the app's receivers and message service as the platform would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.service.JPushMessageService;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    /** Action a JPushMessageService subclass is declared with in the manifest. */
    public static final String ACTION_SERVICE_MESSAGE = "cn.jpush.android.intent.SERVICE_MESSAGE";

    private static boolean initialized;
    private static String alias;
    private static final Set<String> tags = new HashSet<>();

    /**
     * Empty here, unlike JPush, where this turns the SDK's debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Only sets a flag here; JPush's init also starts its service and registers the device with
     * the push server.
     */
    public static void init(Context context) {
        initialized = true;
    }

    /**
     * The alias is stored at once and the sequence is ignored here; JPush sends it to its server
     * and reports the outcome to the message service's onAliasOperatorResult.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags.clear();
        JPushInterface.tags.addAll(tags);
    }

    public static void cleanTags(Context context, int sequence) {
        tags.clear();
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /**
     * A push arriving for audience (an alias or tag; null for all devices). It reaches the app only
     * once push was started and collection authorised, and only when addressed to this device.
     */
    public static boolean deliverNotification(Context context, String audience, NotificationMessage message) {
        if (!initialized || !JCollectionAuth.getAuth(context)
                || (audience != null && !audience.equals(alias) && !tags.contains(audience))) {
            return false;
        }
        dispatch(context, ACTION_NOTIFICATION_RECEIVED, message);
        return true;
    }

    /** The user taps a delivered notification. */
    public static void openNotification(Context context, NotificationMessage message) {
        dispatch(context, ACTION_NOTIFICATION_OPENED, message);
    }

    private static void dispatch(Context context, String action, NotificationMessage message) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra(EXTRA_EXTRA, message.notificationExtras)
                .putExtra(EXTRA_NOTIFICATION_ID, message.notificationId));
        Intent service = new Intent(ACTION_SERVICE_MESSAGE).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(service, 0)) {
            try {
                JPushMessageService target = (JPushMessageService) Class.forName(info.serviceInfo.name).newInstance();
                if (ACTION_NOTIFICATION_OPENED.equals(action)) {
                    target.onNotifyMessageOpened(context, message);
                } else {
                    target.onNotifyMessageArrived(context, message);
                }
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e("JPushInterface", "no message service " + info.serviceInfo.name, e);
            }
        }
    }
}
