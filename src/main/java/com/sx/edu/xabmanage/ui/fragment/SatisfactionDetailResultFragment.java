/*
 * Shows the paged answers of one satisfaction survey, chosen by the id argument, and filters them
 * by a keyword. Every load goes through update(). A first-page load clears the list and snapshots
 * the keyword; it is started by first visibility, pull-to-refresh, the search button or the
 * keyboard's search action. Load-more reuses the current page number, which update() advances only
 * after a full page. The list is shared with the adapter, so each change to it is followed by
 * notifyDataSetChanged. A failure on the first page swaps in the error view with a retry, while a
 * failure on a later page only shows a toast.
 */
package com.sx.edu.xabmanage.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiSatisfaction;
import com.sx.edu.xabmanage.model.SatisfactionDetailResultListModel;
import com.sx.edu.xabmanage.model.SatisfactionDetailResultModel;
import com.sx.edu.xabmanage.ui.adapter.SatisfactionDetailResultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 满意度调查详情结果
 */
public class SatisfactionDetailResultFragment extends BaseLazyFragment {

    private RelativeLayout rl_search_clear;
    private EditText et_search;
    private TextView tv_search;
    private MultiStateView multiStateView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private SatisfactionDetailResultAdapter resultAdapter;

    /**
     * Backing list owned by this fragment and handed to the adapter by reference; update() clears
     * it for page 1 and appends to it after that.
     */
    private List<SatisfactionDetailResultListModel> list = new ArrayList<>();

    /**
     * Next page to request, starting at 1. Every fresh search or refresh resets it to 1, and
     * onSuccess increments it only when a full page arrives, so load-more asks for the following
     * page.
     */
    private int page = 1;

    /**
     * The keyword of the shown results, taken from the box on each first-page load, so load-more
     * keeps to it when the box has been edited since.
     */
    private String keyword = "";

    /**
     * Survey id read from the arguments; it stays 0 if no arguments were set.
     */
    private long id;

    /**
     * Stores the id in the arguments bundle under "id", the key initViewsAndEvents reads it back
     * from.
     */
    public static SatisfactionDetailResultFragment getInstance(long id) {
        SatisfactionDetailResultFragment fragment = new SatisfactionDetailResultFragment();

        Bundle bundle = new Bundle();

        bundle.putLong("id", id);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_satisfaction_detail_result;
    }

    @Override
    protected void initViewsAndEvents() {
        if (getArguments() != null) {
            id = getArguments().getLong("id");
        }
        // Views must be bound before listeners can be attached to them.
        initView();
        initListener();
    }

    private void initView() {
        rl_search_clear = $(R.id.rl_search_clear);
        et_search = $(R.id.et_search);
        tv_search = $(R.id.tv_search);
        refreshLayout = $(R.id.refreshLayout);
        multiStateView = $(R.id.multiStateView);
        recyclerView = $(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(resultAdapter = new SatisfactionDetailResultAdapter(list));
        ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg)).setText("暂无调查结果");
    }

    private void initListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box has text, so clearing the box below
                // hides the button again through this watcher.
                rl_search_clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        rl_search_clear.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Clearing only empties the box; the shown results stay until the next search or
                // refresh.
                et_search.setText("");
                et_search.setSelection(et_search.getText().length());
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No page reset here, because page already points past the last full page loaded.
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                update();
            }
        });
        tv_search.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                page = 1;
                update();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action falls through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    update();
                    return true;
                }
                return false;
            }
        });
    }

    private void update() {
        // For a first page: load-more is allowed again, the list is emptied before the request so
        // stale rows don't linger, and the keyword is taken from the box.
        if (page == 1) {
            refreshLayout.setNoMoreData(false);
            list.clear();
            resultAdapter.notifyDataSetChanged();
            keyword = et_search.getText().toString().trim();
        }
        mDialog.showLoadingDialog();
        ApiSatisfaction.getPageSurveyInfo(mContext, page, id, keyword, new ApiBase.ResponseModel<SatisfactionDetailResultModel>() {
            @Override
            public void onFailure(String msgCode, String msg) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page == 1) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg)).setText(msg);
                    multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retries with the current page, which is still 1 here because page
                            // only moves on success.
                            update();
                        }
                    });
                } else {
                    mToast.showMessage(msg);
                }
            }

            @Override
            public void onSuccess(SatisfactionDetailResultModel model) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Any null level or an empty list counts as no data; page 1 then gets the empty
                // view, and load-more is stopped in either case.
                if (model != null && model.getSurveyUserAnswerPageVOPageBean() != null
                        && !ArrayUtil.isEmpty(model.getSurveyUserAnswerPageVOPageBean().getList())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    list.addAll(model.getSurveyUserAnswerPageVOPageBean().getList());
                    resultAdapter.notifyDataSetChanged();
                    // A full page of 20 means more pages may follow
                    if (model.getSurveyUserAnswerPageVOPageBean().getList().size() == 20) {
                        page++;
                    } else {
                        // A short page, e.g. 7 rows, is taken as the last one, so load-more is
                        // switched off and page is left unchanged.
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    if (page == 1)
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // Loading happens only on first visibility; onUserVisible does nothing, so later visits
        // keep the loaded list.
        update();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
