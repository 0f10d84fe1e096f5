/*
 * Shows how far one inspection task has got. The task id comes from the launch extras, update()
 * fetches the task's project list, and onSuccess groups the projects by task type into
 * adapterModelList. The adapter reads that list directly, so clearing and refilling it, then
 * calling notifyDataSetChanged, is what refreshes the rows. The same response drives both the ring
 * widget and the percentage text as finished projects over all projects. Tapping a child view of a
 * group row opens a per-type result screen for the same task.
 */
package com.sx.edu.xabmanage.activity.inspectiontask;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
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
import com.lorbera.framework.ui.widgets.CircleProgress;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiInspectionTask;
import com.sx.edu.xabmanage.model.InspectionTaskProgressAdapterModel;
import com.sx.edu.xabmanage.model.InspectionTaskProgressModel;
import com.sx.edu.xabmanage.model.ProjectInfosModel;
import com.sx.edu.xabmanage.ui.adapter.InspectionTaskProgressAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡检任务进度
 */
public class InspectionTaskProgressActivity extends BaseActivity {
    private MultiStateView multiStateView;
    private TextView tv_progress;
    private RecyclerView recyclerView;
    private InspectionTaskProgressAdapter adapter;
    private CircleProgress circleProgress;
    /**
     * Backing list shared by reference with the adapter, so it must be changed in place rather
     * than replaced, or the adapter would keep showing the old list.
     */
    private List<InspectionTaskProgressAdapterModel> adapterModelList = new ArrayList<>();

    /**
     * Task id read from the "id" extra; it is both the request parameter and the extra handed on
     * to the result screens, and it is 0 when the extra is absent because getLong defaults to 0.
     */
    private long id;

    @Override
    protected void getBundleExtras(Bundle extras) {
        id = extras.getLong("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_inspection_task_progress;
    }

    @Override
    protected void initViewsAndEvents() {
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar($(R.id.titlebar)).init();
        initTitleBarTransparent("巡检任务进度", true);
        initView();
        initListener();
        update();
    }

    private void initView() {
        multiStateView = $(R.id.multiStateView);
        tv_progress = $(R.id.tv_progress);
        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new InspectionTaskProgressAdapter(adapterModelList);
        recyclerView.setAdapter(adapter);
        circleProgress = $(R.id.circleProgress);
        // The empty view's text is set once here, so every later switch to VIEW_STATE_EMPTY shows
        // this message.
        TextView tv = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        tv.setText("暂无巡检任务进度");
    }

    private void initListener() {
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes adapterModelList, the adapter's own data, so each row maps
                // to the group it displays; project types other than 1, 2 and 4 ignore the click.
                if (adapterModelList.get(position).getProjects() == 1 ||
                        adapterModelList.get(position).getProjects() == 2 ||
                        adapterModelList.get(position).getProjects() == 4   //项目类型: 1-温度检测, 2-晨检, 4-留样登记
                ) {
                    Intent intent = new Intent();
                    if (adapterModelList.get(position).getProjects() == 1) {
                        intent.setClass(mContext, InspectionTaskResultTemperatureActivity.class);
                    } else if (adapterModelList.get(position).getProjects() == 2) {
                        intent.setClass(mContext, InspectionTaskResultMorningCheckActivity.class);
                    } else {
                        intent.setClass(mContext, InspectionTaskResultSampleRetentionActivity.class);
                    }
                    // Result screens receive the task id, not the group's projects; the
                    // morning-check and sample-retention screens request the result themselves by
                    // that id.
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });
    }

    private void update() {
        mDialog.showLoadingDialog();
        ApiInspectionTask.getInspectionTaskProgress(mContext, id, new ApiBase.ResponseModel<InspectionTaskProgressModel>() {
            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                TextView tvError = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                tvError.setText(msg);
                View vRetry = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry);
                // Retry calls update() again, which reopens the loading dialog and reissues the
                // request with the same id.
                vRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update();
                    }
                });
            }

            @Override
            public void onSuccess(InspectionTaskProgressModel model) {
                mDialog.closeDialog();
                // A null model or an empty project list shows the empty state. This also keeps
                // total above zero for the percentage division below.
                if (model != null && !ArrayUtil.isEmpty(model.getProjectInfos())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    int total = model.getProjectInfos().size();
                    // LinkedHashMap keeps task types in the order they first appear in the
                    // response, and that becomes the row order; task types 5, 3, 5 yield two rows,
                    // 5 then 3.
                    Map<Integer, List<ProjectInfosModel>> hashMap = new LinkedHashMap<>();
                    int finish = 0;
                    for (ProjectInfosModel bean : model.getProjectInfos()) {
                        // Only a status string of exactly "3" counts as finished; a null status
                        // compares false instead of throwing because the literal is the receiver.
                        if ("3".equals(bean.getStatus())) {
                            finish++;
                        }
                        List<ProjectInfosModel> beanList;
                        if (hashMap.containsKey(bean.getTaskType())) {
                            beanList = hashMap.get(bean.getTaskType());
                        } else {
                            beanList = new ArrayList<>();
                        }
                        beanList.add(bean);
                        hashMap.put(bean.getTaskType(), beanList);
                    }
                    // Clearing before refilling keeps a reload from appending duplicate groups.
                    adapterModelList.clear();
                    for (Integer key : hashMap.keySet()) {
                        // Each list holds at least one bean, because a key enters the map only
                        // with its first bean, so get(0) is in range; the group's display name
                        // comes from that first bean.
                        if (!ArrayUtil.isEmpty(hashMap.get(key))) {
                            adapterModelList.add(new InspectionTaskProgressAdapterModel(key, hashMap.get(key).get(0).getTaskTypeName(), hashMap.get(key)));
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // Max and progress are raw counts, so the ring shows finish out of total.
                    circleProgress.setMaxProgress(total);
                    circleProgress.setProgress(finish);
                    // The gradient spans the widget's current width and height, runs from the
                    // ring's own progress colour to the app's default blue, and mirrors beyond
                    // those bounds.
                    LinearGradient gradient = new LinearGradient(0, 0, circleProgress.getWidth(), circleProgress.getHeight(),
                            circleProgress.getRingProgressColor(), ContextCompat.getColor(mContext, R.color.app_default_blue), Shader.TileMode.MIRROR);
                    circleProgress.setProgressShader(gradient);
                    // The percentage is finish × 100 / total, rounded half-up to a whole number: 2
                    // of 3 gives 200 / 3 = 66.67, shown as "67%", and 1 of 8 gives 12.5, shown as
                    // "13%".
                    tv_progress.setText(new BigDecimal(finish).multiply(new BigDecimal(100)).divide(new BigDecimal(total), 0, BigDecimal.ROUND_HALF_UP) + "%");
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
    }
}
