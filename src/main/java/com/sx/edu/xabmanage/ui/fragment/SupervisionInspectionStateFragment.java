/*
 * Shows a paged, pull-to-refresh list of supervision reports for one type value, loading nothing
 * until the fragment first becomes visible. update() is the only load path. Refresh, load-more,
 * first visibility, the error retry button and a RiskControlListEvent all call it, and the shared
 * page counter decides whether it replaces or appends rows. The list field is the adapter's own
 * data, so every change is followed by notifyDataSetChanged. Child taps route by view id and by
 * each report's treatment state, either to a record detail screen or to one of two rectification
 * screens.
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
import com.sx.edu.xabmanage.activity.riskcontrol.InitiateRectificationActivity;
import com.sx.edu.xabmanage.activity.riskcontrol.LookRectificationActivity;
import com.sx.edu.xabmanage.activity.supervision.SupervisionInspectionRecordDetailActivity;
import com.sx.edu.xabmanage.api.ApiSupervision;
import com.sx.edu.xabmanage.eventbus.RiskControlListEvent;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.SupervisionReportModel;
import com.sx.edu.xabmanage.ui.adapter.supervision.SupervisionInspectionStateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SupervisionInspectionStateFragment extends BaseLazyFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MultiStateView multiStateView;
    private SupervisionInspectionStateAdapter stateAdapter;
    /**
     * Shared by reference with stateAdapter; click handlers read items from it by adapter
     * position.
     */
    private List<SupervisionReportModel> list = new ArrayList<>();
    /**
     * Next page to request, 1-based. It only advances after a non-empty response, so failures and
     * empty pages leave it unchanged.
     */
    private int page = 1;
    private int type;

    /**
     * Keeping type in the arguments bundle lets it be restored when Android recreates the
     * fragment.
     */
    public static SupervisionInspectionStateFragment getInstance(int type) {
        SupervisionInspectionStateFragment fragment = new SupervisionInspectionStateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        // The layout must contain recyclerView, refreshLayout and multiStateView, because initView
        // looks all three up by id.
        return R.layout.fragment_emergency_response_state;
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
        recyclerView.setAdapter(stateAdapter = new SupervisionInspectionStateAdapter(list));
        ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg)).setText("暂无监督检查风险控制");
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Continues from the current page, which already points past the last loaded one.
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting page to 1 makes update() clear the list and re-enable load-more before
                // requesting.
                page = 1;
                update();
            }
        });
        stateAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The result button opens the record detail for this report's id.
                if (view.getId() == R.id.tv_result) {
                    startActivity(new Intent(mContext, SupervisionInspectionRecordDetailActivity.class).putExtra("id", list.get(position).getId()));
                } else {
                    // Any other child tap checks treatmentState. A value of 1 opens
                    // InitiateRectificationActivity with type 2, the report's ckId and its id as
                    // commonId. Any other value, such as 0 or 2, opens LookRectificationActivity
                    // with the id and type 2.
                    if (list.get(position).getTreatmentState() == 1) {
                        startActivity(new Intent(mContext, InitiateRectificationActivity.class).putExtra("type", 2).putExtra("ckId", list.get(position).getCkId()).putExtra("commonId", list.get(position).getId()));
                    } else {
                        startActivity(new Intent(mContext, LookRectificationActivity.class).putExtra("id", list.get(position).getId()).putExtra("type", 2));
                    }
                }
            }
        });
    }

    private void update() {
        if (page == 1) {
            // Clears a no-more-data flag left by an earlier empty page.
            refreshLayout.setNoMoreData(false);
            list.clear();
            // Notifying immediately after clear stops the adapter from showing rows that are gone.
            stateAdapter.notifyDataSetChanged();
        }
        mDialog.showLoadingDialog();
        ApiSupervision.getSupervisionReportList(mContext, page, type, new ApiBase.ResponseModel<PageBean<SupervisionReportModel>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The full-screen error with retry is only used on page 1. Later pages keep their
                // rows and show a toast instead.
                if (page == 1) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg)).setText(errorMsg);
                    // Retry calls update() with page unchanged, so it repeats the request that
                    // failed.
                    multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            update();
                        }
                    });
                } else {
                    mToast.showMessage(errorMsg);
                }
            }

            @Override
            public void onSuccess(PageBean<SupervisionReportModel> data) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // With 10 reports on page 1, the content shows and page becomes 2. If page 2 is
                // empty, no-more-data is set and the empty view is skipped, because page is not 1.
                if (!ArrayUtil.isEmpty(data.getList())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    list.addAll(data.getList());
                    stateAdapter.notifyDataSetChanged();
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

    /**
     * Each RiskControlListEvent received here reloads from page 1.
     */
    @Subscribe
    public void onEventMainThread(RiskControlListEvent event) {
        page = 1;
        update();
    }

    /**
     * Becoming visible again triggers no reload.
     */
    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {

    }
}
