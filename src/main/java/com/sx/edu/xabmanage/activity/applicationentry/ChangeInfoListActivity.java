/*
 * Shows a paged, searchable list of change requests and opens a review screen for a tapped entry
 * according to its business type. A single update method drives every load: on page 1 it clears
 * the list and resets the no-more-data flag, then requests that page for the trimmed search text
 * and appends the result. Pull-to-refresh, the search button and a ChangeInfoListEvent all reset
 * page to 1 before calling it. Load-more reuses the current page, which advances only after a full
 * page of 20.
 */
package com.sx.edu.xabmanage.activity.applicationentry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiEnter;
import com.sx.edu.xabmanage.eventbus.ChangeInfoListEvent;
import com.sx.edu.xabmanage.model.ChangeInfoListModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.ui.adapter.ChangeInfoListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ChangeInfoListActivity extends BaseActivity {
    private List<ChangeInfoListModel> list = new ArrayList<>();
    private ChangeInfoListAdapter entryAdapter;
    /**
     * Next page to request, starting at 1; it rises only after a successful full page, so a failed
     * or short load leaves it unchanged.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultiStateView multiStateView;
    private RelativeLayout rl_search_clear;
    private EditText et_search;
    private TextView tv_search;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_application_entry_list;
    }

    /**
     * No extras are read; the list depends only on the search box.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("信息变更申请", true);
        initView();
        initListener();
        update();
    }

    private void initView() {
        rl_search_clear = $(R.id.rl_search_clear);
        et_search = $(R.id.et_search);
        tv_search = $(R.id.tv_search);
        refreshLayout = $(R.id.refreshLayout);
        multiStateView = $(R.id.multiStateView);
        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(entryAdapter = new ChangeInfoListAdapter(list));

        ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg)).setText("暂无信息变更申请");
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
                // The clear button is visible only while the box holds text.
                rl_search_clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        rl_search_clear.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Clearing the box does not reload; the list keeps the last results until search
                // or refresh runs.
                et_search.setText("");
                et_search.setSelection(et_search.getText().length());
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                update();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more leaves page as it is, so it requests the page advanced by the last
                // full load.
                update();
            }
        });

        entryAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // bizType 1 opens BasicInformationReviewActivity and 2 opens
                // BusinessInformationReviewActivity, both with the entry's auditId as the "id"
                // extra; any other type does nothing.
                if (list.get(position).getBizType() == 1) {
                    startActivity(new Intent(mContext, BasicInformationReviewActivity.class).putExtra("id", list.get(position).getAuditId()));
                }
                if (list.get(position).getBizType() == 2) {
                    startActivity(new Intent(mContext, BusinessInformationReviewActivity.class).putExtra("id", list.get(position).getAuditId()));
                }
            }
        });

        tv_search.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                page = 1;
                update();
            }
        });
    }

    private void update() {
        // Page 1 empties the list and notifies the adapter before the request, so old rows never
        // mix with a new search. It also re-enables load-more after an earlier end of data.
        if (page == 1) {
            refreshLayout.setNoMoreData(false);
            list.clear();
            entryAdapter.notifyDataSetChanged();
        }
        mDialog.showLoadingDialog();
        // The search text is trimmed, so surrounding spaces do not change the query.
        ApiEnter.getChangeInfoList(mContext, page, et_search.getText().toString().trim(), new ApiBase.ResponseModel<PageBean<ChangeInfoListModel>>() {
            @Override
            public void onSuccess(PageBean<ChangeInfoListModel> responseBean) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (!ArrayUtil.isEmpty(responseBean.getList())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    list.addAll(responseBean.getList());
                    entryAdapter.notifyDataSetChanged();

                    // A full page of 20 means more may follow. For example, 45 matches arrive as
                    // 20, 20 and 5: page goes 1 to 2 to 3, and the 5-row load sets no-more-data
                    // while page stays at 3.
                    if (responseBean.getList().size() == 20) {
                        page++;
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // An empty later page keeps the rows already shown and only stops load-more;
                    // the empty state appears only when page 1 is empty.
                    if (page == 1)
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFailure(final String code, final String msg) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The error view replaces the list only when page 1 fails. A later-page failure
                // keeps the loaded rows and shows a toast, and page is unchanged, so the next
                // load-more retries the same page.
                if (page == 1) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg)).setText(msg);
                    multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            update();
                        }
                    });
                } else {
                    mToast.showMessage(msg);
                }
            }
        });
    }

    /**
     * Reloads from page 1 with the current search text when a review screen posts this event after
     * a successful pass or reject.
     */
    @Subscribe
    public void onEventMainThread(ChangeInfoListEvent event) {
        page = 1;
        update();
    }
}
