// Stand-in for SmartRefreshLayout 1.x: holds its content; pulling down refreshes, pulling up or scrolling to the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private OnRefreshLoadMoreListener mListener;
    private boolean mRefreshing, mLoading, mNoMoreData;
    private Integer mPrimaryColor;
    private float mDownY;
    private int mOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // XML attributes are not read in this stub, unlike SmartRefreshLayout, which applies its
        // srl* attributes such as srlPrimaryColor and srlEnableLoadMore.
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null && getChildCount() > 0) {
            mContent = getChildAt(0);
        }
        // Without a header creator no header is made in this stub, unlike the library, which falls
        // back to a built-in header.
        if (mHeader == null && sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addEdge(mHeader.getView());
        }
        if (mFooter == null) {
            mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            addEdge(mFooter.getView());
            mFooter.setNoMoreData(mNoMoreData);
        }
        final View scrollable = scrollable(mContent);
        if (scrollable != null) {
            // Scrolling down to the end of the content loads more, as the library's auto load-more does.
            scrollable.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y > oldY && !v.canScrollVertically(1)) {
                    autoLoadMore();
                }
            });
        }
    }

    private void addEdge(View v) {
        if (v.getParent() == null) {
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mPrimaryColor != null) {
            v.setBackgroundColor(mPrimaryColor);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header sits just above the top edge and the footer just below the bottom edge,
        // out of sight until the content is moved by a pull.
        if (mHeader != null) {
            View h = mHeader.getView();
            h.layout(0, -h.getMeasuredHeight(), r - l, 0);
        }
        if (mFooter != null) {
            View f = mFooter.getView();
            f.layout(0, b - t, r - l, b - t + f.getMeasuredHeight());
        }
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        if (primaryColorId.length > 0) {
            // Only the first colour is used here, and only as a plain background, unlike the
            // library, which hands every colour to the header's and footer's setPrimaryColors.
            mPrimaryColor = getContext().getColor(primaryColorId[0]);
            if (mHeader != null) mHeader.getView().setBackgroundColor(mPrimaryColor);
            if (mFooter != null) mFooter.getView().setBackgroundColor(mPrimaryColor);
        }
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    /** Starts a refresh as a pull would; false when one is already running. */
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        // The content jumps into place and the listener is called at once in this stub, unlike the
        // library, which first animates the header into view.
        moveTo(edgeHeight(mHeader == null ? null : mHeader.getView()));
        if (mListener != null) {
            mListener.onRefresh(this);
        }
        return true;
    }

    /** Starts a load-more as a pull up would; false while busy or when there is no more data. */
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading || mNoMoreData) {
            return false;
        }
        mLoading = true;
        moveTo(-edgeHeight(mFooter == null ? null : mFooter.getView()));
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
        return true;
    }

    public RefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            // The layout snaps back at once here, unlike the library, which animates the header
            // away.
            moveTo(0);
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            moveTo(0);
        }
        return this;
    }

    /** With true, load-more is no longer started and the footer says there is no more. */
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return pulls(e.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - mDownY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulls(dy)) {
                    moveTo((int) (dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRefreshing || mLoading) {
                    return true;
                }
                if (mOffset > 0 && mOffset >= edgeHeight(mHeader == null ? null : mHeader.getView())) {
                    autoRefresh();
                } else if (mOffset < 0 && -mOffset >= edgeHeight(mFooter.getView()) && autoLoadMore()) {
                    return true;
                } else {
                    moveTo(0);
                }
                return true;
        }
        return super.onTouchEvent(e);
    }

    /** A drag of dy pulls the layout when the content cannot scroll further that way. */
    private boolean pulls(float dy) {
        if (mRefreshing || mLoading || Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return false;
        }
        View v = scrollable(mContent);
        if (dy > 0) {
            return v == null || !v.canScrollVertically(-1);
        }
        return v == null || !v.canScrollVertically(1);
    }

    private int edgeHeight(View v) {
        int min = (int) (60 * getResources().getDisplayMetrics().density);
        return v == null ? min : Math.max(v.getMeasuredHeight(), min);
    }

    private void moveTo(int offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private static View scrollable(View v) {
        if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = scrollable(g.getChildAt(i));
                if (found != null && found.getVisibility() == VISIBLE) {
                    return found;
                }
            }
        }
        return null;
    }
}
