/*
 * Builds and submits a new notice form in which the user picks a business, a target unit and a
 * display period, types the content and may attach one zip or pdf file. The target and business
 * lists are fetched on first tap and cached in fields. Business choice and file choice come back
 * through onActivityResult. On submit the form is checked field by field, every attachment is
 * uploaded with its own upload token, and only after all uploads succeed does update() post the
 * form, broadcast a NoticeListEvent and close the screen. A nonzero SatisfactionId in the extras
 * fixes the business and disables its picker.
 */
package com.sx.edu.xabmanage.activity.notice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ess.filepicker.FilePicker;
import com.ess.filepicker.model.EssFile;
import com.google.gson.Gson;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.FileUtils;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.PickerViewUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.EmployeeMemberSelectActivity;
import com.sx.edu.xabmanage.api.ApiNotice;
import com.sx.edu.xabmanage.api.ApiUpload;
import com.sx.edu.xabmanage.api.ApiUser;
import com.sx.edu.xabmanage.eventbus.NoticeListEvent;
import com.sx.edu.xabmanage.model.AliYunAuthModel;
import com.sx.edu.xabmanage.model.AttachmentsFileModel;
import com.sx.edu.xabmanage.model.CateringTreeModel;
import com.sx.edu.xabmanage.model.EmployeeMemberSelectModel;
import com.sx.edu.xabmanage.model.SurveyDownModel;
import com.sx.edu.xabmanage.ui.adapter.OaApproveFileAdapter;
import com.sx.edu.xabmanage.utils.FileNameUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 通报公告-新建
 */
public class NoticeAddActivity extends BaseActivity {


    /**
     * tv_num shows the content length counter, and the other text views double as the form values
     * the submit check reads.
     */
    private TextView tv_ckName, tv_yes, tv_cancel, tv_business, tv_num, tv_start_time, tv_end_time;
    private EditText et_content;
    //上传附件
    private ImageView iv_upload;
    private RecyclerView recyclerView;

