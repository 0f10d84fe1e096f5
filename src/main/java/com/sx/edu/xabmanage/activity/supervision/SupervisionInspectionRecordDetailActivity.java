/*
 * Shows one food safety supervision inspection record. The record id comes from the launching
 * intent, and two requests then start in parallel: one fetches the report, the other fetches the
 * catering tree. The report fills the header texts and the list of inspection items. The tree
 * supplies the canteen name shown for the report's ckId. Because the two callbacks can arrive in
 * either order, each one runs the same name lookup against whatever the other has already stored
 * in model or treeModels. Tapping a child view of an item opens a bottom dialog with that item's
 * images and videos.
 */
package com.sx.edu.xabmanage.activity.supervision;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.ImageVideoPlayerActivity;
import com.sx.edu.xabmanage.api.ApiSupervision;
import com.sx.edu.xabmanage.api.ApiUser;
import com.sx.edu.xabmanage.model.CateringTreeModel;
import com.sx.edu.xabmanage.model.ImageVideoModel;
import com.sx.edu.xabmanage.model.SupervisionReportItemVOListModel;
import com.sx.edu.xabmanage.model.SupervisionReportModel;
import com.sx.edu.xabmanage.ui.adapter.ImageViewVideoNewAdapter;
import com.sx.edu.xabmanage.ui.adapter.supervision.SupervisionInspectionRecordDetailAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//食品安全督导检查记录详情
public class SupervisionInspectionRecordDetailActivity extends BaseActivity {
    /**
     * Record id read from the "id" extra; both the initial request and every retry fetch the
     * report with it.
     */
    private long id;
    private TextView tv_ckName;
    private TextView tv_sample_time;
    private TextView tv_person;
    private TextView tv_type;

    private RecyclerView recyclerView;
    private MultiStateView multiStateView;
    private SupervisionInspectionRecordDetailAdapter adapter;
    /**
     * The inspection items shown by adapter; adapter holds this same list instance, so it is
     * changed in place and followed by notifyDataSetChanged.
     */
    private List<SupervisionReportItemVOListModel> list = new ArrayList<>();

