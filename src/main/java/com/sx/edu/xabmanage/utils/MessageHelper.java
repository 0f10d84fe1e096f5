package com.sx.edu.xabmanage.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.sx.edu.xabmanage.api.ApiMessage;
import com.sx.edu.xabmanage.model.MessageCountUnread;
import com.sx.edu.xabmanage.receiver.UserEventConstants;

import org.greenrobot.eventbus.EventBus;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Unread message count: kept here, fetched from the server (getNewUnreadCount), shown on the home
 * badge, and on the launcher badge when a push arrives.
 */
public class MessageHelper {

    private static int rightCount;

    public static void setRightMessageUnreadCount(int count) {
        rightCount = Math.max(count, 0);
    }

    /**
     * Fetches the count and shows it on badge: hidden when there is nothing unread or isAdd is
     * false, "99+" above 99. On failure the last known count is shown.
     */
    public static void updateUnreadMessge(Context context, final TextView badge, final boolean isAdd) {
        ApiMessage.getNewUnreadCount(context, new ApiBase.ResponseModel<MessageCountUnread>() {
            @Override
            public void onSuccess(MessageCountUnread data) {
                if (data != null) {
                    setRightMessageUnreadCount(data.getRightCount());
                }
                showCount(badge, isAdd);
            }

            @Override
            public void onFailure(String code, String msg) {
                showCount(badge, isAdd);
            }
        });
    }

    private static void showCount(TextView badge, boolean isAdd) {
        if (badge == null) {
            return;
        }
        badge.setText(rightCount > 99 ? "99+" : String.valueOf(rightCount));
        badge.setVisibility(isAdd && rightCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A push arrived: the launcher badge takes the server's count, and the unread-count event lets
     * the home page refresh its badge.
     */
    public static void updateUnreadMessgeForReceivedPush(final Context context, final int noticeType) {
        ApiMessage.getNewUnreadCount(context, new ApiBase.ResponseModel<MessageCountUnread>() {
            @Override
            public void onSuccess(MessageCountUnread data) {
                if (data != null) {
                    setRightMessageUnreadCount(data.getRightCount());
                    ShortcutBadger.applyCount(context, rightCount);
                }
                EventBus.getDefault().post(new EventCenter<>(UserEventConstants.EVENTCODE_MESSAGE_UNREAD_COUNT_CHANGED, noticeType));
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    /**
     * Marks the message read on the server (read endpoint); the count drops by one once it
     * confirms.
     */
    public static void setMessageReaded(Context context, String messageId, int msgType) {
        ApiMessage.setMessageReaded(context, messageId, msgType, new ApiBase.ResponseModel<Object>() {
            @Override
            public void onSuccess(Object data) {
                setRightMessageUnreadCount(rightCount - 1);
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }
}
