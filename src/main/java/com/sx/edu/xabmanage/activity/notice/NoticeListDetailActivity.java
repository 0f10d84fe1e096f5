/*
 * Shows one notice's detail: the id from the launch extras is fetched through ApiNotice.getDetail,
 * and the multi-state view moves between loading, error with retry, empty and content. On success
 * the related names, notified party, display period and body are filled in, and the first
 * attachment parsed from a JSON string is kept in the model field. Tapping the underlined file
 * name downloads that attachment once write-storage permission is held, asking for it first when
 * needed. It then opens PDFs in PDFViewActivity or tells the user where other files were saved.
 * The model field is the only state shared between the load callback and the click handler.
 */
package com.sx.edu.xabmanage.activity.notice;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.net.HttpNewComponent;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.PDFViewActivity;
import com.sx.edu.xabmanage.api.ApiNotice;
import com.sx.edu.xabmanage.model.AttachmentsFileModel;
import com.sx.edu.xabmanage.model.NoticeListModel;
import com.sx.edu.xabmanage.utils.DownloadHelper;

import java.io.File;
import java.util.List;

public class NoticeListDetailActivity extends BaseActivity {
    /**
     * Notice id read from the "id" long extra; Bundle.getLong yields 0 when the key is absent.
     */
    private long id;
    private MultiStateView multiStateView;
    private TextView tv_name;
    private TextView tv_company;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_file;
    private LinearLayout ll_file;
    /**
     * First attachment of the loaded notice; it stays null until a load returns at least one
     * attachment, and the file click handler does nothing while it is null.
     */
    private AttachmentsFileModel model;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_notice_list_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        id = extras.getLong("id");
    }

    @Override
    protected void initViewsAndEvents() {
        // Makes the status bar transparent with dark icons; titleBar pads the title bar view so
        // its content sits below the status bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .titleBar($(R.id.titlebar))
                .init();
        initTitleBarTransparent("", true);

        // Views must be bound before the listener is attached to tv_file and before update()
        // touches multiStateView.
        initView();

        initListener();

        update();
    }

    private void initView() {
        multiStateView = $(R.id.multiStateView);
        tv_name = $(R.id.tv_name);
        tv_company = $(R.id.tv_company);
        tv_time = $(R.id.tv_time);
        tv_content = $(R.id.tv_content);
        tv_file = $(R.id.tv_file);
        // OR-ing keeps the existing paint flags and adds underline, so the file name reads as a
        // link.
        tv_file.setPaintFlags(tv_file.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ll_file = $(R.id.ll_file);
        // Replaces the framework's default empty-state text; the null check keeps this from
        // failing if that layout has no emptyMsg view.
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(com.lorbera.framework.R.id.emptyMsg);
        if (emptyMsg != null) {
            emptyMsg.setText("暂无通报详情");
        }
    }

    /**
     * Loads the detail and drives the state view; it runs once at start and again from the error
     * view's retry button.
     */
    private void update() {
        // Both the loading dialog and the LOADING state are set, and each callback path closes the
        // dialog.
        mDialog.showLoadingDialog();
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiNotice.getDetail(mContext, id, new ApiBase.ResponseModel<NoticeListModel>() {
            @Override
            public void onFailure(String errCode, String description) {
                mDialog.closeDialog();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                TextView errorMsg = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(com.lorbera.framework.R.id.errorMsg);
                errorMsg.setText(description);
                // Retry re-enters update(), which resets the dialog and the LOADING state before
                // fetching again; setOnClickListener replaces the previous listener on each
                // failure rather than adding another.
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(com.lorbera.framework.R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update();
                    }
                });
            }

            @Override
            public void onSuccess(NoticeListModel data) {
                mDialog.closeDialog();
                // A null body counts as no detail and shows the empty state instead of content.
                if (data != null) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

                    // Appends a full-width comma after each name, and the trailing one is cut
                    // below: for [A, B] the loop builds "A，B，" and the view shows "A，B". An empty
                    // or null list leaves name empty and the view blank.
                    String name = "";
                    if (!ArrayUtil.isEmpty(data.getBusinessRelationNameList())) {
                        for (String str : data.getBusinessRelationNameList()) {
                            name += str + "，";
                        }
                    }
                    tv_name.setText(!TextUtils.isEmpty(name) ? name.substring(0, name.length() - 1) : "");
                    tv_company.setText(data.getNotificationObjectName());
                    tv_time.setText(data.getDisplayPeriodStart() + " 至 " + data.getDisplayPeriodEnd());
                    tv_content.setText(data.getNotificationContent());
                    // attachmentPath carries a JSON array of attachment objects; Gson parses it
                    // into a list, and only the first entry is kept and shown.
                    if (!TextUtils.isEmpty(data.getAttachmentPath())) {
                        Gson gson = new Gson();
                        List<AttachmentsFileModel> attachments = gson.fromJson(data.getAttachmentPath(), new TypeToken<List<AttachmentsFileModel>>() {
                        }.getType());
                        if (!ArrayUtil.isEmpty(attachments)) {
                            model = attachments.get(0);
                            tv_file.setText(model.getFileName());
                            // ll_file is made visible only here, so the file row appears only for
                            // notices with at least one parsed attachment.
                            ll_file.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
    }

    private void initListener() {
        tv_file.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Tapping before the detail loads, or on a notice without attachments, does
                // nothing.
                if (model != null) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // If write-storage permission is already held the download starts at once;
                    // otherwise the explanation dialog below runs first.
                    if (PermissionsRequest.hasPermission(mContext, permissions)) {
                        // The file path goes through CommonUtils.getImageUrl to form the download
                        // address, and the file is saved under the attachment's name; progress
                        // callbacks are ignored.
                        DownloadHelper.startDownloadFileType(mContext, true, "1", model.getFileName(), CommonUtils.getImageUrl(model.getFilePath()), new HttpNewComponent.DownloadCallback() {
                            @Override
                            public void onSuccess(File file) {
                                // The PDF test is a case-sensitive substring match on fileType, so
                                // "pdf" and "application/pdf" both qualify while "PDF" does not; a
                                // null type goes to the message branch.
                                if (model.getFileType() != null && model.getFileType().contains("pdf")) {
                                    // The viewer receives the downloaded file's local path and the
                                    // display name as extras.
                                    Intent intent = new Intent(mContext, PDFViewActivity.class);
                                    intent.putExtra("filePath", file.getPath());
                                    intent.putExtra("name", model.getFileName());
                                    startActivity(intent);
                                } else {
                                    // Non-PDF files are not opened; the message gives the file's
                                    // name inside the download folder.
                                    mDialog.showMsgDialog("提示", "暂不支持查看此文件" + ",该文件已经保存至/sdcard/Download/xabEducation/" + file.getName());
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                mToast.showMessage("文件下载失败");
                            }

                            @Override
                            public void onProgress(int progress, long downloadLength, long fileSize) {

                            }
                        });



                    } else {
                        // Explains why storage access is needed before the system prompt appears;
                        // the request is made only if the user confirms, and cancelling starts
                        // nothing.
                        mDialog.showConfirmDialog("查看文件说明",
                                "当您使用查看文件，需访问您的储存权限，将文件下载本地后方可跳转第三方应用查看，不授权会使您无法使用完整服务，但并不影响其他服务正常使用。",
                                "确认", "取消", new Runnable() {
                                    @Override
                                    public void run() {
                                        PermissionsRequest.with(activity)
                                                .permission(permissions)
                                                .request(new OnPermission() {
                                                    @Override
                                                    public void hasPermission(List<String> granted, boolean isAll) {
                                                        // isAll is true only when every requested permission
                                                        // was granted; since only one permission is
                                                        // requested here, any other outcome shows a toast
                                                        // and starts no download.
                                                        if (isAll) {
                                                            // Same download as the already-granted path, except
                                                            // that the non-PDF message shows the file's absolute
                                                            // path.
                                                            DownloadHelper.startDownloadFileType(mContext, true, "1",model.getFileName(), CommonUtils.getImageUrl(model.getFilePath()), new HttpNewComponent.DownloadCallback() {
                                                                @Override
                                                                public void onSuccess(File file) {
                                                                    if (model.getFileType() != null && model.getFileType().contains("pdf")) {
                                                                        Intent intent = new Intent(mContext, PDFViewActivity.class);
                                                                        intent.putExtra("filePath", file.getPath());
                                                                        intent.putExtra("name", model.getFileName());
                                                                        startActivity(intent);
                                                                    } else {
                                                                        mDialog.showMsgDialog("提示", "暂不支持查看此文件类型" + ",该文件已经下载至" + file.getAbsolutePath());
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFail(String msg) {
                                                                    mToast.showMessage("文件下载失败");
                                                                }

                                                                @Override
                                                                public void onProgress(int progress, long downloadLength, long fileSize) {

                                                                }
                                                            });


                                                        } else {
                                                            mToast.showMessage("获取部分权限成功，但部分权限未正常授予");
                                                        }
                                                    }

                                                    @Override
                                                    public void noPermission(List<String> denied, boolean quick) {
                                                        // With quick set, the dialog offers to open the
                                                        // permission settings screen for the denied list;
                                                        // without it only a toast is shown.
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
                    }
                }
            }
        });
    }

}
