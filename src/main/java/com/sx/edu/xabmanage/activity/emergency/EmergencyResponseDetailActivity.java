/*
 * Shows the detail of one emergency-response plan review and lets the reviewer pass or reject a
 * plan that is still pending. getBundleExtras stores the parcelable "model" extra.
 * initViewsAndEvents then fills the views from that record and wires the listeners, and the
 * record's status decides whether the screen is editable or read-only. The selectType field
 * carries the pass/reject choice from the selection listeners to the commit handler, which sends
 * the audit and posts an EmergencyResponseListEvent on success before closing. Tapping the
 * attachment link checks storage permission, downloads the document and opens it; uriToFile is a
 * separate helper that resolves a content URI to a File.
 */
package com.sx.edu.xabmanage.activity.emergency;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.net.HttpNewComponent;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiEmergency;
import com.sx.edu.xabmanage.eventbus.EmergencyResponseListEvent;
import com.sx.edu.xabmanage.model.EmergencyResponseListModel;
import com.sx.edu.xabmanage.utils.DownloadHelper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 应急处置方案审核详情页
 */

public class EmergencyResponseDetailActivity extends BaseActivity {
    /**
     * The record this screen shows, taken from the "model" extra; initView fills the views only
     * when it is non-null, and the click handlers read its link and id.
     */
    private EmergencyResponseListModel model;

    private RelativeLayout rl_approve;

    private ImageView iv_approve;

    private TextView tv_commit, tv_select_pass, tv_select_reject, tv_look, tv_commit_person, tv_commit_time, tv_approve_state, tv_approve_person, tv_approve_time, tv_result_star, tv_opinion_star, tv_num;
    private EditText et_remark;

