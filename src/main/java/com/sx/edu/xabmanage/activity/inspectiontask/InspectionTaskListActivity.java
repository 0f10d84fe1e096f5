/*
 * Paged list of inspection tasks with pull-to-refresh and load-more. The title bar opens the add
 * screen, and an item child click opens that task's progress screen. The page field is shared
 * state: refresh and the list event reset it to 1, update clears the list when page is 1, and each
 * non-empty response appends its items and moves page on by one. An empty response stops further
 * loading. An InspectionTaskListEvent, posted after a task is created, triggers the same reset and
 * reload.
 */
package com.sx.edu.xabmanage.activity.inspectiontask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiInspectionTask;
import com.sx.edu.xabmanage.eventbus.InspectionTaskListEvent;
import com.sx.edu.xabmanage.model.InspectionTaskListModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.ui.adapter.InspectionTaskListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class InspectionTaskListActivity extends BaseActivity {
    private MultiStateView multiStateView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private InspectionTaskListAdapter taskListAdapter;
    /**
     * The same instance backs the adapter; it is only changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<InspectionTaskListModel> list = new ArrayList<>();
    /**
     * Next page to request, counted from 1; it advances only after a non-empty response.
     */
    private int page = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_inspection_task_list;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.default_layout_background)
                .titleBar($(R.id.titlebar))
                .init();

        initTitleBarTransparent("巡检任务", true);
        initView();
        initListener();
        update();
    }

    private void initView() {
        recyclerView = $(R.id.recyclerView);
        refreshLayout = $(R.id.refreshLayout);
        multiStateView = $(R.id.multiStateView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        taskListAdapter = new InspectionTaskListAdapter(list);
        recyclerView.setAdapter(taskListAdapter);
        ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg)).setText("暂无巡检任务");
    }

    private void initListener() {
        mTitleBarView.getRightTextView().setTextColor(ContextCompat.getColor(mContext, R.color.app_default_blue));
        mTitleBarView.setRightText("新增", new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, InspectionTaskAddActivity.class);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the current page, which already points past the last page that loaded.
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                update();
            }
        });
        taskListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(mContext, InspectionTaskProgressActivity.class);
                // The position indexes list directly because the adapter is built on that same
                // list.
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void update() {
        // On page 1, load-more is turned back on, since an earlier empty page may have turned it
        // off. The list is also cleared, so a refresh replaces the items instead of adding to
        // them.
        if (page == 1) {
            refreshLayout.setNoMoreData(false);
            list.clear();
            taskListAdapter.notifyDataSetChanged();
        }
        mDialog.showLoadingDialog();
        ApiInspectionTask.getInspectionTaskList(mContext, page,new ApiBase.ResponseModel<PageBean<InspectionTaskListModel>>() {
            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failure on the first page shows the full error view with retry; a later
                // failure keeps the loaded items and only shows a toast. page is not advanced, so
                // the next load-more asks for the same page again.
                if (page == 1) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg)).setText(message);
                    multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            update();
                        }
                    });
                } else {
                    mToast.showMessage(message);
                }
            }

            @Override
            public void onSuccess(PageBean<InspectionTaskListModel> data) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Example: page 1 returns 10 items, so list holds 10 and page becomes 2. If page 2
                // then comes back empty, load-more is turned off, the list stays at 10 and the
                // content view remains.
                if(!ArrayUtil.isEmpty(data.getList())){
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    list.addAll(data.getList());
                    taskListAdapter.notifyDataSetChanged();
                    page += 1;
                }else{
                    // Only an empty first page switches to the empty view; an empty later page
                    // keeps the current content.
                    if(page == 1){
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    /**
     * Reloads from the first page so that a newly created task appears at once.
     */
    @Subscribe
    public void onEventMainThread(InspectionTaskListEvent event){
        page = 1;
        update();
    }
}
