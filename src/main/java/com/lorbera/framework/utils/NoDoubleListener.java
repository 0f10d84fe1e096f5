/*
 * Subclasses implement onNoDoubleClick, and onClick is final so the time check cannot be skipped
 * by overriding it.
 */
package com.lorbera.framework.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops repeat taps: a tap within MIN_CLICK_DELAY_TIME of the last accepted
 * one on the same listener is ignored, so one tap opens one screen or sends one request.
 */
public abstract class NoDoubleListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at minus the delay lets the first tap pass even at uptime 500, since 500 minus
     * -1000 is 1500.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
