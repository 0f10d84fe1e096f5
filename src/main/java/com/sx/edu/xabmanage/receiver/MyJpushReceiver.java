package com.sx.edu.xabmanage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.utils.AppUtil;
import com.lorbera.framework.utils.TLog;
import com.sx.edu.xabmanage.activity.LoginActivity;
import com.sx.edu.xabmanage.activity.MainActivity;
import com.sx.edu.xabmanage.activity.message.MessageCommonDetailActivity;
import com.sx.edu.xabmanage.model.PushInfoModel;
import com.sx.edu.xabmanage.utils.MessageHelper;
import com.sx.edu.xabmanage.utils.UserPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJpushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyJpushReceiver_parent";
    private Map<String,String> param = new HashMap<>();
    public static int count = 0;
    private String commonId;
    private int startType;
    private String packageTypeId;
    private String time;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs for every action and reads bundle.keySet(), so an intent with no
            // extras throws here and ends in the catch below.
            TLog.d(TAG, "[MyJpushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                TLog.d(TAG, "[MyJpushReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                TLog.d(TAG, "[MyJpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                //接收到通知，更新消息
                getsuspendedType(context, bundle);
                // This count is separate from MyJPushMessageService.count; both start at 0, so the
                // badge counts only this receiver's arrivals.
                ShortcutBadger.applyCount(context, ++count);
                Log.d("-=-", "===" + count);
                // The type is parsed once and shared by the event post and the unread update, so
                // both see the same value, -1 included.
                int noticeType = getNoticeType(bundle);
                EventBus.getDefault().post(new EventCenter<>(-1001, noticeType));
                MessageHelper.updateUnreadMessgeForReceivedPush(context,noticeType);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                TLog.d(TAG, "[MyJpushReceiver] 用户点击打开了通知");

                // Checked before handleClickEvent starts an activity, which brings the app to the
                // front.
                if (AppUtil.isRunInBackground(context)){
                    MainActivity.updateUnreadMessge = true;//APP 在后台运行时标记需要更新未读消息
                }
                handleClickEvent(context, bundle);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                TLog.d(TAG, "[MyJpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                TLog.w(TAG, "[MyJpushReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                TLog.d(TAG, "[MyJpushReceiver] Unhandled intent - " + intent.getAction());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * With no stored token the login screen opens whatever the payload. Otherwise any parsed
     * payload whose type_key is not "workflow_task" opens the detail screen, and that includes a
     * null type_key. A null model opens nothing.
     */
    private void handleClickEvent(Context context, Bundle bundle) {
        PushInfoModel pushInfo = getPushInfo(bundle);
        if (TextUtils.isEmpty(UserPreferences.getToken())) {
            Log.d(TAG, "handleClickEvent: 跳转登录");
            Intent intent = new Intent(context, LoginActivity.class);
            // A receiver context is not an Activity, so startActivity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (pushInfo != null && !"workflow_task".equals(pushInfo.getType_key())) {
            // 工作流任务以外的消息打开通知详情
            toCommonMsgActivity(context, pushInfo, true);
        }
    }

    private void toCommonMsgActivity(Context context,PushInfoModel model,boolean isSystem){
        Intent intent = new Intent(context,MessageCommonDetailActivity.class);
        // The detail screen is keyed by the messageId string; isSystem is always true from this
        // class.
        intent.putExtra("common_message_id",model.getId());
        intent.putExtra("common_message_type_system", isSystem);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static int getNoticeType(Bundle bundle) {
        try {
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            JSONObject jsonObject = new JSONObject(extras);
            return jsonObject.getInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same rules as the service version: a "params" that Gson cannot read as string values also
     * returns null, so the arrival still updates the badge, the event and the unread count.
     */
    private static PushInfoModel getPushInfo(Bundle bundle) {
        try {
            PushInfoModel model = new PushInfoModel();
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            JSONObject jsonObject = new JSONObject(extras);
            model.setId(jsonObject.getString("messageId"));
            model.setType(jsonObject.getInt("type"));
            model.setTitle(jsonObject.getString("title"));
            if (jsonObject.has("student_id")) {
                model.setStudent_id(jsonObject.getString("student_id"));
            }
            if (jsonObject.has("url")) {
                model.setUrl(jsonObject.getString("url"));
            }
            if (jsonObject.has("type_key")) {
                model.setType_key(jsonObject.getString("type_key"));
            }
            if (jsonObject.has("businessType")) {
                model.setBusinessType(jsonObject.getInt("businessType"));
            }
            if (jsonObject.has("relevance")) {
                model.setRelevance(jsonObject.getString("relevance"));
            }
            if (jsonObject.has("params")) {
                String params=jsonObject.getString("params");
                Gson gson = new Gson();
                Map<String,String> paramMap = gson.fromJson(params, new TypeToken<Map<String,String>>(){}.getType());
                model.setParams(paramMap);
            }
            return model;
        } catch (JSONException | JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs when a notification arrives, so a logged-out user is sent to login without tapping
     * anything. The "workflow_task" case does nothing.
     */
    private void getsuspendedType(Context context, Bundle bundle) {
        PushInfoModel pushInfo = getPushInfo(bundle);
        if (TextUtils.isEmpty(UserPreferences.getToken())) {
            Log.d(TAG, "handleClickEvent: 跳转登录");
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (pushInfo != null && pushInfo.getType_key() != null) {
            switch (pushInfo.getType_key()) {
                case "workflow_task":
                    // 工作流
                    break;
            }
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // NOTIFICATION_ID is read as an int and CONNECTION_CHANGE as a boolean; every other
            // key uses the generic get.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if(key.equals("cn.jpush.android.EXTRA")){
                // An empty EXTRA logs a note and adds no line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    TLog.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    // One line per JSON key, e.g. "key:cn.jpush.android.EXTRA, value: [type - 3]".
                    // Bad JSON logs an error and the loop goes on to the next bundle key.
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    TLog.e(TAG, "Get message extra JSON error!");
                }



            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }
}
