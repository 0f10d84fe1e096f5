/*
 * mLoading, mPage, mHasMore and mLoadingPage carry paging state from the load request to the
 * screen's answer. Every onLoad must be answered by exactly one of loadingSuccessByTotalCount or
 * loadingFail, or loadMore stays blocked. mHasMore starts false, so no next page is asked for
 * until a first page succeeds.
 */
package com.lorbera.framework.utils;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.R;
import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.CustomToast;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;

import java.util.List;

/**
 * Paged loading of a list: a pull on the PtrFrameLayout (or the error view's retry) reloads page
 * 1, and scrolling to the end of the list loads the next page while there is one. The screen
 * loads each page through the OnLoadListener and hands the answer back with
 * loadingSuccessByTotalCount or loadingFail. A load the screen starts on its own counts as page 1.
 */
public class PullRefreshAndLoadMoreHelper<T extends BaseAdapter> {

    public interface OnLoadListener {
        /** Loads page (1 is the first). */
        void onLoad(int page);
    }

    private final T mAdapter;
    private final PtrFrameLayout mPtrFrame;
    private final MultiStateView mMultiStateView;
    private final OnLoadListener mListener;
    /** The last page loaded, 0 before the first. */
    private int mPage;
    /** The page of the load under way; a load not started by loadMore is page 1. */
    private int mLoadingPage = 1;
    /**
     * True from load until finishLoad. It gates loadMore only, since refresh, the pull and retry
     * all load regardless.
     */
    private boolean mLoading;
    /**
     * False until a successful page shows more may exist, so scrolling before the first answer
     * loads nothing.
     */
    private boolean mHasMore;

    /**
     * The error view must contain R.id.retry, because the result of findViewById is used without a
     * null check.
     */
    public PullRefreshAndLoadMoreHelper(PtrFrameLayout ptrFrame, RecyclerView recyclerView, T adapter,
                                        MultiStateView multiStateView, OnLoadListener listener) {
        mAdapter = adapter;
        mPtrFrame = ptrFrame;
        mMultiStateView = multiStateView;
        mListener = listener;
        // The pull and the retry button both go through refresh, so both restart at page 1.
        ptrFrame.setOnRefreshListener(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires only on a downward scroll once the list can scroll no further; loadMore
                // then drops repeats while a load is in flight.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * Reloads from page 1.
     */
    public void refresh() {
        load(1);
    }

    /**
     * Loads the page after the last one, unless a load is under way or the last page is reached.
     */
    public void loadMore() {
        if (!mLoading && mHasMore) {
            load(mPage + 1);
        }
    }

    private void load(int page) {
        // The flag and page are set before onLoad, so an answer given synchronously inside onLoad
        // still finds the right page.
        mLoading = true;
        mLoadingPage = page;
        mListener.onLoad(page);
    }

    /**
     * A page arrived: page 1 replaces the list, a later page is added to it. Paging goes on only
     * after a full page while the list holds fewer than total items.
     */
    @SuppressWarnings("unchecked")
    public void loadingSuccessByTotalCount(List<?> data, int total, int pageSize) {
        List list = mAdapter.getList();
        // mLoadingPage, not mPage, chooses between replacing and appending. finishLoad resets it
        // to 1, so a load started outside this helper is handled as a refresh.
        if (mLoadingPage == 1) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
        mPage = mLoadingPage;
        // With pageSize 20 and total 45, page 1 brings 20 items and 20 is under 45, so more
        // follows. Page 3 then brings 5 items, and 5 is under 20, so paging stops. A short page
        // stops paging even when total says more.
        mHasMore = data != null && data.size() >= pageSize && list.size() < total;
        mAdapter.dataSetChange();
        // The view state follows the whole list, not the page, so an empty later page keeps the
        // content shown.
        mMultiStateView.setViewState(list.isEmpty() ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
        finishLoad();
    }

    /**
     * A load failed: with nothing listed the error view shows errMsg; otherwise the list stays
     * and errMsg is shown as a toast, and the same page is asked for again next time.
     */
    public void loadingFail(String errMsg) {
        // The list is checked as it is now, so a failed refresh over existing rows keeps the old
        // rows and only shows a toast.
        if (mAdapter.getList().isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            TextView msg = mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
            if (msg != null && errMsg != null) {
                msg.setText(errMsg);
            }
        } else {
            new CustomToast(mPtrFrame.getContext()).showMessage(errMsg);
        }
        finishLoad();
    }

    private void finishLoad() {
        // Reset after every answer. refreshComplete ends the pull animation whether or not a pull
        // started the load.
        mLoading = false;
        mLoadingPage = 1;
        mPtrFrame.refreshComplete();
    }
}
