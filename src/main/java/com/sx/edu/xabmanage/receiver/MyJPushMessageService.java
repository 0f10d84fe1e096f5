package com.sx.edu.xabmanage.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lorbera.framework.eventbus.EventCenter;
import com.sx.edu.xabmanage.model.PushInfoModel;
import com.sx.edu.xabmanage.utils.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives JPush callbacks through the service API and repeats the arrival and open handling of
 * MyJpushReceiver, but reads extras from NotificationMessage instead of an intent Bundle.
 */
public class MyJPushMessageService extends JPushMessageService {
	private static final String TAG = "JPushMessageService";
	private Map<String,String> param = new HashMap<>();
	public static int count = 0;
	private String commonId;
	private int startType;
	private String packageTypeId;
	private String time;

	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {

		super.onTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onCheckTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onAliasOperatorResult(context, jPushMessage);
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onMobileNumberOperatorResult(context, jPushMessage);
	}

	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        handleClickEvent(context, message);
	}

	/**
	 * On open, parses the extras and only logs when no token is stored; this class starts no
	 * screen.
	 */
	private void handleClickEvent(Context context, NotificationMessage message) {
        getPushInfo(message);
        if (TextUtils.isEmpty(UserPreferences.getToken())) {
            Log.d(TAG, "handleClickEvent: 跳转登录");
        }
    }
	
	@Override
	public void onNotifyMessageArrived(Context context, NotificationMessage message) {
		super.onNotifyMessageArrived(context, message);
        getsuspendedType(context, message);
        // count is static, so it keeps rising across arrivals for the life of the process; the
        // pre-increment makes the first notification show a badge of 1.
        ShortcutBadger.applyCount(context, ++count);
            Log.d("-=-", "===" + count);
        int noticeType = getNoticeType(message);
        // Event -1001 carries the extras "type", or -1 when it cannot be read.
        EventBus.getDefault().post(new EventCenter<>(-1001, noticeType));
	}

	/**
	 * Returns the int "type" from the extras, or -1 on a JSONException. org.json coerces numeric
	 * strings, so "3" gives 3 but "abc" gives -1.
	 */
	private static int getNoticeType(NotificationMessage message) {
        try {
            String extras = message.notificationExtras;
            JSONObject jsonObject = new JSONObject(extras);
            return jsonObject.getInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * messageId, type and title are required: if any is absent or mistyped the whole parse returns
     * null. Optional keys are copied only when present. getString turns a nested "params" object
     * into its JSON text, so an object and a JSON string both feed Gson; params whose values are
     * not plain strings (nested objects or arrays) make Gson fail, and the parse returns null too.
     */
    private static PushInfoModel getPushInfo(NotificationMessage message) {
        try {
            PushInfoModel model = new PushInfoModel();
            String extras = message.notificationExtras;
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
    private void getsuspendedType(Context context, NotificationMessage message) {
        getPushInfo(message);
        if (TextUtils.isEmpty(UserPreferences.getToken())) {
            Log.d(TAG, "handleClickEvent: 跳转登录");
        }
    }
}
