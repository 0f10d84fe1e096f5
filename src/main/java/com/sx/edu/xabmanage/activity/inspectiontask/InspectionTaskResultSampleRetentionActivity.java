/*
 * Displays the sample-retention part of an inspection task result. update() requests the result,
 * and onSuccess writes the fetch time and four counts. It then turns the detail map of unfinished
 * handling into one section of labelled items in resultModelList, the list the adapter renders. A
 * null response or a missing sample part shows the empty state. A failure shows the error message
 * with a retry that calls update() again, and the loading dialog is closed on both paths.
 */
package com.sx.edu.xabmanage.activity.inspectiontask;

import android.os.Bundle;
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

/**
 * 留样登记--巡检结果
 * <p>
 * Sample-retention result screen (project type 4) for the task id passed under "id".
 */
public class InspectionTaskResultSampleRetentionActivity extends BaseActivity {
    private TextView tv_time;
    private TextView tv_upload_finish;
    private TextView tv_upload_unFinish;
    private TextView tv_no_standards;
    private TextView tv_standards;
    private MultiStateView multiStateView;
    private InspectionTaskResultAdapter resultAdapter;
    /**
     * Backing list handed to resultAdapter; it must be changed in place so the adapter sees new
     * sections.
     */
    private List<InspectionTaskResultAdapterModel> resultModelList = new ArrayList<>();
    private RecyclerView recyclerView;

    private long id;

    @Override
    protected void getBundleExtras(Bundle extras) {
        id = extras.getLong("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_inspection_task_result_sample_retention;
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
        tv_no_standards = $(R.id.tv_no_standards);
        tv_standards = $(R.id.tv_standards);
        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        resultAdapter = new InspectionTaskResultAdapter(resultModelList);
        recyclerView.setAdapter(resultAdapter);
        TextView tv = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        // Text for the empty state, set once for all later switches.
        tv.setText("暂无结果");
    }

    private void update() {
        mDialog.showLoadingDialog();
        // Showing the loading state with the dialog hides old content or the error view while the
        // request, including a retry, is in flight.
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
                // The callback's time is read as milliseconds and formatted in the device's
                // default time zone; it is written before the null check, so it is filled in even
                // when the result is empty.
                tv_time.setText("数据获取时间：" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(time));
                if (result != null && result.getSampleResult() != null) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // Each count is joined with "" so setText receives a String; an int on its own
                    // would be read as a string resource id.
                    tv_upload_finish.setText(result.getSampleResult().getCompleteCount() + "");
                    tv_upload_unFinish.setText(result.getSampleResult().getNotCompleteCount() + "");
                    // tv_standards receives the exception count and tv_no_standards receives the
                    // handle-not-complete count; the layout's labels decide how each reads on
                    // screen.
                    tv_standards.setText(result.getSampleResult().getExceptionCount() + "");
                    tv_no_standards.setText(result.getSampleResult().getHandleNotCompleteCount() + "");

                    List<InspectionTaskResultAdapterItemModel> handleNotCompleteItems = new ArrayList<>();
                    // A null or empty map is skipped, which leaves the item list empty and adds no
                    // section.
                    if (result.getSampleResult().getHandleNotCompleteCountDetail() != null && result.getSampleResult().getHandleNotCompleteCountDetail().size() > 0) {
                        // Each map entry becomes one item, with the key as its label and the value
                        // as its text, in the map's keySet iteration order; a map with two entries
                        // yields one section of two items.
                        for (String key : result.getSampleResult().getHandleNotCompleteCountDetail().keySet()) {
                            handleNotCompleteItems.add(new InspectionTaskResultAdapterItemModel(key, result.getSampleResult().getHandleNotCompleteCountDetail().get(key)));
                        }
                    }
                    // Only this one section is built; with no items, the list gets no heading.
                    if (!ArrayUtil.isEmpty(handleNotCompleteItems)) {
                        resultModelList.add(new InspectionTaskResultAdapterModel("异常未处理完成经营者清单：", handleNotCompleteItems));
                    }
                    // The notify comes after the append, so the adapter redraws with the new
                    // section in place.
                    resultAdapter.notifyDataSetChanged();
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
    }
}