    /**
     * Stays null until the report request succeeds with a non-null body; getList's callback checks
     * it to see whether the report has already arrived.
     */
    private SupervisionReportModel model;
    /**
     * Filled once by getList and never cleared, so a retry of update can still resolve the canteen
     * name without fetching the tree again.
     */
    private List<CateringTreeModel> treeModels = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_supervision_inspection_record_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        id = extras.getLong("id");
    }


    @Override
    protected void initViewsAndEvents() {
        initTitleBar("检查结果", true);
        initView();
        initListener();
        // update and getList both start asynchronous requests, and neither waits for the other.
        update();
        getList();
    }

    private void initView() {
        tv_ckName = $(R.id.tv_ckName);
        tv_sample_time = $(R.id.tv_sample_time);
        tv_person = $(R.id.tv_person);
        tv_type = $(R.id.tv_type);
        recyclerView = $(R.id.recyclerView);
        multiStateView = $(R.id.multiStateView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SupervisionInspectionRecordDetailAdapter(list);
        recyclerView.setAdapter(adapter);
        //2: 空数据状态
        TextView emptyView = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        // The lookup is guarded because findViewById returns null if the empty layout has no
        // emptyMsg view.
        if (emptyView != null) {
            emptyView.setText("暂无检查结果");
        }
    }

    private void initListener() {
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                List<ImageVideoModel> mediaList = new ArrayList<>();
                // A single item's fields can hold several comma-separated paths. All images are
                // added before all videos, so the string "a,b" in fileUrls plus "c" in videoUrl
                // gives entries 0 and 1 as images and entry 2 as a video.
                if (!TextUtils.isEmpty(list.get(position).getFileUrls())) {
                    for (String realUrl : list.get(position).getFileUrls().split(",")) {
                        mediaList.add(new ImageVideoModel(CommonUtils.getImageUrl(realUrl), false, realUrl));
                    }
                }
                if (!TextUtils.isEmpty(list.get(position).getVideoUrl())) {
                    for (String realUrl : list.get(position).getVideoUrl().split(",")) {
                        mediaList.add(new ImageVideoModel(CommonUtils.getImageUrl(realUrl), true, realUrl));
                    }
                }
                // The dialog opens even when both fields are empty, in which case its grid has no
                // cells.
                mediaListDialog(mediaList);
            }
        });
    }

    private void update() {
        // Clearing the list before loading keeps the items from stacking up when update runs again
        // from the retry button.
        list.clear();
        adapter.notifyDataSetChanged();
        mDialog.showLoadingDialog();
        //0: 内容, 1: 错误, 2: 空数据, 3: 加载中
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiSupervision.getInfo(mContext, id, new ApiBase.ResponseModel<SupervisionReportModel>() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg)).setText(errorMsg);
                // The listener is set again on each failure. NoDoubleListener keeps a fast double
                // tap from starting two reloads.
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        update();
                    }
                });
            }

            @Override
            public void onSuccess(SupervisionReportModel supervisionReportModel) {
                mDialog.closeDialog();
                // A successful call with no body is shown as the empty state rather than as an
                // error.
                if (supervisionReportModel != null) {
                    model = supervisionReportModel;
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // The timestamp is cut down to its date part by dateConvertion. If the text
                    // does not parse, null is passed to setText.
                    tv_sample_time.setText(dateConvertion(CommonUtils.dateRemoveT(supervisionReportModel.getProvingTime())));
                    tv_person.setText(supervisionReportModel.getPlanInspector());
                    tv_type.setText(supervisionReportModel.getSupervisionWayName());
                    if (!ArrayUtil.isEmpty(supervisionReportModel.getSupervisionReportItemVOList())) {
                        list.addAll(supervisionReportModel.getSupervisionReportItemVOList());
                        adapter.notifyDataSetChanged();
                    }

                    // This branch covers the case where the tree arrived before the report. If
                    // several tree entries share the ckId, the last match sets the name.
                    if (!ArrayUtil.isEmpty(treeModels)) {
                        for (CateringTreeModel cateringTreeModel : treeModels) {
                            if (cateringTreeModel.getCkId() == supervisionReportModel.getCkId()) {
                                tv_ckName.setText(cateringTreeModel.getName());
                            }
                        }
                    }
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
    }

    private void getList() {
        mDialog.showLoadingDialog();
        // If this request fails, only a toast is shown. The canteen name then stays unset, even
        // after a retry of update, because update never fetches the tree.
        ApiUser.getCateringTree(mContext, new ApiBase.ResponseModel<List<CateringTreeModel>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errorMsg);
            }

            @Override
            public void onSuccess(List<CateringTreeModel> cateringTreeModels) {
                mDialog.closeDialog();
                if (!ArrayUtil.isEmpty(cateringTreeModels)) {
                    // This branch covers the case where the report arrived before the tree. It
                    // repeats the matching loop from update's callback.
                    treeModels.addAll(cateringTreeModels);
                    if (model != null) {
                        for (CateringTreeModel cateringTreeModel : treeModels) {
                            if (cateringTreeModel.getCkId() == model.getCkId()) {
                                tv_ckName.setText(cateringTreeModel.getName());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 图片视频列表弹窗
     */
    private void mediaListDialog(List<ImageVideoModel> list) {
        //初始化布局
        View view = View.inflate(mContext, R.layout.dialog_upload_meal_temperature, null);
        //创建dialog
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();
        //显示对话框
        dialog.show();
        //点击空白不可取消显示
        dialog.setCanceledOnTouchOutside(false);
        // The window settings are applied after show, because the dialog's window exists only once
        // the dialog has been created. Clearing the background and using bottom gravity make the
        // layout sit at the bottom of the screen without the default frame.
        dialog.getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        // This close area is the only way to dismiss the dialog through its own views, since
        // touches outside it do not cancel it.
        RelativeLayout rlClose = view.findViewById(R.id.rl_close);
        rlClose.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                dialog.cancel();
            }
        });
        RecyclerView mediaRecyclerView = view.findViewById(R.id.recyclerView);
        // Media are laid out in a grid of four columns.
        mediaRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        ImageViewVideoNewAdapter mediaAdapter = new ImageViewVideoNewAdapter(list);
        mediaRecyclerView.setAdapter(mediaAdapter);
        // The player gets the raw path stored in the model, not the display URL built by
        // CommonUtils.getImageUrl, together with the video flag that decides how it plays.
        mediaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                startActivity(new Intent(mContext, ImageVideoPlayerActivity.class)
                        .putExtra("isVideo", list.get(position).isVideo())
                        .putExtra("url", list.get(position).getPath()));
            }
        });
    }

    /**
     * Parses text in the form year-month-day hours:minutes:seconds and formats it again as
     * year-month-day only, dropping the time.
     */
    private static String dateConvertion(String date) {
        String format = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date parsedDate = simpleDateFormat.parse(date);
            format = new SimpleDateFormat("yyyy-MM-dd").format(parsedDate);
        } catch (ParseException e) {
        }
        // Returns null when the input does not match the pattern, because the ParseException is
        // swallowed and format keeps its initial value.
        return format;
    }
}
