/*
 * Keeps a single Toast per screen. showMessage cancels the previous toast before making and
 * showing a new short one, so messages do not queue behind each other.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The toast of one screen: a new message replaces the one still showing.
 */
public class CustomToast {

    private final Context mContext;
    private Toast mToast;

    public CustomToast(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Shows msg; a null or empty message shows nothing.
     */
    public void showMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        cancel();
        mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Sets the text and shows it, as showMessage does.
     */
    public void setText(String msg) {
        showMessage(msg);
    }

    /**
     * The toast is shown on the application context and outlives its screen, so leaving or
     * returning to the front changes nothing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
            // Dropping the reference makes a second cancel do nothing.
            mToast = null;
        }
    }
}
