/*
 * Shows a paged list of emergency-response plans of one type, loading the first page when the
 * fragment is first shown and more pages as the user scrolls. update and its callbacks share the
 * list, the page counter and the adapter. Page 1 clears the list, each non-empty page appends and
 * advances the counter, and an empty page ends paging. Pull-to-refresh and an
 * EmergencyResponseListEvent restart from page 1, and tapping a row's child view opens that plan's
 * detail screen.
 */
package com.sx.edu.xabmanage.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.emergency.EmergencyResponseDetailActivity;
import com.sx.edu.xabmanage.api.ApiEmergency;
import com.sx.edu.xabmanage.eventbus.EmergencyResponseListEvent;
import com.sx.edu.xabmanage.model.EmergencyResponseListModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.ui.adapter.EmergencyResponseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EmergencyResponseFragment extends BaseLazyFragment {

    /**
     * Plan type read from the fragment arguments and sent with every list request.
     */
    private int type;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MultiStateView multiStateView;

    /**
     * Use this factory, because initViewsAndEvents reads type from the arguments and would fail on
     * a fragment created without them.
     */
    public static EmergencyResponseFragment getInstance(int type) {
        EmergencyResponseFragment fragment = new EmergencyResponseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_emergency_response;
    }

    @Override
    protected void initViewsAndEvents() {
        type = getArguments().getInt("type");
        initView();
        initListener();
    }

    private void initView() {
        recyclerView = $(R.id.recyclerView);
        refreshLayout = $(R.id.refreshLayout);
        multiStateView = $(R.id.multiStateView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds the same list object that update changes, so each change must be
        // followed by notifyDataSetChanged.
        recyclerView.setAdapter(emergencyResponseAdapter = new EmergencyResponseAdapter(list));
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        emptyMsg.setText("暂无应急处置方案");
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Loading more reuses page, which already points one past the last page loaded.
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes update clear the list and turn loading more back on.
                page = 1;
                update();
            }
        });
        emergencyResponseAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes list directly, which relies on list being the adapter's data.
                startActivity(new Intent(mContext, EmergencyResponseDetailActivity.class).putExtra("model", list.get(position)));
            }
        });
    }

    private List<EmergencyResponseListModel> list = new ArrayList<>();
    private EmergencyResponseAdapter emergencyResponseAdapter;
    /**
     * Next page to request; it starts at 1 and rises only after a non-empty page arrives.
     */
    private int page = 1;

    private void update() {
        // Clearing before the request leaves the list empty while the first page loads, and
        // setNoMoreData(false) undoes an earlier end of paging.
        if (page == 1) {
            refreshLayout.setNoMoreData(false);
            list.clear();
            emergencyResponseAdapter.notifyDataSetChanged();
        }
        mDialog.showLoadingDialog();
        ApiEmergency.getEmergencyList(mContext, page, type, new ApiBase.ResponseModel<PageBean<EmergencyResponseListModel>>() {
            @Override
            public void onFailure(String errCode, String msg) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only a first-page failure replaces the content with the error view, and its
                // retry calls update again with page still at 1. Failures on later pages keep what
                // is shown and only toast the message.
                if (page == 1) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    TextView errorMsg = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                    errorMsg.setText(msg);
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

            @Override
            public void onSuccess(PageBean<EmergencyResponseListModel> result) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Example: pages 1 and 2 return items, so page becomes 3; if page 3 comes back
                // empty, page stays 3 and loading more is switched off. An empty first page shows
                // the empty view instead.
                if (!ArrayUtil.isEmpty(result.getList())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    list.addAll(result.getList());
                    emergencyResponseAdapter.notifyDataSetChanged();
                    page++;
                } else {
                    if (page == 1) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        update();
    }


    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * An EmergencyResponseListEvent reloads the list from the first page.
     */
    @Subscribe
    public void onEventMainThread(EmergencyResponseListEvent event) {
        page = 1;
        update();
    }
}
