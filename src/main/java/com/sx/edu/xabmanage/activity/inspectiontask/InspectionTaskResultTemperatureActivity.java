/*
 * Fetches the temperature-inspection result for one task and shows it as four counts plus a
 * sectioned list of operators. update() puts the screen into its loading state and calls the API.
 * On success it writes the fetch time and the counts, then turns the two detail maps into adapter
 * sections and appends them to resultModelList. On failure it shows the error state with a retry
 * button that runs update() again.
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

public class InspectionTaskResultTemperatureActivity extends BaseActivity {

    private TextView tv_time, tv_upload_finish, tv_upload_unFinish, tv_standards, tv_no_standards;

    private long id;

    private MultiStateView multiStateView;

    private RecyclerView recyclerView;

    private InspectionTaskResultAdapter resultAdapter;

    /**
     * This is the list instance given to the adapter in initView, so appending sections here and
     * then calling notifyDataSetChanged is how new rows reach the screen.
     */
    private List<InspectionTaskResultAdapterModel> resultModelList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getLong yields 0 when the "id" extra is absent, so the request then goes out with
        // id 0.
        id = extras.getLong("id");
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

        // 2：空数据状态
        TextView emptyMessage = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        // The text is set once here and then appears every time update() switches the view to its
        // empty state.
        emptyMessage.setText("暂无结果");

    }

    private void update() {
        // Both the blocking dialog and the loading state are raised, and each callback closes the
        // dialog before it changes the view state.
        mDialog.showLoadingDialog();
        // 3：加载中状态
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiInspectionTask.getInspectionTaskResult(mContext, id, new ApiBase.ResponseModelTime<InspectionTaskResultModel>() {

            @Override
            public void onSuccess(final long serverTime, InspectionTaskResultModel data) {
                mDialog.closeDialog();

                // The timestamp comes from the server's time in the callback, not from the device
                // clock.
                tv_time.setText("数据获取时间：" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(serverTime));

                // A null body or a null meal-temperature part shows the empty state and leaves the
                // counts untouched, but the time line has already been written above.
                if (data == null || data.getMealTemperatureResult() == null) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    return;
                }

                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

                // Prefixing "" turns each count into a String; if a count is an int, passing it
                // bare would pick TextView.setText(int), which treats the value as a resource id.
                tv_upload_finish.setText("" + data.getMealTemperatureResult().getUploadCount());
                tv_upload_unFinish.setText("" + data.getMealTemperatureResult().getNotUploadCount());
                tv_standards.setText("" + data.getMealTemperatureResult().getStandardCount());
                tv_no_standards.setText("" + data.getMealTemperatureResult().getNonstandardCount());

                List<InspectionTaskResultAdapterItemModel> notUploadItems = new ArrayList<>();

                // Each map entry becomes one item, with the key as the first argument and its
                // value as the second, in the map's own iteration order; a null or empty map adds
                // no items.
                if (data.getMealTemperatureResult().getNotUploadCountDetail() != null &&
                        data.getMealTemperatureResult().getNotUploadCountDetail().size() > 0) {

                    for (String key : data.getMealTemperatureResult().getNotUploadCountDetail().keySet()) {
                        notUploadItems.add(new InspectionTaskResultAdapterItemModel(key, data.getMealTemperatureResult().getNotUploadCountDetail().get(key)));
                    }
                }

                // A section is appended only when it has items, so a result adds zero, one or two
                // sections, and the not-uploaded section always comes first.
                if (!ArrayUtil.isEmpty(notUploadItems)) {
                    resultModelList.add(new InspectionTaskResultAdapterModel("未上传温度经营者名单：", notUploadItems));

                }

                List<InspectionTaskResultAdapterItemModel> nonstandardItems = new ArrayList<>();

                if (data.getMealTemperatureResult().getNonstandardCountDetail() != null &&
                        data.getMealTemperatureResult().getNonstandardCountDetail().size() > 0) {

                    for (String key : data.getMealTemperatureResult().getNonstandardCountDetail().keySet()) {
                        nonstandardItems.add(new InspectionTaskResultAdapterItemModel(key, data.getMealTemperatureResult().getNonstandardCountDetail().get(key)));
                    }
                }

                if (!ArrayUtil.isEmpty(nonstandardItems)) {
                    resultModelList.add(new InspectionTaskResultAdapterModel("已上传且温度未达标经营者名单", nonstandardItems));

                }

                // The adapter is refreshed once, after both possible sections have been appended.
                resultAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                mDialog.closeDialog();
                // 1：错误状态
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                // The message view and the retry button are looked up again on each failure, and
                // the click listener is reattached each time.
                TextView errorMessage = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                errorMessage.setText(errMsg);
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retrying repeats the full loading sequence, including the dialog and the
                        // loading state.
                        update();
                    }
                });
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_inspection_task_result_temperature;
    }
}
