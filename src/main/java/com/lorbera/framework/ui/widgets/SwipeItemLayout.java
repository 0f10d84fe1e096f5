/*
 * Lays its children side by side in one row: the first as wide as the row, the rest at their
 * natural width past its right edge. It reveals them by scrolling its content with scrollTo. The
 * nested listener watches the RecyclerView's touches, decides when a gesture is a horizontal swipe
 * of a row, drags that row's scroll, snaps it open or shut on release and remembers the one open
 * row.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child fills the row and whose other children (its actions, such as
 * delete) lie to the right of it, shown by swiping the row to the left.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first child is forced to the row width. The others are measured with no
            // width limit, so each takes the width its content needs.
            int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The row is as tall as its tallest child, within what the parent allows.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child spans the full row height. Children after the first start at x equal to
            // the row width, so they sit off screen until scrolled in.
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            left += child.getMeasuredWidth();
        }
    }

    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            // Uses laid-out widths, so the menu width is 0 before the first layout and a swipe
            // then cannot open anything.
            width += getChildAt(i).getWidth();
        }
        return width;
    }

    private void scrollMenu(int x) {
        // Clamps the scroll to 0..menu width: for a 200 px menu, a request of 250 scrolls to 200
        // and one of -30 scrolls to 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
    }

    /**
     * Lets the SwipeItemLayout rows of a RecyclerView be swiped open and shut; a row left more
     * than half open opens fully, and touching another row shuts the open one.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int mTouchSlop;
        private SwipeItemLayout mItem;
        private SwipeItemLayout mOpened;
        private float mDownX, mDownY;
        private int mStartScroll;
        private boolean mDragging;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // findChildViewUnder returns the RecyclerView's direct child, so only rows whose
                // root view is a SwipeItemLayout can be swiped.
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                mItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                // A touch anywhere but the open row shuts that row at once, before the touch
                // itself is handled.
                if (mOpened != null && mOpened != mItem) {
                    mOpened.scrollMenu(0);
                    mOpened = null;
                }
                mDownX = e.getX();
                mDownY = e.getY();
                // Dragging continues from the row's current scroll, so an open row can be pushed
                // back shut.
                mStartScroll = mItem != null ? mItem.getScrollX() : 0;
                mDragging = false;
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mItem != null && !mDragging) {
                float dx = Math.abs(e.getX() - mDownX);
                // A move counts as a swipe only once it passes the touch slop and is more
                // horizontal than vertical; until then the RecyclerView keeps handling the
                // gesture.
                if (dx > mTouchSlop && dx > Math.abs(e.getY() - mDownY)) {
                    mDragging = true;
                    // Asks that the rest of this gesture not be intercepted away from the row
                    // being dragged.
                    rv.requestDisallowInterceptTouchEvent(true);
                }
            }
            // Returning true hands the rest of the gesture to onTouchEvent.
            return mDragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // onTouchEvent is reached only after intercept returned true, which needs mItem to be
            // non-null, so mItem is set here.
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                // Moving the finger left raises the scroll: from 0, a finger 150 px left of the
                // down point scrolls 150 px, clamped by scrollMenu.
                mItem.scrollMenu(mStartScroll - (int) (e.getX() - mDownX));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // A row more than half open snaps fully open, otherwise shut. With a 200 px menu,
                // a scroll of 120 opens and 80 shuts.
                boolean open = mItem.getScrollX() > mItem.getMenuWidth() / 2;
                mItem.scrollMenu(open ? mItem.getMenuWidth() : 0);
                // Remembers the open row so the next touch elsewhere can shut it.
                mOpened = open ? mItem : null;
                mDragging = false;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
