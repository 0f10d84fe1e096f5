/*
 * Shows one paged list of risk-control records for the state passed as "type". Pages are requested
 * through ApiRiskControl.getRiskControlList and appended to a list that RiskControlListAdapter
 * displays. The page field holds the next page to request: onFirstUserVisible starts at 1, and a
 * refresh or a RiskControlListEvent resets it to 1, which clears the list. A non-empty response
 * appends its rows and advances the page, while an empty one marks that there is no more data.
 * MultiStateView switches between content, empty and error according to the outcome of the first
 * page, and item child clicks open either the result detail or a rectification screen.
 */
package com.sx.edu.xabmanage.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.sx.edu.xabmanage.activity.inspection.InspectionManagementRecordDetailActivity;
import com.sx.edu.xabmanage.activity.riskcontrol.InitiateRectificationActivity;
import com.sx.edu.xabmanage.activity.riskcontrol.LookRectificationActivity;
import com.sx.edu.xabmanage.api.ApiRiskControl;
import com.sx.edu.xabmanage.eventbus.RiskControlListEvent;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.RiskControlListModel;
import com.sx.edu.xabmanage.ui.adapter.RiskControlListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RiskControlListStateFragment extends BaseLazyFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MultiStateView multiStateView;
    /**
     * The adapter is built on this same instance, and update only clears it or appends to it,
     * never reassigning it. Click positions index into it directly.
     */
    private List<RiskControlListModel> list = new ArrayList<>();
    private RiskControlListAdapter riskControlListAdapter;
    /**
     * Next page to request, counting from 1. It advances only after a page that returned rows.
     */
    private int page = 1;
    private int type;

    public static RiskControlListStateFragment getInstance(int type) {
        RiskControlListStateFragment fragment = new RiskControlListStateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // The arguments are read without a null check, so the fragment must be created through
        // getInstance.
        type = getArguments().getInt("type");
        initView();
        initListener();
    }

    private void initView() {
        recyclerView = $(R.id.recyclerView);
        refreshLayout = $(R.id.refreshLayout);
        multiStateView = $(R.id.multiStateView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(riskControlListAdapter = new RiskControlListAdapter(list));
        // The message shown in the empty state reads "no inspection management risk control yet".
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        emptyMsg.setText("暂无检验管理风险控制");
    }

    private void initListener() {

        // Load-more requests the current value of page. Refresh first sets it back to 1, which
        // makes update clear the list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                update();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                update();
            }
        });
        riskControlListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tv_result child opens the record detail by id. Any other child branches on
                // treatmentState: 1 opens InitiateRectificationActivity with ckId and with the
                // record id as commonId, and any other value opens LookRectificationActivity. Both
                // pass type 1.
                if (view.getId() == R.id.tv_result) {
                    //检验结果
                    startActivity(new Intent(mContext, InspectionManagementRecordDetailActivity.class).putExtra("id", list.get(position).getId()));
                } else {
                    // 1 发起整改   2查看整改
                    if (list.get(position).getTreatmentState() == 1) {
                        //整改发起
                        startActivity(new Intent(mContext, InitiateRectificationActivity.class).putExtra("type", 1)
                                .putExtra("ckId", list.get(position).getCkId())
                                .putExtra("commonId", list.get(position).getId()));
                    } else {
                        //整改查看
                        startActivity(new Intent(mContext, LookRectificationActivity.class)
                                .putExtra("id", list.get(position).getId())
                                .putExtra("type", 1));
                    }
                }
            }
        });

    }

    private void update() {
        // Clearing happens before the request is made, so a refresh that fails leaves the list
        // empty, and the no-more-data flag is reset so load-more works again.
        if (page == 1) {
            refreshLayout.setNoMoreData(false);
            list.clear();
            riskControlListAdapter.notifyDataSetChanged();
        }
        mDialog.showLoadingDialog();
        ApiRiskControl.getRiskControlList(mContext, page, this.type, new ApiBase.ResponseModel<PageBean<RiskControlListModel>>() {
            @Override
            public void onFailure(String code, String msg) {

                mDialog.closeDialog();
                // Both refresh and load-more are finished because the callback does not track
                // which one started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // On page 1 the error view shows the message and wires retry to update. Page is
                // still 1 because it advances only on success. A failed later page only shows a
                // toast and keeps the rows, and the next load-more asks for the same page again.
                if (page == 1) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    TextView errorMsg = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                    errorMsg.setText(msg);
                    // The retry listener is set again on each failure, replacing the previous one.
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
            public void onSuccess(PageBean<RiskControlListModel> data) {

                mDialog.closeDialog();

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Example: page 1 returns 10 rows, so the list holds 10 and page becomes 2. If
                // page 2 then comes back empty, the content stays and load-more is disabled.
                if (!ArrayUtil.isEmpty(data.getList())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    list.addAll(data.getList());
                    riskControlListAdapter.notifyDataSetChanged();
                    page++;
                } else {
                    // An empty first page shows the empty view, while an empty later page only
                    // stops further load-more.
                    if (page == 1) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                    refreshLayout.setNoMoreData(true);
                }

            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_emergency_response_state;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * The first request waits for this hook rather than running in initViewsAndEvents.
     */
    @Override
    protected void onFirstUserVisible() {
        update();
    }

    @Subscribe
    public void onEventMainThread(RiskControlListEvent event) {
        page = 1;
        update();
    }
}
