/*
 * Shows the morning-check result of one inspection task. update() requests the task result, and
 * onSuccess writes the fetch time, three counts and up to two detail sections from the inspect
 * part of the response. The sections go into resultModelList, the list the adapter was built on,
 * and notifyDataSetChanged makes them appear. A null response or a missing inspect part shows the
 * empty state; a failure shows the error state, whose retry button calls update() again.
 */
package com.sx.edu.xabmanage.activity.inspectiontask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiInspectionTask;
import com.sx.edu.xabmanage.model.InspectionTaskResultAdapterItemModel;
import com.sx.edu.xabmanage.model.InspectionTaskResultAdapterModel;
import com.sx.edu.xabmanage.model.InspectionTaskResultModel;
import com.sx.edu.xabmanage.ui.adapter.InspectionTaskResultAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class InspectionTaskResultMorningCheckActivity extends BaseActivity {
    private TextView tv_time;
    private TextView tv_upload_finish;
    private TextView tv_upload_unFinish;
    private TextView tv_abnormal;
    private MultiStateView multiStateView;
    private RecyclerView recyclerView;
    private InspectionTaskResultAdapter resultAdapter;
    /**
     * Backing list shared with resultAdapter; sections are appended to it, and the adapter renders
     * each as a titled block of items.
     */
    private List<InspectionTaskResultAdapterModel> resultModelList = new ArrayList<>();

    private long id;

    @Override
    protected void getBundleExtras(Bundle extras) {
        id = extras.getLong("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_inspection_task_result_morning_check;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBarTransparent("查看结果", true);
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar($(R.id.titlebar)).init();
        initView();
        update();
    }

    private void initView() {
        multiStateView = $(R.id.multiStateView);
        tv_time = $(R.id.tv_time);
        tv_upload_finish = $(R.id.tv_upload_finish);
        tv_upload_unFinish = $(R.id.tv_upload_unFinish);
        tv_abnormal = $(R.id.tv_abnormal);
        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        resultAdapter = new InspectionTaskResultAdapter(resultModelList);
        recyclerView.setAdapter(resultAdapter);
        TextView tv = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        // Set once, so every later switch to the empty state shows this message.
        tv.setText("暂无结果");
    }

    private void update() {
        mDialog.showLoadingDialog();
        // The loading state is set together with the dialog, so old content or the error view is
        // hidden while a request, including a retry, is in flight.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiInspectionTask.getInspectionTaskResult(mContext, id, new ApiBase.ResponseModelTime<InspectionTaskResultModel>() {
            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                TextView tvError = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                tvError.setText(msg);
                View vRetry = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry);
                vRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update();
                    }
                });
            }

            @Override
            public void onSuccess(long time, InspectionTaskResultModel result) {
                mDialog.closeDialog();
                // The time is the value passed to the callback, read as milliseconds and formatted
                // in the device's default time zone; it is written before the null check, so it is
                // filled in even when the result is empty.
                tv_time.setText("数据获取时间：" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(time));
                if (result != null && result.getInspectResult() != null) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // Appending "" turns each count into a String; if a count is an int, passing
                    // it alone to setText would make it be read as a string resource id.
                    tv_upload_finish.setText(result.getInspectResult().getCompleteCount() + "");
                    tv_upload_unFinish.setText(result.getInspectResult().getNotCompleteCount() + "");
                    tv_abnormal.setText(result.getInspectResult().getExceptionCount() + "");

                    List<InspectionTaskResultAdapterItemModel> notCompleteItems = new ArrayList<>();
                    // The not-completed detail arrives as one string, so it becomes a single item
                    // with an empty label; a null or empty string adds nothing.
                    if (!TextUtils.isEmpty(result.getInspectResult().getNotCompleteDetail())) {
                        notCompleteItems.add(new InspectionTaskResultAdapterItemModel("", result.getInspectResult().getNotCompleteDetail()));
                    }
                    // The section is added only when it has an item, so no heading appears without
                    // rows under it.
                    if (!ArrayUtil.isEmpty(notCompleteItems)) {
                        resultModelList.add(new InspectionTaskResultAdapterModel("晨检未完成经营者清单：", notCompleteItems));
                    }

                    List<InspectionTaskResultAdapterItemModel> exceptionItems = new ArrayList<>();
                    // The exception detail follows the same rule and is appended after the
                    // not-completed section, so that order is the display order.
                    if (!TextUtils.isEmpty(result.getInspectResult().getExceptionDetail())) {
                        exceptionItems.add(new InspectionTaskResultAdapterItemModel("", result.getInspectResult().getExceptionDetail()));
                    }
                    if (!ArrayUtil.isEmpty(exceptionItems)) {
                        resultModelList.add(new InspectionTaskResultAdapterModel("晨检异常经营者清单：", exceptionItems));
                    }
                    // One notify covers both appended sections.
                    resultAdapter.notifyDataSetChanged();
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
    }
}
