/*
 * A FrameLayout that keeps at most one view per state in mViews and shows only the one for
 * mViewState, setting every other known view to GONE. getView creates the loading, error and empty
 * views only when first needed and adds them as extra children. onFinishInflate records the
 * layout's first child as the content and applies the initial state.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lorbera.framework.R;

/**
 * Shows one of four views: the content (the child given in the layout), an error view, an empty
 * view or a loading view. The error and empty views default to layout_error_view and
 * layout_empty_view (with errorMsg and retry, and emptyMsg); setViewForState replaces one.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    /** Indexed by state; the content view is found among the children when first needed. */
    private final View[] mViews = new View[4];
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child counts as content. Any further children in the layout are not
            // tracked and keep their own visibility.
            mViews[VIEW_STATE_CONTENT] = getChildAt(0);
        }
        setViewState(mViewState);
    }

    /**
     * The view shown for state, made from its default when not yet made; null only for a content
     * view that the layout does not give.
     */
    public View getView(int state) {
        // state must be 0 to 3 because it indexes mViews directly; any other value throws
        // ArrayIndexOutOfBoundsException.
        if (mViews[state] == null && state != VIEW_STATE_CONTENT) {
            View view;
            if (state == VIEW_STATE_LOADING) {
                ProgressBar progress = new ProgressBar(getContext());
                // The loading view is a plain centered ProgressBar sized to its content.
                addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                view = progress;
            } else {
                view = LayoutInflater.from(getContext()).inflate(state == VIEW_STATE_ERROR ? R.layout.layout_error_view : R.layout.layout_empty_view, this, false);
                addView(view);
            }
            // A view made for a state other than the current one starts hidden, so calling getView
            // ahead of time does not change what is shown.
            view.setVisibility(state == mViewState ? VISIBLE : GONE);
            mViews[state] = view;
        }
        return mViews[state];
    }

    /**
     * Uses the layout layoutRes as the view of state, in place of the one it had.
     */
    public void setViewForState(int layoutRes, int state) {
        // The old view is removed from the layout first, so it does not stay on screen as a stray
        // child.
        if (mViews[state] != null) {
            removeView(mViews[state]);
        }
        mViews[state] = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(mViews[state]);
        mViews[state].setVisibility(state == mViewState ? VISIBLE : GONE);
    }

    /**
     * Shows the view of state (0 content, 1 error, 2 empty, 3 loading) and hides the others.
     */
    public void setViewState(int state) {
        mViewState = state;
        // getView makes the view on demand so the loop below can show it. For the content state
        // with no content child nothing matches, and every view is hidden.
        getView(state);
        for (View view : mViews) {
            if (view != null) {
                view.setVisibility(view == mViews[state] ? VISIBLE : GONE);
            }
        }
    }
}
