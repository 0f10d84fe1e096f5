/*
 * Shows the basic details of one satisfaction survey, passed in as a Parcelable argument, above a
 * paged list of related notices fetched by the survey's id. initViewsAndEvents reads the model,
 * binds the views, wires the listeners, fills the header fields and loads the first page, in that
 * order. The page field is shared by the refresh and load-more handlers and update, which clears
 * the list whenever it is 1. Tapping an item's child view parses that notice's attachment JSON,
 * asks for storage permission if needed, downloads the first file and opens it in PDFViewActivity
 * when its type mentions pdf.
 */
package com.sx.edu.xabmanage.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.net.HttpNewComponent;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.PDFViewActivity;
import com.sx.edu.xabmanage.api.ApiNotice;
import com.sx.edu.xabmanage.model.AttachmentsFileModel;
import com.sx.edu.xabmanage.model.EmployeeMemberSelectModel;
import com.sx.edu.xabmanage.model.NoticeListModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.SatisfactionListModel;
import com.sx.edu.xabmanage.ui.adapter.SatisfactionDetailBasicAdapter;
import com.sx.edu.xabmanage.utils.DownloadHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 满意度调查详情基础信息界面
 */
public class SatisfactionDetailBasicFragment extends BaseLazyFragment {

    /**
     * Filled from the "model" argument that getInstance stores; initData and update both read it.
     */
    private SatisfactionListModel model;

    private TextView tv_name, tv_first, tv_company, tv_deadline, tv_start_time, tv_end_time, tv_intro, tv_select_opinion;

    private LinearLayout ll_first, ll_person;

    private TextView tv_person;

    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter, so update changes it in place and then
     * notifies the adapter.
     */
    private List<NoticeListModel> list = new ArrayList<>();
    private SatisfactionDetailBasicAdapter listAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the attachment from the most recent tap; the download callbacks read this field when
     * the download finishes instead of using a local copy.
     */
    private AttachmentsFileModel fileModel = new AttachmentsFileModel();

    /**
     * Next page to request, starting at 1. It only advances when a full page comes back, and a
     * value of 1 makes update clear the list first.
     */
    private int page = 1;

    /**
     * Stores the model under the "model" key, which initViewsAndEvents reads back with
     * getParcelable.
     */
    public static SatisfactionDetailBasicFragment getInstance(SatisfactionListModel model) {
        SatisfactionDetailBasicFragment fragment = new SatisfactionDetailBasicFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The visibility hooks are left empty; all loading runs once from initViewsAndEvents.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_satisfaction_detail_basic;
    }

    @Override
    protected void initViewsAndEvents() {
        // The model has to be read before initData and update run, and initView must come before
        // initListener because the listeners attach to the refresh layout and adapter that
        // initView creates.
        if (getArguments() != null) {
            model = getArguments().getParcelable("model");
        }
        initView();
        initListener();
        initData();
        update();
    }