    /**
     * Written only by the pass/reject listeners, which exist only for status "1"; commit refuses
     * while it is still 0, and 1 is sent as approve=true, 2 as false.
     */
    private int selectType = 0;//1通过 2驳回

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getParcelable returns null when the key is absent, leaving model null.
        model = extras.getParcelable("model");
    }
    
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_emergency_response_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // Makes the status bar transparent with dark icons and has ImmersionBar offset the title
        // bar view so it is not drawn underneath it.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).titleBar($(R.id.titlebar)).init();
        initTitleBarTransparentWhite("应急处置方案审核", true);
        // initView must run first, because the listeners in initListener use the view fields that
        // initView assigns.
        initView();
        initListener();
    }

    private void initView() {
        tv_commit = $(R.id.tv_commit);
        tv_select_pass = $(R.id.tv_select_pass);
        tv_select_reject = $(R.id.tv_select_reject);
        rl_approve = $(R.id.rl_approve);
        iv_approve = $(R.id.iv_approve);

        tv_look = $(R.id.tv_look);
        // ORs in the underline flag so the text's existing paint flags are kept.
        tv_look.setPaintFlags(tv_look.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tv_commit_person = $(R.id.tv_commit_person);
        tv_commit_time = $(R.id.tv_commit_time);
        tv_approve_state = $(R.id.tv_approve_state);
        tv_approve_person = $(R.id.tv_approve_person);
        tv_approve_time = $(R.id.tv_approve_time);
        tv_result_star = $(R.id.tv_result_star);
        tv_opinion_star = $(R.id.tv_opinion_star);
        et_remark = $(R.id.et_remark);
        tv_num = $(R.id.tv_num);

        if (model != null) {
            tv_commit_time.setText(model.getSubmitTime());
            tv_commit_person.setText(model.getCkName());

            tv_approve_person.setText(model.getAuditorName());
            tv_approve_time.setText(model.getAuditTime());

            // Shows any earlier rejection reason; for statuses "2" and "3" the field becomes
            // read-only below, so this is display only.
            et_remark.setText(model.getRejectReason());
            // The counter is set by hand here because the TextWatcher is only added later in
            // initListener, so this setText does not fire it; a 15-character reason shows
            // "15/200".
            tv_num.setText(et_remark.getText().toString().length() + "/200");

            // The label text is the link with ".doc" appended, passed through removeDatePrefix;
            // the same link plus ".doc" is the file name used for the download.
            tv_look.setText(CommonUtils.removeDatePrefix(model.getLink() + ".doc"));

            // The approval panel is visible only for the three statuses the switch below handles.
            rl_approve.setVisibility("1".equals(model.getStatus()) ||
                    "2".equals(model.getStatus()) ||
                    "3".equals(model.getStatus()) ? View.VISIBLE : View.GONE);
            // Only statuses "1", "2" and "3" are handled. For any other status, or none, the views
            // keep their layout defaults, and the approval panel stays hidden by the check above.
            switch (model.getStatus() == null ? "" : model.getStatus()) {
                case "1":
                    tv_commit.setVisibility(View.VISIBLE);

                    tv_result_star.setVisibility(View.VISIBLE);
                    tv_opinion_star.setVisibility(View.VISIBLE);
                    tv_approve_state.setText("处理中");
                    tv_approve_state.setTextColor(Color.parseColor("#FF8000"));

                    rl_approve.setBackgroundResource(R.drawable.round_fff6ee_5dp_stroke_f7c592_1dp);
                    iv_approve.setImageResource(R.drawable.icon_emergency_response_detail_dispose);

                    // Selection listeners are attached only in this branch, so for statuses "2"
                    // and "3" tapping the options changes nothing and their icons just show the
                    // recorded result.
                    tv_select_pass.setOnClickListener(new NoDoubleListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            selectType = 1;
                            tv_select_pass.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.temporary_purchase_select), null, null, null);
                            tv_select_reject.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.temporary_purchase_default), null, null, null);
                        }
                    });
                    tv_select_reject.setOnClickListener(new NoDoubleListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            selectType = 2;
                            tv_select_reject.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.temporary_purchase_select), null, null, null);
                            tv_select_pass.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.temporary_purchase_default), null, null, null);
                        }
                    });

                    break;
                case "2":
                    // A decided plan's remark is locked against focus and typing so the stored
                    // reason cannot be edited.
                    et_remark.setFocusable(false);
                    et_remark.setFocusableInTouchMode(false);

                    // Hiding commit means a plan that was already passed or rejected cannot be
                    // audited again from this screen.
                    tv_commit.setVisibility(View.GONE);

                    tv_result_star.setVisibility(View.GONE);
                    tv_opinion_star.setVisibility(View.GONE);
                    tv_approve_state.setText("已通过");
                    tv_approve_state.setTextColor(Color.parseColor("#60BF5C"));

                    rl_approve.setBackgroundResource(R.drawable.round_eaf8ea_5dp_stroke_90cd96_1dp);
                    iv_approve.setImageResource(R.drawable.icon_emergency_response_detail_pass);

                    tv_select_pass.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.temporary_purchase_select), null, null, null);
                    tv_select_reject.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.temporary_purchase_default), null, null, null);
                    break;
                case "3":
                    et_remark.setFocusable(false);
                    et_remark.setFocusableInTouchMode(false);

                    tv_commit.setVisibility(View.GONE);

                    tv_result_star.setVisibility(View.GONE);
                    tv_opinion_star.setVisibility(View.GONE);
                    tv_approve_state.setText("已驳回");
                    tv_approve_state.setTextColor(Color.parseColor("#FF2102"));

                    rl_approve.setBackgroundResource(R.drawable.round_08ff2102_5dp_stroke_ffaea4_1dp);
                    iv_approve.setImageResource(R.drawable.icon_emergency_response_detail_reject);

                    tv_select_reject.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.temporary_purchase_select), null, null, null);
                    tv_select_pass.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.temporary_purchase_default), null, null, null);
                    break;

            }
        }
    }

    private void initListener() {
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the full field text after every edit, deletions included; typing
                // a third character shows "3/200".
                tv_num.setText(et_remark.getText().toString().length() + "/200");
            }
        });

        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //权限申请
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.QUERY_ALL_PACKAGES,
                };

                // Fast path: when every listed permission is already held, download at once;
                // otherwise an explanation dialog comes first and the request is made only after
                // the user confirms.
                if (PermissionsRequest.hasPermission(mContext, permissions)) {
                    //已有存储空间的权限
                    DownloadHelper.startDownloadFileType(mContext,true, "1", model.getLink()+".doc", CommonUtils.getImageUrl(model.getLink()), new HttpNewComponent.DownloadCallback() {
                        @Override
                        public void onProgress(int progress, long total, long current) {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // Opens the downloaded file with the same type flag and URL used for
                            // the download.
                            DownloadHelper.openFile(mContext, "1", CommonUtils.getImageUrl(model.getLink()), file);
                        }

                        @Override
                        public void onFail(String error) {
                            mToast.showMessage("文件下载失败");
                        }
                    });
                } else {
                    //展示申请权限说明弹窗
                    String description = "当您使用查看文件，需访问您的储存权限和读取应用列表，将文件下载本地后方可跳转第三方应用查看，不授权会使您无法使用完整服务，但并不影响其他服务正常使用。";
                    String confirm = "确认";
                    String cancel = "取消";

                    mDialog.showConfirmDialog("查看文件说明", description, confirm, cancel, new Runnable() {
                        @Override
                        public void run() {
                            //点击确认，则申请权限
                            PermissionsRequest.with(activity).permission(permissions).request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    //权限已经申请通过了
                                    if (isAll) {
                                        //已有存储空间的权限
                                        DownloadHelper.startDownloadFileType(mContext, true, "1", model.getLink() + ".doc", CommonUtils.getImageUrl(model.getLink()), new HttpNewComponent.DownloadCallback() {
                                            @Override
                                            public void onProgress(int progress, long total, long current) {

                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                DownloadHelper.openFile(mContext, "1", CommonUtils.getImageUrl(model.getLink()), file);
                                            }

                                            @Override
                                            public void onFail(String error) {
                                                mToast.showMessage("文件下载失败");
                                            }
                                        });
                                    } else {
                                        //仅部分权限被授予
                                        mToast.showMessage("获取部分权限成功，但部分权限未正常授予");
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean doNotAskAgain) {
                                    // When the user chose not to be asked again, the system prompt
                                    // cannot be shown again, so the user is offered the app's
                                    // settings page for the denied permissions instead.
                                    if (doNotAskAgain) {
                                        String tipPermission = "在设置-应用-校安宝管理-权限中开启存储空间权限，以正常使用校安宝管理功能";
                                        mDialog.showConfirmDialog("权限申请失败", tipPermission, "去设置", "取消", new Runnable() {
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
                }
            }
        });

        tv_commit.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The remark is checked before the result, so with both missing only the remark
                // message appears; no request is sent until both checks pass.
                if (TextUtils.isEmpty(et_remark.getText().toString())) {
                    mToast.showMessage("请输入审核意见");
                    return;
                }
                if (selectType == 0) {
                    mToast.showMessage("请选择审核结果");
                    return;
                }

                // The loading dialog is closed in both callbacks below, on success and on failure.
                mDialog.showLoadingDialog();
                // selectType 1 is sent as approve=true and 2 as approve=false, together with the
                // remark text.
                ApiEmergency.audit(mContext, model.getId(), selectType == 1, et_remark.getText().toString(), new ApiBase.ResponseModel<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        //通知应急处置方案列表刷新
                        EventBus.getDefault().post(new EmergencyResponseListEvent());

                        mDialog.closeDialog();
                        mToast.showMessage("审核提交成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        mDialog.closeDialog();
                        // The server's message is shown and the screen stays open with the choice
                        // and remark kept, so the user can submit again.
                        mToast.showMessage(message);
                    }
                });
            }
        });
    }

    /**
     * 通过_data列将URI转换为File对象
     *
     * @param context 上下文对象（用于查询URI）
     * @param uri     文件URI
     * @return 文件对象，查询不到路径时返回null
     */
    public File uriToFile(Context context, Uri uri) {
        String filePath = null;

        // 尝试从URI获取真实路径
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        // try-with-resources closes the cursor on every path; the query may return null, which the
        // check below handles.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider's result does not contain the _data
                // column, instead of returning null. The cursor is closed on every path.
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            }
        }

        // 如果获取到路径，直接创建File对象
        if (filePath != null) {
            // The path is wrapped as it is; whether the file exists is not checked.
            return new File(filePath);
        }

        // Reached when the cursor is null, has no rows, or its _data value is null.
        return null;
    }
}