    /**
     * Zero means a free new notice; any other value locks the business field to this id and name.
     */
    private long satisfactionId;//业务id
    private String satisfactionName;//业务名称
    /**
     * Filled only by the target picker and sent as notificationObject; it stays 0 until a unit is
     * chosen.
     */
    private long ckId;//通报对象id
    /**
     * Comma-separated business ids as sent to the server, for example "3,7", or a single id when
     * the business is fixed.
     */
    private String businessIds;
    /**
     * Set only by the date picker callbacks, so each is non-null once its text view shows a date.
     */
    private Date startTime, endTime;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Bundle.getLong returns 0 for a missing key, so an activity opened without this extra
        // runs in new-notice mode.
        satisfactionId = bundle.getLong("SatisfactionId");
        satisfactionName = bundle.getString("SatisfactionName");
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(satisfactionId == 0 ? "新建" : "通报", true);
        initView();
        initListener();
    }

    private void initView() {
        tv_ckName = $(R.id.tv_ckName);
        tv_business = $(R.id.tv_business);
        tv_num = $(R.id.tv_num);
        et_content = $(R.id.et_content);
        tv_yes = $(R.id.tv_yes);
        tv_cancel = $(R.id.tv_cancel);
        tv_start_time = $(R.id.tv_start_time);
        tv_end_time = $(R.id.tv_end_time);
        iv_upload = $(R.id.iv_upload);
        recyclerView = $(R.id.recyclerView_file);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built on the fileModels list itself, so adding or removing entries and
        // then calling notifyDataSetChanged keeps the list on screen in step.
        fileAdapter = new OaApproveFileAdapter(fileModels);
        recyclerView.setAdapter(fileAdapter);
        fileAdapter.setShowDel(true);

        //业务查看
        if (satisfactionId != 0) {
            // Presets the id string, for example 42 becomes "42", so submit works without the
            // selection screen; removing the drawable and greying the text show the field can't be
            // changed.
            businessIds = satisfactionId + "";
            tv_business.setText(satisfactionName);
            tv_business.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_business.setTextColor(ContextCompat.getColor(mContext, R.color.text_default_color_gray));
        }

    }

    private void initListener() {
        tv_cancel.setOnClickListener(new NoDoubleListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_ckName.setOnClickListener(new NoDoubleListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_content);
                // Uses the cached list if there is one; otherwise getCkList fetches it and opens
                // the picker itself.
                if (!ArrayUtil.isEmpty(ckModels)) {
                    getCkDialog();
                } else {
                    getCkList();
                }
            }
        });
        tv_business.setOnClickListener(new NoDoubleListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_content);
                // In fixed-business mode taps are ignored, so the preset businessIds cannot be
                // replaced.
                if (satisfactionId != 0) return;
                if (!ArrayUtil.isEmpty(businessModels)) {
                    // Request code 1 is the one onActivityResult matches to read the chosen
                    // businesses back.
                    startActivityForResult(new Intent(mContext, EmployeeMemberSelectActivity.class)
                            .putExtra("list", businessModels).putExtra("title", "选择业务")
                            .putExtra("searchText", "请输入"), 1);
                } else {
                    getBusinessList(true);
                }
            }
        });
        tv_start_time.setOnClickListener(new NoDoubleListener() {

            @Override
            protected void onNoDoubleClick(View view) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_content);
                // The picker opens at the previous choice, or at the current time when nothing has
                // been picked yet.
                Calendar calendar = Calendar.getInstance();
                if (startTime != null) {
                    calendar.setTime(startTime);
                }
                PickerViewUtil.getHMSPickerView(mContext, calendar, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startTime = date;
                        // Only the date part is shown, and this text is what update() submits;
                        // startTime keeps the full Date for the start-before-end check.
                        tv_start_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                }).show();
            }
        });
        tv_end_time.setOnClickListener(new NoDoubleListener() {

            @Override
            protected void onNoDoubleClick(View view) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_content);
                Calendar calendar = Calendar.getInstance();
                if (endTime != null) {
                    calendar.setTime(endTime);
                }
                PickerViewUtil.getHMSPickerView(mContext, calendar, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endTime = date;
                        tv_end_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                }).show();
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 200, for example 12 characters gives "12/200";
                // only afterTextChanged does any work.
                tv_num.setText(et_content.getText().toString().length() + "/200");
            }
        });

        //删除附件
        fileAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Removes the tapped attachment by its adapter position, which matches its index
                // in fileModels.
                fileModels.remove(position);
                fileAdapter.notifyDataSetChanged();
            }
        });
        //上传附件
        iv_upload.setOnClickListener(new NoDoubleListener() {

            @Override
            protected void onNoDoubleClick(View view) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_content);
                // Only one attachment is allowed: with one file already attached, maxSelectFileNum
                // is 1 - 1 = 0 and the picker is not opened.
                int maxFileNum = 1;
                int maxSelectFileNum = maxFileNum - fileModels.size();
                if (maxSelectFileNum == 0) {
                    mToast.showMessage("您选择的文件数量已到达最大数量");
                    return;
                }
                String[] permissions;
                // The permission set depends on the SDK level, and the same array is checked and
                // then requested below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    permissions = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
                } else {
                    permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                // When permissions are missing, an explanation dialog comes first, and the picker
                // opens only if every requested permission is granted.
                if (!PermissionsRequest.hasPermission(mContext, permissions)) {
                    // An effectively final copy is needed because permissions is assigned in two
                    // branches and cannot be captured by the anonymous classes below.
                    String[] finalPermissions = permissions;
                    mDialog.showConfirmDialog("文件选择说明",
                            "当您使用文件选择，需访问您的存储权限，不授权会使您无法使用完整服务，但并不影响其他服务正常使用。",
                            "确认", "取消", new Runnable() {
                                @Override
                                public void run() {
                                    PermissionsRequest.with(activity).permission(finalPermissions).request(new OnPermission() {

                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            if (isAll) {
                                                // REQUEST_CODE_FILE lets onActivityResult pick up
                                                // the chosen files. Only zip and pdf files can be
                                                // picked.
                                                FilePicker.from(activity).chooseForMimeType().setMaxCount(maxFileNum).setFileTypes("zip", "pdf").requestCode(REQUEST_CODE_FILE).start();
                                            } else {
                                                mToast.showMessage("获取部分权限成功，但部分权限未正常授予");
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            // When quick is true, the user is offered the app's
                                            // permission settings for the denied permissions;
                                            // otherwise only a failure toast is shown.
                                            if (quick) {
                                                mDialog.showConfirmDialog("权限申请失败",
                                                        "在设置-应用-校安宝管理-权限中开启储存空间权限，以正常使用校安宝管理功能",
                                                        "去设置", "取消", new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                PermissionsRequest.startPermissionActivity(activity, denied);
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
                    // Same picker setup as the granted path: at most maxFileNum files, zip or pdf
                    // only, results under REQUEST_CODE_FILE.
                    FilePicker.from(activity)
                            .chooseForMimeType()
                            .setMaxCount(maxFileNum)
                            .setFileTypes("zip", "pdf")
                            .requestCode(REQUEST_CODE_FILE)
                            .start();
                }
            }
        });


        //提交
        tv_yes.setOnClickListener(new NoDoubleListener() {

            @Override
            protected void onNoDoubleClick(View view) {
                KeyboardUtil.hideSoftKeyboard(mContext, et_content);
                // Checks run in form order and the first empty field shows its toast and stops the
                // submit.
                if (TextUtils.isEmpty(tv_business.getText().toString())) {
                    mToast.showMessage("请选择具体业务");
                    return;
                }
                if (TextUtils.isEmpty(tv_ckName.getText().toString())) {
                    mToast.showMessage("请选择通报对象");
                    return;
                }
                if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
                    mToast.showMessage("请选择公示期开始时间");
                    return;
                }
                if (TextUtils.isEmpty(tv_end_time.getText().toString())) {
                    mToast.showMessage("请选择公示期结束时间");
                    return;
                }
                // Both dates are non-null here because their text views are filled only by the
                // callbacks that set them; equal times pass this check.
                if (startTime.getTime() > endTime.getTime()) {
                    mToast.showMessage("公示期开始时间不能大于结束时间");
                    return;
                }
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    mToast.showMessage("请填写通知内容");
                    return;
                }
                updateInfo();
            }
        });
    }

    private int ckPosition;
    /**
     * Replaced as a whole by getCkList, and ckPosition indexes into it.
     */
    private List<CateringTreeModel> ckModels = new ArrayList();

    /**
     * Opens the option picker on the last chosen index; a choice updates ckPosition, the shown
     * unit name and ckId together.
     */
    private void getCkDialog() {
        if (ArrayUtil.isEmpty(ckModels)) {
            mToast.showMessage("暂无可选通报单位");
            return;
        }
        new PickerViewUtil<CateringTreeModel>()
                .showOptionsPickerViewT(mContext, ckModels, "选择通报单位", ckPosition, new OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        ckPosition = options1;
                        tv_ckName.setText(ckModels.get(ckPosition).getName());
                        ckId = ckModels.get(ckPosition).getCkId();
                    }
                });
    }

    /**
     * Fetches the target units behind a loading dialog; on success the cursor resets to 0 because
     * the list is new.
     */
    private void getCkList() {
        mDialog.showLoadingDialog();
        ApiUser.getCateringTree(mContext, new ApiBase.ResponseModel<List<CateringTreeModel>>() {

            @Override
            public void onFailure(String resultCode, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }

            @Override
            public void onSuccess(List<CateringTreeModel> cateringTreeModels) {
                mDialog.closeDialog();
                ckModels = cateringTreeModels;
                ckPosition = 0;
                getCkDialog();
            }

        });
    }


    //================================选择业务参数===================================================
    private ArrayList<EmployeeMemberSelectModel> businessModels = new ArrayList<>();

    /**
     * isStart decides whether a successful fetch goes straight on to the selection screen.
     */
    private void getBusinessList(final boolean isStart) {
        mDialog.showLoadingDialog();
        ApiNotice.getSurveyDown(mContext, new ApiBase.ResponseModel<List<SurveyDownModel>>() {
            @Override
            public void onFailure(String resultCode, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }

            @Override
            public void onSuccess(List<SurveyDownModel> models) {
                mDialog.closeDialog();
                // A null or empty result leaves the cached list as it was and opens nothing;
                // otherwise each entry is mapped to a selection model of id, name and an empty
                // third field.
                if (!ArrayUtil.isEmpty(models)) {
                    businessModels.clear();
                    EmployeeMemberSelectModel model;
                    for (SurveyDownModel surveyDownModel : models) {
                        model = new EmployeeMemberSelectModel(surveyDownModel.getId(), surveyDownModel.getName(), "");
                        businessModels.add(model);
                    }
                    if (isStart) {
                        startActivityForResult(new Intent(mContext, EmployeeMemberSelectActivity.class)
                                .putExtra("list", businessModels)
                                .putExtra("title", "选择业务")
                                .putExtra("searchText", "请输入"), 1);
                    }
                }
            }
        });
    }

    private List<AttachmentsFileModel> fileModels = new ArrayList<>();
    private OaApproveFileAdapter fileAdapter;
    /**
     * Request code of the file picker; onActivityResult reads the chosen files under it.
     */
    private static final int REQUEST_CODE_FILE = 103;
    /**
     * Collects each file whose upload returned a URL; its size reaching the number of paths
     * signals that every upload is done.
     */
    private ArrayList<AttachmentsFileModel> uploadSuccessFileList = new ArrayList<>();//上传成功文件list

    //提交信息
    private void updateInfo() {
        // filePaths mirrors fileModels and is used only as the number of uploads to wait for.
        List<String> filePaths = new ArrayList<>();
        // Cleared so that successes from an earlier submit attempt are not counted again.
        uploadSuccessFileList.clear();
        if (!ArrayUtil.isEmpty(fileModels)) {
            for (AttachmentsFileModel fileModel : fileModels) {
                filePaths.add(fileModel.getFilePath());
            }
        }
        Runnable runSubmit = new Runnable() {
            @Override
            public void run() {
                update();
            }
        };

        // With no attachments the submit is posted straight to the handler.
        if (fileModels.size() == 0) {
            mHandler.post(runSubmit);
        } else if (!ArrayUtil.isEmpty(fileModels)) {
            // Each file fetches its own upload token and uploads independently, so the uploads run
            // in parallel and may finish in any order; fileIndex pins the index each callback
            // writes its URL back to.
            for (int i = 0; i < fileModels.size(); i++) {
                String filePath = fileModels.get(i).getFilePath();
                mDialog.showLoadingDialog();
                int fileIndex = i;
                // A failure at the token step or the upload step closes the dialog and shows the
                // message; the success count then never reaches the total, so update() is not run.
                ApiUpload.uploadToken(mContext, 1, new ApiBase.ResponseModel<AliYunAuthModel>() {
                    @Override
                    public void onFailure(String resultCode, String message) {
                        mDialog.closeDialog();
                        mToast.showMessage(message);
                    }

                    @Override
                    public void onSuccess(AliYunAuthModel aliYunAuthModel) {
                        //上传文件
                        ApiUpload.uploadFile(aliYunAuthModel, new File(filePath), new ApiBase.ResponseModel() {
                            @Override
                            public void onFailure(String resultCode, String message) {
                                mDialog.closeDialog();
                                mToast.showMessage(message);
                            }

                            @Override
                            public void onSuccess(Object object) {
                                // The upload result's string form is kept as the file's remote
                                // URL.
                                fileModels.get(fileIndex).setUploadUrl(object.toString());
                                uploadSuccessFileList.add(fileModels.get(fileIndex));
                                // For example, with one file the first success makes the size 1 ==
                                // 1, which closes the dialog and posts the submit.
                                if (uploadSuccessFileList.size() == filePaths.size()) {
                                    mDialog.closeDialog();
                                    mHandler.post(runSubmit);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    //申请信息提交
    private void update() {
        // Builds the request from the text views and the uploaded file list, so it must run only
        // after updateInfo's uploads have finished.
        Map<String, Object> params = new HashMap();
        List<AttachmentsFileModel> attachmentsFileModel = new ArrayList<>();
        if (!ArrayUtil.isEmpty(uploadSuccessFileList)) {
            for (AttachmentsFileModel data : uploadSuccessFileList) {
                // Each uploaded file becomes a new model with type 1, a file type worked out from
                // the local path, the local file's size, the remote URL as its path and a name
                // shortened by truncateFileNameTo45.
                AttachmentsFileModel model = new AttachmentsFileModel();
                model.setType(1);
                String fileType = FileUtils.getFileType(data.getFilePath());
                model.setFileType(fileType);
                File file = new File(data.getFilePath());
                model.setFileSize(file.length());
                model.setFilePath(data.getUploadUrl());
                model.setFileName(FileNameUtils.truncateFileNameTo45(data.getFileName()));
                attachmentsFileModel.add(model);
            }
        }
        // The business type is sent as the constant 1, while the chosen business ids go in
        // businessRelation.
        params.put("business", 1);
        params.put("businessRelation", businessIds);
        params.put("notificationObject", ckId);
        // The period is sent twice, once as a two-item JSON array of start and end and once as
        // separate fields, all in yyyy-MM-dd text.
        JSONArray array = new JSONArray();
        array.put(tv_start_time.getText().toString());
        array.put(tv_end_time.getText().toString());
        params.put("dateRange", array);
        params.put("displayPeriodStart", tv_start_time.getText().toString());
        params.put("displayPeriodEnd", tv_end_time.getText().toString());
        params.put("notificationContent", et_content.getText().toString().trim());
        // The attachments go as a Gson JSON string, which is an empty array when nothing was
        // uploaded.
        params.put("attachmentPath", new Gson().toJson(attachmentsFileModel));
        mDialog.showLoadingDialog();
        ApiNotice.add(mContext, params, new ApiBase.ResponseModel<Object>() {
            @Override
            public void onFailure(String resultCode, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }

            @Override
            public void onSuccess(Object obj) {
                // The list refresh event is posted before the screen finishes.
                EventBus.getDefault().post(new NoticeListEvent());
                mDialog.closeDialog();
                mToast.showMessage("提交成功");
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and leave the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The returned list replaces the cached one, and selected entries are joined with
                // commas and lose the trailing comma, for example "A,B," becomes "A,B" and "3,7,"
                // becomes "3,7"; with nothing selected both become empty and submit stops at the
                // business check.
                businessModels = data.getParcelableArrayListExtra("list");
                StringBuffer names = new StringBuffer();
                StringBuffer ids = new StringBuffer();
                if (!ArrayUtil.isEmpty(businessModels)) {
                    for (EmployeeMemberSelectModel model : businessModels) {
                        if (model.isSelect()) {
                            names.append(model.getName()).append(",");
                            ids.append(model.getId() + "").append(",");
                        }
                    }
                }
                tv_business.setText(!TextUtils.isEmpty(names.toString()) ? names.toString().substring(0, names.toString().length() - 1) : "");
                businessIds = !TextUtils.isEmpty(ids.toString()) ? ids.toString().substring(0, ids.toString().length() - 1) : "";
            }
            if (requestCode == REQUEST_CODE_FILE) {
                // Reads FilePicker's result list; each chosen file is appended with its absolute
                // path and name, and its upload URL is filled in at submit time.
                List<EssFile> list = data.getParcelableArrayListExtra("extra_result_selection");
                AttachmentsFileModel attachmentsFileModel;
                for (EssFile file : list) {
                    attachmentsFileModel = new AttachmentsFileModel();
                    attachmentsFileModel.setFilePath(file.getAbsolutePath());
                    attachmentsFileModel.setFileName(file.getName());
                    fileModels.add(attachmentsFileModel);
                }
                fileAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_notice_add;
    }

}
