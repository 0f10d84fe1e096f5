/*
 * onInterceptTouchEvent decides when a downward drag becomes a pull. onTouchEvent then moves the
 * first child down by half the finger distance and snaps it back on release. A release past the
 * threshold sets mRefreshing and runs the listener; further pulls are refused until
 * refreshComplete clears the flag.
 */
package com.lorbera.framework.ui.widgets.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull to refresh around one content child: pulling the content down past a threshold, while it is
 * scrolled to its top, starts a refresh that lasts until refreshComplete.
 */
public class PtrFrameLayout extends FrameLayout {

    private final List<View> mSlopViews = new ArrayList<>();
    private final int mTouchSlop;
    private final float mRefreshDistance;
    private Runnable mOnRefresh;
    private boolean mRefreshing, mPulling;
    private float mDownY;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, for example 120 px at density 2. The content moves half the finger
        // distance, so the finger must travel twice this.
        mRefreshDistance = 60 * getResources().getDisplayMetrics().density;
    }

    /**
     * Registers a scrolling view inside the content: its own scrolling goes first, so a pull
     * starts only when it is at its top and the finger has moved down past the touch slop.
     */
    public void addUseLazyPapingTouchSlopView(View view) {
        mSlopViews.add(view);
    }

    public void setOnRefreshListener(Runnable onRefresh) {
        mOnRefresh = onRefresh;
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    private boolean canContentScrollUp() {
        for (View view : mSlopViews) {
            if (view.canScrollVertically(-1)) {
                return true;
            }
        }
        // Besides the registered views, the first child itself blocks a pull while it can still
        // scroll up.
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mPulling = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing
                && e.getY() - mDownY > mTouchSlop && !canContentScrollUp()) {
            // A pull needs a downward move past the slop from the down point, no refresh under
            // way, and content at its top; upward moves never start one.
            mPulling = true;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Reached once a pull is under way, or from the start when no child takes the touch.
        onInterceptTouchEvent(e);
        // onInterceptTouchEvent runs again above so mDownY and mPulling track events that came
        // straight to this view. When not pulling, returning true whenever there is content keeps
        // the rest of the gesture coming here.
        if (!mPulling || getChildCount() == 0) {
            return getChildCount() > 0;
        }
        View content = getChildAt(0);
        // Distance from the down point, never negative, so dragging back above that point leaves
        // the content at rest.
        float pulled = Math.max(0, e.getY() - mDownY);
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            content.setTranslationY(pulled / 2);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            content.setTranslationY(0);
            mPulling = false;
            // Only ACTION_UP can trigger a refresh; a cancelled gesture just springs back.
            if (e.getActionMasked() == MotionEvent.ACTION_UP && pulled / 2 >= mRefreshDistance && mOnRefresh != null) {
                mRefreshing = true;
                mOnRefresh.run();
            }
        }
        return true;
    }
}