    private void initView() {
        tv_name = $(R.id.tv_name);
        tv_first = $(R.id.tv_first);
        tv_company = $(R.id.tv_company);
        tv_deadline = $(R.id.tv_deadline);
        tv_start_time = $(R.id.tv_start_time);
        tv_end_time = $(R.id.tv_end_time);
        tv_intro = $(R.id.tv_intro);
        tv_select_opinion = $(R.id.tv_select_opinion);
        ll_first = $(R.id.ll_first);
        tv_person = $(R.id.tv_person);
        ll_person = $(R.id.ll_person);

        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(listAdapter = new SatisfactionDetailBasicAdapter(list));
        refreshLayout = $(R.id.refreshLayout);
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reuses the current page value, which onSuccess already moved forward
                // after the last full page.
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes update clear the list and turn load-more back on before it
                // fetches again.
                page = 1;
                update();
            }
        });

        listAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes the list the adapter shows. A notice with no attachment path
                // does nothing.
                if (TextUtils.isEmpty(list.get(position).getAttachmentPath())) {
                    return;
                }
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<List<AttachmentsFileModel>>() {
                }.getType();
                // The attachment path holds a JSON array of files, and only the first entry is
                // opened. An array that parses empty is ignored like a missing path.
                List<AttachmentsFileModel> filePathModels = gson.fromJson(list.get(position).getAttachmentPath(), type);
                if (ArrayUtil.isEmpty(filePathModels)) {
                    return;
                }
                fileModel = filePathModels.get(0);
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // When storage permission is missing, a confirm dialog explains why it is needed,
                // and the request only starts after the user confirms. The granted branch runs the
                // same download as the else branch.
                if (!PermissionsRequest.hasPermission(mContext, permissions)) {
                    mDialog.showConfirmDialog("查看文件说明", "当您使用查看文件，需访问您的储存权限，将文件下载本地后方可跳转第三方应用查看，不授权会使您无法使用完整服务，但并不影响其他服务正常使用。", "确认", "取消", new Runnable() {
                        @Override
                        public void run() {
                            PermissionsRequest.with(getActivity()).permission(permissions).request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    if (all) {
                                        // The download URL comes from passing the attachment's
                                        // file path through CommonUtils.getImageUrl, and the file
                                        // name is the attachment's own.
                                        DownloadHelper.startDownloadFileType(mContext, true, "1", fileModel.getFileName(), CommonUtils.getImageUrl(fileModel.getFilePath()), new HttpNewComponent.DownloadCallback() {
                                            @Override
                                            public void onSuccess(File file) {
                                                // A substring test, so any file type containing
                                                // "pdf", such as "application/pdf", opens in the PDF
                                                // viewer. Any other type only reports where the file
                                                // was saved.
                                                if (fileModel.getFileType() != null && fileModel.getFileType().contains("pdf")) {
                                                    Intent intent = new Intent(mContext, PDFViewActivity.class);
                                                    intent.putExtra("filePath", file.getPath());
                                                    intent.putExtra("name", fileModel.getFileName());
                                                    startActivity(intent);
                                                } else {
                                                    mDialog.showMsgDialog("提示", "暂不支持查看此文件类型,该文件已经下载至" + file.getAbsolutePath());
                                                }
                                            }

                                            @Override
                                            public void onFail(String error) {
                                                mToast.showMessage("文件下载失败");
                                            }

                                            @Override
                                            public void onProgress(int progress, long current, long total) {

                                            }
                                        });
                                    } else {
                                        // all is false when only some of the requested permissions
                                        // were granted.
                                        mToast.showMessage("获取部分权限成功，但部分权限未正常授予");
                                    }

                                }

                                @Override
                                public void noPermission(final List<String> denied, boolean never) {
                                    // never is set when the denial is permanent, so the user is
                                    // offered the system settings page for the denied permissions
                                    // instead of a new request.
                                    if (never) {
                                        mDialog.showConfirmDialog("权限申请失败", "在设置-应用-校安宝管理-权限中开启储存空间权限，以正常使用校安宝管理功能", "去设置", "取消", new Runnable() {
                                            @Override
                                            public void run() {
                                                PermissionsRequest.startPermissionActivity(getActivity(), denied);
                                            }
                                        });
                                    } else {
                                        mToast.showMessage("获取权限失败");
                                    }
                                }
                            });
                        }
                    });
                } else {
                    DownloadHelper.startDownloadFileType(mContext, true, "1", fileModel.getFileName(), CommonUtils.getImageUrl(fileModel.getFilePath()), new HttpNewComponent.DownloadCallback() {
                        @Override
                        public void onSuccess(File file) {
                            if (fileModel.getFileType() != null && fileModel.getFileType().contains("pdf")) {
                                Intent intent = new Intent(mContext, PDFViewActivity.class);
                                intent.putExtra("filePath", file.getPath());
                                intent.putExtra("name", fileModel.getFileName());
                                startActivity(intent);
                            } else {
                                // Unlike the branch above, this message names a fixed download
                                // folder plus the file name rather than the file's absolute path.
                                mDialog.showMsgDialog("提示", "暂不支持查看此文件,该文件已经保存至/sdcard/Download/xabEducation/" + file.getName());
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            mToast.showMessage("文件下载失败");
                        }

                        @Override
                        public void onProgress(int progress, long current, long total) {

                        }
                    });
                }
            }
        });
    }

    private void initData() {
        if (model != null) {
            tv_name.setText(model.getName());
            // The "first survey" row appears only when fromType is 1.
            ll_first.setVisibility(model.getFromType() == 1 ? View.VISIBLE : View.GONE);
            // An isFirst of 1 gives the first-survey label; any other value gives the
            // second-survey label.
            tv_first.setText(model.getIsFirst() == 1 ? "首次调查" : "二次调查");

            // An isAll of 1 shows the all-units label; otherwise the range names are joined with a
            // full-width comma.
            tv_company.setText(model.getIsAll() == 1 ? "全部单位" : String.join("，", model.getRangesNameList()));

            tv_deadline.setText(CommonUtils.dateRemoveT(model.getDeadline()));
            // An empty time shows "-". Otherwise the value goes through CommonUtils.dateRemoveT
            // and then dateConvertion, which keeps only the date part.
            tv_start_time.setText(!TextUtils.isEmpty(model.getUpTime()) ? dateConvertion(CommonUtils.dateRemoveT(model.getUpTime())) : "-");
            tv_end_time.setText(!TextUtils.isEmpty(model.getDownTime()) ? dateConvertion(CommonUtils.dateRemoveT(model.getDownTime())) : "-");

            // Only the first entry of the satisfaction list supplies the intro and the
            // allow-comment flag. An empty intro leaves the text view as it was.
            if (!ArrayUtil.isEmpty(model.getSurveySatisfactionVOList())) {

                if (!TextUtils.isEmpty(model.getSurveySatisfactionVOList().get(0).getIntroduce())) {
                    tv_intro.setText(model.getSurveySatisfactionVOList().get(0).getIntroduce());
                }

                // An allowComment of 1 puts the selected icon on the left of the opinion text; any
                // other value puts the default icon there.
                tv_select_opinion.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,
                        model.getSurveySatisfactionVOList().get(0).getAllowComment() == 1 ?
                                R.drawable.icon_deployment_point_type_select : R.drawable.icon_deployment_point_type_default), null, null, null);
            }

            // The person row appears only for a second survey (isFirst not 1) when fromType is 1.
            if (model.getIsFirst() == 1 || model.getFromType() != 1) {
                ll_person.setVisibility(View.GONE);
            } else {
                ll_person.setVisibility(View.VISIBLE);
                // A fixed five-level scale with ids 1 to 5, which the survey's grade ids are
                // matched against.
                List<EmployeeMemberSelectModel> grades = new ArrayList<>();
                grades.add(new EmployeeMemberSelectModel(1L, "很不满意", ""));
                grades.add(new EmployeeMemberSelectModel(2L, "不满意", ""));
                grades.add(new EmployeeMemberSelectModel(3L, "一般", ""));
                grades.add(new EmployeeMemberSelectModel(4L, "满意", ""));
                grades.add(new EmployeeMemberSelectModel(5L, "很满意", ""));
                String names = "";
                // grades is a comma-separated list of scale ids. Because the outer loop walks the
                // scale, names come out in scale order: "5,2" gives "不满意,很满意," before the trailing
                // comma is removed. A repeated id adds its name twice.
                if (!TextUtils.isEmpty(model.getGrades())) {
                    for (EmployeeMemberSelectModel grade : grades) {
                        for (String s : model.getGrades().split(",")) {
                            if (grade.getId() == Long.valueOf(s)) {
                                grade.setSelect(true);
                                names = names + grade.getName() + ",";
                            }
                        }
                    }
                }
                // substring drops the last comma. When nothing matched, an empty string goes
                // between the fixed phrases.
                tv_person.setText("向首次调查的整体满意度结果为" + (!TextUtils.isEmpty(names) ? names.substring(0, names.length() - 1) : "") + "发起二次调查");
            }

        }
    }

    //分页加载通知列表
    private void update() {
        // Page 1 means a fresh load: the no-more-data flag is reset and the old items are cleared
        // before the request.
        if (page == 1) {
            refreshLayout.setNoMoreData(false);
            list.clear();
            listAdapter.notifyDataSetChanged();
        }

        // Notices are requested for this survey's id and the current page.
        ApiNotice.getSatisfactionDetailNoticeList(mContext, page, model.getId(), new ApiBase.ResponseModel<PageBean<NoticeListModel>>() {
            @Override
            public void onFailure(String code, String msg) {
                // The callback cannot tell whether a refresh or a load-more started it, so it ends
                // both, and it also closes any loading dialog.
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(PageBean<NoticeListModel> data) {
                mDialog.closeDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (!ArrayUtil.isEmpty(data.getList())) {
                    list.addAll(data.getList());
                    listAdapter.notifyDataSetChanged();
                    //允许上拉加载
                    if (data.getList().size() == 20) { //不满页就不翻页
                        page++;
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // An empty or missing page also ends loading more.
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    /**
     * 时间转换
     */
    private static String dateConvertion(String time) {
        // Parses a full "yyyy-MM-dd HH:mm:ss" timestamp and reformats it with the same formatter
        // switched to "yyyy-MM-dd". Input that does not fit the pattern hits the empty catch, so
        // the method returns null.
        String resDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            sdf.applyPattern("yyyy-MM-dd");
            resDate = sdf.format(date);
        } catch (ParseException e) {

        }
        return resDate;
    }

}
