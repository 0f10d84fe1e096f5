/*
 * Shows a paged list of inspection reports for the plan named by the "planName" extra, with an
 * optional date filter. The field page holds the next page to request. update() with page 1 clears
 * the list and shows the loading state; each non-empty result is appended and advances page; an
 * empty result ends load-more. Picking a date, pull-to-refresh and clearing the date all reset
 * page to 1 before calling update(). The request filters by the text shown in tv_select_date, not
 * by startTime.
 */
package com.sx.edu.xabmanage.activity.supervision;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.PickerViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiSupervision;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.SupervisionReportModel;
import com.sx.edu.xabmanage.ui.adapter.supervision.SupervisionInspectionRecordAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @description 监督检查记录
 */

public class SupervisionInspectionRecordActivity extends BaseActivity {

    private TextView tv_select_date;
    private RecyclerView recyclerView;

    private MultiStateView multiStateView;
    private SmartRefreshLayout refreshLayout;

    /**
     * The adapter holds this same instance, so clearing it or adding to it and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    private List<SupervisionReportModel> list=new ArrayList<>();
    /**
     * Page advances only after a non-empty page arrives, so a failed request or a load-more retry
     * asks for the same page again.
     */
    private int page=1;//当前页码
    /**
     * Seeds the date picker and records the last picked date. It is not sent in requests.
     */
    private String startTime;//开始时间
    private RelativeLayout rl_time_del;
    private String planName;
    private SupervisionInspectionRecordAdapter adapter;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_supervision_inspection_record;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        planName=bundle.getString("planName");
    }

    @Override
    protected void initViewsAndEvents() {
        ImmersionBar.with(this).statusBarDarkFont(true)
                .statusBarColor(R.color.default_layout_background)
                .titleBar($(R.id.titlebar)).init();
        initTitleBarTransparent("检查结果列表", true);
        initView();
        initListener();
        update();
    }

    private void initView() {
        tv_select_date=$(R.id.tv_select_date);
        recyclerView=$(R.id.recyclerView);
        multiStateView=$(R.id.multiStateView);
        refreshLayout=$(R.id.refreshLayout);
        rl_time_del=$(R.id.rl_time_del);
        //默认当天
        startTime=new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter=new SupervisionInspectionRecordAdapter(list);
        recyclerView.setAdapter(adapter);

        // The empty-state view gets its own message; the null check covers a layout without an
        // emptyMsg view.
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        if (emptyMsg != null){
            emptyMsg.setText("暂无上传记录");
        }
    }

    private void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The adapter holds the same list, so the clicked position indexes the right
                // report.
                startActivity(new Intent(mContext,SupervisionInspectionRecordDetailActivity.class)
                        .putExtra("id",list.get(position).getId()));
            }
        });
        tv_select_date.setOnClickListener(new NoDoubleListener(){
            @Override
            protected void onNoDoubleClick(View v) {
                Calendar calendar = Calendar.getInstance();
                //默认选中当前开始时间
                if (!TextUtils.isEmpty(startTime)) {
                    try {
                        // If startTime fails to parse, the calendar stays at the current time.
                        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(startTime));
                    } catch (Exception e) {}
                }
                //选择日期
                PickerViewUtil.getYYMMDDickerView(mContext, calendar, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Storing the pick makes the picker reopen on it next time, and the delete
                        // button appears so the filter can be cleared.
                        startTime= new SimpleDateFormat("yyyy-MM-dd").format(date);
                        rl_time_del.setVisibility(View.VISIBLE);
                        tv_select_date.setText(startTime);
                        // A new date filter restarts from the first page, so rows from the old
                        // filter are dropped.
                        page=1;
                        update();
                    }
                }).show();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps page as it is, so it fetches the page after the last one that
                // returned items.
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                update();
            }
        });

        rl_time_del.setOnClickListener(new NoDoubleListener(){
            @Override
            protected void onNoDoubleClick(View v) {
                rl_time_del.setVisibility(View.GONE);
                // Clearing the text removes the filter, because update() reads this view's text.
                // startTime keeps the old date for the picker.
                tv_select_date.setText("");
                page=1;
                update();
            }
        });
    }

    private void update(){
        if (page==1){
            // Re-enables load-more in case an earlier empty page turned it off.
            refreshLayout.setNoMoreData(false);
            list.clear();
            adapter.notifyDataSetChanged();
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        }
        // The loading dialog is shown for every request and closed in both callbacks.
        mDialog.showLoadingDialog();
        ApiSupervision.getSupervisionReportList(mContext,page,planName,
                tv_select_date.getText().toString(), new ApiBase.ResponseModel<PageBean<SupervisionReportModel>>() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        mDialog.closeDialog();
                        refreshLayout.finishRefresh();  //刷新失败
                        refreshLayout.finishLoadMore();//结束加载
                        // A failure on a later page keeps the rows already shown, and only the
                        // first page switches to the error view.
                        if (page==1){
                            //错误提示
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                            TextView errorTv = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                            errorTv.setText(errorMsg);
                            //重试监听
                            multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new NoDoubleListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    //点击重试
                                    update();
                                }
                            });
                        }
                    }
                    @Override
                    public void onSuccess(PageBean<SupervisionReportModel> data) {
                        mDialog.closeDialog();
                        refreshLayout.finishRefresh();  //结束刷新
                        refreshLayout.finishLoadMore();//结束加载
                        // Example: page 1 returns 10 items, so they are shown and page becomes 2.
                        // If page 2 then returns none, the 10 rows stay and load-more is turned
                        // off.
                        if (!ArrayUtil.isEmpty(data.getList())){
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            //成功
                            list.addAll(data.getList());
                            adapter.notifyDataSetChanged();
                            page++;
                        }else {
                            // The empty view appears only when the first page itself has no items.
                            if (page==1) {
                                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                            refreshLayout.setNoMoreData(true);//没有更多数据
                        }
                    }
                });
    }
}
