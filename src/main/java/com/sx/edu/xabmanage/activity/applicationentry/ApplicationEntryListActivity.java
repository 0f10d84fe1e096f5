/*
 * Lists entry applications twenty rows per page, with pull-to-refresh, load-more and a keyword
 * search. update sends the current page and the trimmed search text, then appends the results to
 * the list that backs the adapter. page advances only when a full page of 20 comes back. The
 * search button, a pull-down, an ApplicationEntryListEvent and a retry after a first-page failure
 * all restart from page one. A tapped child view of a row opens the detail screen with that row's
 * shop id and status.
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
import com.sx.edu.xabmanage.eventbus.ApplicationEntryListEvent;
import com.sx.edu.xabmanage.model.ApplicationEntryListModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.ui.adapter.ApplicationEntryListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

//入驻申请列表
public class ApplicationEntryListActivity extends BaseActivity {
    private RelativeLayout rl_search_clear;
    private EditText et_search;
    private TextView tv_search;
    private SmartRefreshLayout refreshLayout;
    private MultiStateView multiStateView;
    private RecyclerView recyclerView;

    private ApplicationEntryListAdapter entryAdapter;
    private List<ApplicationEntryListModel> list = new ArrayList<>();
    /**
     * Next page to request; starts at 1 and is reset to 1 by every path that reloads from the top.
     */
    private int page = 1;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_application_entry_list;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("入驻申请", true);
        initView();
        initListener();
        update();
    }

    private void initView() {
        rl_search_clear =  $(R.id.rl_search_clear);
        et_search =  $(R.id.et_search);
        tv_search =  $(R.id.tv_search);
        refreshLayout =  $(R.id.refreshLayout);
        multiStateView =  $(R.id.multiStateView);
        recyclerView =  $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds the list field itself, so update's clear and addAll reach the screen
        // through notifyDataSetChanged.
        recyclerView.setAdapter(entryAdapter = new ApplicationEntryListAdapter(list));
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        emptyMsg.setText("暂无入驻申请");
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                update();
            }
        });

        // Only child-view clicks open the detail screen; the extras carry the shop id and status
        // of the row at the tapped position.
        entryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, ApplicationEntryListDetailActivity.class);
            intent.putExtra("id", list.get(position).getShopId());
            intent.putExtra("status", list.get(position).getStatus());
            startActivity(intent);
        });
        tv_search.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A search always starts over, so results for a new keyword are not appended to
                // the previous results.
                page = 1;
                update();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the box holds text; this also hides it after
                // the clear button empties the box.
                rl_search_clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        rl_search_clear.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Clearing only empties the box; the list keeps its last results until a search,
                // refresh or load-more runs.
                et_search.setText("");
                et_search.setSelection(et_search.getText().length());
            }
        });
    }

    private void update() {
        if (page == 1) {
            refreshLayout.setNoMoreData(false);
            list.clear();
            entryAdapter.notifyDataSetChanged();
        }
        mDialog.showLoadingDialog();
        // The keyword is read on every call, so refresh and load-more use whatever the box holds
        // at that moment.
        ApiEnter.getApplicationEntryList(mContext, page, et_search.getText().toString().trim(), new ApiBase.ResponseModel<PageBean<ApplicationEntryListModel>>() {
            @Override
            public void onSuccess(PageBean<ApplicationEntryListModel> model) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (!ArrayUtil.isEmpty(model.getList())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    list.addAll(model.getList());
                    entryAdapter.notifyDataSetChanged();
                    // Exactly 20 rows counts as a full page, so another may follow: 20 rows on
                    // page 1 move page to 2, while 13 rows turn load-more off and leave page
                    // unchanged.
                    if (model.getList().size() == 20) {
                        page++;
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // An empty reply on page 1 means nothing matches; on a later page it only ends
                    // loading more.
                    if (page == 1) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A first-page failure leaves the list cleared, so the error view with a retry is
                // shown; later pages keep their rows and only show a toast.
                if (page == 1) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    TextView errorMsgs = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                    errorMsgs.setText(errorMsg);
                    View retry = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry runs update with page still 1, using the search text as it
                            // stands.
                            update();
                        }
                    });
                } else {
                    mToast.showMessage(errorMsg);
                }
            }
        });
    }

    //刷新
    @Subscribe
    public void onEventMainThread(ApplicationEntryListEvent event) {
        // An ApplicationEntryListEvent delivered through EventBus reloads from page one with the
        // current search text.
        page = 1;
        update();
    }
}
