/*
 * Keeps one shared list of live activities in creation order, so finishAllActivity can close all
 * of them in one call.
 */
package com.lorbera.framework;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens: BaseActivity pushes each one in onCreate and pops it in onDestroy.
 */
public class MyActivityManager {

    private static final MyActivityManager INSTANCE = new MyActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        // Removes the first matching entry; an activity that is not in the list is ignored.
        activities.remove(activity);
    }

    /**
     * Finishes every open screen, newest first, and empties the stack.
     */
    public void finishAllActivity() {
        // Walking from the end finishes the newest screen first. finish only schedules the close,
        // so onDestroy pops later and the list does not change during the loop.
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
        // Clearing now leaves the stack empty before those later pops, which then find nothing to
        // remove.
        activities.clear();
    }
}
