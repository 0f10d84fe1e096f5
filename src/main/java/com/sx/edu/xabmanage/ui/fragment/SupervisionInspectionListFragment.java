/*
 * Shows a paged, pull-to-refresh list of supervision plans for one type value, loading nothing
 * until the fragment first becomes visible. Every load goes through update(): refresh, load-more,
 * first visibility, the error retry button and a SupervisionInspectionListEvent all call it. The
 * shared page counter decides whether update() replaces the rows or appends to them. The list
 * field is the same instance the adapter renders, so each change to it is followed by
 * notifyDataSetChanged. A row tap opens its detail, the commit button opens the commit screen, and
 * any other child tap opens the record screen by plan name.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.supervision.SupervisionInspectionCommitActivity;
import com.sx.edu.xabmanage.activity.supervision.SupervisionInspectionListDetailActivity;
import com.sx.edu.xabmanage.activity.supervision.SupervisionInspectionRecordActivity;
import com.sx.edu.xabmanage.api.ApiSupervision;
import com.sx.edu.xabmanage.eventbus.SupervisionInspectionListEvent;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.SupervisionInspectionListModel;
import com.sx.edu.xabmanage.ui.adapter.supervision.SupervisionInspectionListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SupervisionInspectionListFragment extends BaseLazyFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MultiStateView multiStateView;
    private SupervisionInspectionListAdapter supervisionInspectionListAdapter;
    /**
     * Same instance the adapter displays; the click handlers index it by adapter position, so it
     * must stay in step with what is on screen.
     */
    private List<SupervisionInspectionListModel> list = new ArrayList<>();
    /**
     * Next page to request, 1-based. It is reset to 1 for a full reload and raised only after a
     * non-empty page arrives, so a failed or empty load-more asks for the same page again next
     * time.
     */
    private int page = 1;
    /**
     * Read from the arguments and passed unchanged to the list request.
     */
    private int type;

    /**
     * Storing type in the arguments bundle rather than a field lets it survive when Android
     * recreates the fragment.
     */
    public static SupervisionInspectionListFragment getInstance(int type) {
        SupervisionInspectionListFragment fragment = new SupervisionInspectionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_supervision_inspection_list;
    }

    @Override
    protected void initViewsAndEvents() {
        // getArguments() is non-null only when the fragment was built through getInstance.
        type = getArguments().getInt("type");
        initView();
        initListener();
    }

    private void initView() {
        recyclerView = $(R.id.recyclerView);
        refreshLayout = $(R.id.refreshLayout);
        multiStateView = $(R.id.multiStateView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(supervisionInspectionListAdapter = new SupervisionInspectionListAdapter(list));
        ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg)).setText("暂无监督检查管理记录");
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page already points one past the last loaded page, so no increment is needed
                // here.
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 first makes update() clear the old rows and re-enable load-more.
                page = 1;
                update();
            }
        });
        supervisionInspectionListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The commit screen gets the whole model as an extra, which requires the model
                // type to be Serializable or Parcelable.
                if (view.getId() == R.id.tv_commit) {
                    Intent intent = new Intent(mContext, SupervisionInspectionCommitActivity.class);
                    intent.putExtra("model", list.get(position));
                    startActivity(intent);
                }else {
                    startActivity(new Intent(mContext, SupervisionInspectionRecordActivity.class).putExtra("planName", list.get(position).getPlanName()));
                }
            }
        });
        supervisionInspectionListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                startActivity(new Intent(mContext, SupervisionInspectionListDetailActivity.class).putExtra("model", list.get(position)));
            }
        });
    }

    private void update() {
        if (page == 1) {
            // Undoes an earlier setNoMoreData(true) so a fresh list can page again.
            refreshLayout.setNoMoreData(false);
            list.clear();
            // Notifying right after clear keeps the RecyclerView from binding positions that no
            // longer exist in the list.
            supervisionInspectionListAdapter.notifyDataSetChanged();
        }
        mDialog.showLoadingDialog();
        ApiSupervision.getSupervisionPlanList(mContext, page, type, new ApiBase.ResponseModel<PageBean<SupervisionInspectionListModel>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // An error replaces the screen only when nothing is loaded yet; on later pages the
                // existing rows stay and the message is shown as a toast.
                if (page == 1) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg)).setText(errorMsg);
                    // The retry listener is set again on each failure. page was not advanced, so
                    // retry requests the page that failed.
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
            public void onSuccess(PageBean<SupervisionInspectionListModel> data) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // For example, page 1 returning 10 items shows content and moves page to 2. An
                // empty page 2 then sets no-more-data, leaves page at 2 and keeps the content
                // view, because the empty state is only used when page is 1.
                if (!ArrayUtil.isEmpty(data.getList())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    list.addAll(data.getList());
                    supervisionInspectionListAdapter.notifyDataSetChanged();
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
     * Each SupervisionInspectionListEvent delivered here reloads from page 1.
     */
    @Subscribe
    public void onEventMainThread(SupervisionInspectionListEvent event) {
        page = 1;
        update();
    }

    /**
     * Becoming visible again does not reload; only the first visibility, user gestures and events
     * fetch data.
     */
    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {

    }
}
