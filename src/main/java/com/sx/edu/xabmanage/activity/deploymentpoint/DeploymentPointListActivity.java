/*
 * Shows a paged, pull-to-refresh list of deployment points and lets the user create, edit, delete,
 * enable or disable them. The shared page field and the list backing the adapter are the state
 * that every path goes through. update() fetches one page into that list. Refresh, a successful
 * delete and a DeploymentPointListEvent all reset page to 1 before calling it. Row child clicks
 * either open a confirm dialog that calls ApiDeploymentPoint, or open DeploymentPointAddActivity
 * for editing. The "新建" title button opens that same screen with no id.
 */
package com.sx.edu.xabmanage.activity.deploymentpoint;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.sx.edu.xabmanage.api.ApiDeploymentPoint;
import com.sx.edu.xabmanage.eventbus.DeploymentPointListEvent;
import com.sx.edu.xabmanage.model.DeploymentPointListModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.ui.adapter.DeploymentPointListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DeploymentPointListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MultiStateView multiStateView;
    private SmartRefreshLayout refreshLayout;
    private DeploymentPointListAdapter listAdapter;
    /**
     * Backing list handed to listAdapter; it is only cleared, appended to or edited in place,
     * never reassigned, so the adapter always sees the current rows.
     */
    private List<DeploymentPointListModel> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1; update() advances it only after a full page of 20 rows
     * arrives.
     */
    private int page = 1;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_deployment_point_list;
    }

    /**
     * initView must run before initListener, because the listeners attach to listAdapter and
     * refreshLayout created there; update() runs last to load page 1.
     */
    @Override
    protected void initViewsAndEvents() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.default_layout_background).titleBar($(R.id.titlebar)).init();
        initTitleBarTransparent("布控点管理",true);

        initView();

        initListener();

        update();
    }

    private void initView() {
        recyclerView =$(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        listAdapter = new DeploymentPointListAdapter(list);
        recyclerView.setAdapter(listAdapter);

        refreshLayout = $(R.id.refreshLayout);

        multiStateView = $(R.id.multiStateView);
        // The empty-state text is set once here and shows whenever the first page comes back
        // empty.
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        emptyMsg.setText("暂无布控点");
    }

    private void initListener(){
        mTitleBarView.getRightTextView().setTextColor(ContextCompat.getColor(mContext,R.color.app_default_blue));
        mTitleBarView.setRightText("新建", new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                startActivity(new Intent(mContext, DeploymentPointAddActivity.class));
            }
        });

        listAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter<?, ?> adapter, final View view, final int position) {
                // Only the delete button and the status area ask for confirmation; any other row
                // child falls through to the edit screen below.
                if (view.getId()==R.id.tv_delete||view.getId()==R.id.rl_status){
                    View dialogView = View.inflate(mContext, R.layout.dialog_deployment_point_list, null);
                    final AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setView(dialogView)
                            .create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawable(null);
                    TextView tv_content=dialogView.findViewById(R.id.tv_content);
                    if (view.getId()==R.id.tv_delete){
                        tv_content.setText("确定要删除当前布控点吗？");
                    }else{
                        // A status of 0 picks the enable wording; any other status picks the
                        // disable wording.
                        tv_content.setText("确定要"+(list.get(position).getStatus()==0?"启用":"禁用")+"当前布控点吗？");
                    }
                    TextView tv_cancel=dialogView.findViewById(R.id.tv_cancel);
                    TextView tv_yes=dialogView.findViewById(R.id.tv_yes);
                    tv_cancel.setOnClickListener(new NoDoubleListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            dialog.cancel();
                        }
                    });
                    tv_yes.setOnClickListener(new NoDoubleListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // The loading dialog is closed in both the success and failure
                            // callbacks, while the confirm dialog stays open on failure so the
                            // user can try again.
                            mDialog.showLoadingDialog();
                            // This is the clicked row child from the outer listener, not the
                            // dialog button (v). It decides whether the action is a delete or
                            // a toggle.
                            if (view.getId()==R.id.tv_delete){
                                ApiDeploymentPoint.delete(mContext, list.get(position).getId(), new ApiBase.ResponseModel<Object>() {
                                    @Override
                                    public void onFailure(String code, String errorMsg) {
                                        mDialog.closeDialog();
                                        mToast.showMessage(errorMsg);
                                    }

                                    @Override
                                    public void onSuccess(Object data) {
                                        dialog.cancel();
                                        mDialog.closeDialog();
                                        // A delete reloads from page 1 instead of removing one
                                        // row, so the list and the paging counter both match the
                                        // server again.
                                        page=1;
                                        update();
                                        mToast.showMessage("布控点删除成功");
                                    }
                                });
                            }else{
                                // New status flips 1 to 0; 0 or any other value becomes 1.
                                final int status=list.get(position).getStatus()==1?0:1;
                                ApiDeploymentPoint.status(mContext, list.get(position).getId(), status, new ApiBase.ResponseModel<Object>() {
                                    @Override
                                    public void onFailure(String code, String errorMsg) {
                                        mDialog.closeDialog();
                                        mToast.showMessage(errorMsg);
                                    }
    
                                    @Override
                                    public void onSuccess(Object data) {
                                        dialog.cancel();
                                        mDialog.closeDialog();
                                        // A status change edits only the clicked row in place,
                                        // using the position captured when the row was clicked,
                                        // with no reload.
                                        list.get(position).setStatus(status);
                                        adapter.notifyItemChanged(position);
                                        mToast.showMessage("布控点" + (status == 0 ? "禁用" : "启用") + "成功");
                                    }
                                });
                            }


                        }
                    });

                }else{
                    // Opens the add screen in edit mode by passing the row id as the "id" extra.
                    startActivity(new Intent(mContext, DeploymentPointAddActivity.class).putExtra("id",list.get(position).getId()));
                }
            }
        });

        // Load-more requests the current page, which update() already advanced after the last full
        // page; refresh starts over at page 1.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                update();
            }
        });
    }

    /**
     * Fetches the page numbered by page and appends it to list. It switches multiStateView between
     * content, empty and error, and ends any refresh or load-more animation on every outcome.
     */
    private void update(){
        // A first-page load clears old rows and re-enables load-more before the request, so stale
        // rows and a stale no-more-data flag never carry over.
        if (page==1){
            refreshLayout.setNoMoreData(false);
            list.clear();
            listAdapter.notifyDataSetChanged();
        }
        mDialog.showLoadingDialog();
        ApiDeploymentPoint.getDeploymentPointList(mContext, page, new ApiBase.ResponseModel<PageBean<DeploymentPointListModel>>() {
            @Override
            public void onFailure(String code, String errorMsg) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only a first-page failure shows the error view, whose retry calls update() again
                // with page still 1; a later-page failure just toasts and leaves page unchanged,
                // so the next load-more asks for the same page.
                if (page==1){
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    TextView errorMsgTv = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                    errorMsgTv.setText(errorMsg);
                    multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            update();
                        }
                    });
                }else{
                    mToast.showMessage(errorMsg);
                }
            }

            @Override
            public void onSuccess(PageBean<DeploymentPointListModel> data) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (!ArrayUtil.isEmpty(data.getList())){
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    list.addAll(data.getList());
                    listAdapter.notifyDataSetChanged();

                    // Exactly 20 rows means more may follow, so page advances; for example, 7 rows
                    // marks the list as finished.
                    if (data.getList().size()==20){
                        page++;
                    }else{
                        refreshLayout.setNoMoreData(true);
                    }
                }else{
                    // An empty later page keeps the rows already shown and only stops load-more;
                    // an empty first page shows the empty view.
                    if (page==1){
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    /**
     * When a DeploymentPointListEvent is delivered, the list reloads from the first page.
     */
    @Subscribe
    public void onEventMainThread(DeploymentPointListEvent event) {
        page=1;
        update();
    }
}
