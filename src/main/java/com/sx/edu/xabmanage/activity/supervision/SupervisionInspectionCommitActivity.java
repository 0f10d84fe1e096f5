/*
 * Collects and submits the results of one supervision inspection plan. The plan arrives in the
 * "model" extra, and its checklist items are copied into itemContentList. The user marks each item
 * with one of two choices, attaches photos and a video to each item through a bottom media dialog,
 * and picks an inspection date and an operator. On commit, every item is checked, each media file
 * not yet uploaded is sent with its own credential, and update() runs once isAllMediaUploaded()
 * holds. update() then posts the report, broadcasts a list event and closes the screen. The row
 * adapter, the media dialog, the pickers and the upload code all read and change the same item
 * objects and media lists.
 */
package com.sx.edu.xabmanage.activity.supervision;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.devil.library.media.MediaSelectorManager;
import com.devil.library.media.common.ImageLoader;
import com.devil.library.media.enumtype.DVMediaType;
import com.devil.library.media.listener.OnSelectMediaListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.PickerViewUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.ImageVideoPlayerActivity;
import com.sx.edu.xabmanage.api.ApiSupervision;
import com.sx.edu.xabmanage.api.ApiUpload;
import com.sx.edu.xabmanage.api.ApiUser;
import com.sx.edu.xabmanage.eventbus.SupervisionInspectionListEvent;
import com.sx.edu.xabmanage.model.AliYunAuthModel;
import com.sx.edu.xabmanage.model.CateringTreeModel;
import com.sx.edu.xabmanage.model.ImageVideoModel;
import com.sx.edu.xabmanage.model.ItemContentListModel;
import com.sx.edu.xabmanage.model.SupervisionInspectionListModel;
import com.sx.edu.xabmanage.ui.adapter.ImageViewVideoNewAdapter;
import com.sx.edu.xabmanage.ui.adapter.supervision.SupervisionInspectionCommitAdapter;
import com.sx.edu.xabmanage.ui.widget.PictureVideoUtils;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传检查结果
 */
public class SupervisionInspectionCommitActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SupervisionInspectionCommitAdapter adapter;
    /**
     * Plan read from the "model" extra. It supplies the checklist items, the earliest selectable
     * date, the inspector names, the supervision way, and the type, id and security director that
     * update() sends.
     */
    private SupervisionInspectionListModel model;
    /**
     * Working list of the plan's items, handed to the row adapter as-is. Choices, media lists and
     * upload results are written into these objects, and a notifyDataSetChanged() makes them show.
     */
    private List<ItemContentListModel> itemContentList = new ArrayList<>();
    /**
     * Adapter of the media dialog opened most recently. selectImages refreshes it so tiles added
     * after the picker returns appear in the open dialog. It is null until the first dialog opens.
     */
    private ImageViewVideoNewAdapter commitAdapter;
    /**
     * Capture or gallery sheet, replaced each time the add tile is tapped. The sheet's switch
     * dismisses whichever instance this field holds.
     */
    private BottomSheetDialog mBottomSheetDialog;

    private TextView tv_sample_time, tv_ckName, tv_person, tv_type, tv_commit;
    /**
     * Earliest date the date picker allows. It is now by default, and moves to the plan's
     * execution start date when that parses.
     */
    private Calendar rangeStartDate;
    /**
     * Operator choices, fetched by getCkList on the first tap and reused on later taps while the
     * list is not empty.
     */
    private List<CateringTreeModel> ckModels = new ArrayList<>();
    /**
     * Index of the last chosen operator, used as the picker's starting row. It is reset to 0
     * whenever the list is reloaded.
     */
    private int ckPosition;
    /**
     * Id of the chosen operator, sent as "ckId". It is set together with the tv_ckName text, and
     * commit requires that text to be present.
     */
    private long ckId;
    /**
     * Cap on photos per item. The cap of one video per item is written inline at each check.
     */
    private final int MAX_IMAGE = 3;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getParcelable gives null when the key is absent; initView checks model for null before
        // using it.
        model = extras.getParcelable("model");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_supervision_inspection_commit;
    }

    @Override
    protected void initViewsAndEvents() {
        // initView must run first because initListener attaches to the adapter and the views that
        // initView creates.
        initView();
        initListener();
    }

    private void initView() {
        initTitleBar("上传检查结果", true);
        recyclerView = $(R.id.recyclerView);
        tv_sample_time = $(R.id.tv_sample_time);
        tv_ckName = $(R.id.tv_ckName);
        tv_person = $(R.id.tv_person);
        tv_type = $(R.id.tv_type);
        tv_commit = $(R.id.tv_commit);

        //配置recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // With no model or no items the list stays empty, the adapter shows nothing, and commit
        // skips every item check.
        if (model != null && !ArrayUtil.isEmpty(model.getItemContentList()))
            itemContentList.addAll(model.getItemContentList());
        // The adapter gets itemContentList itself, not a copy, so the click handlers below can
        // edit items by adapter position.
        recyclerView.setAdapter(adapter = new SupervisionInspectionCommitAdapter(itemContentList));

        // Installs a Glide-backed image loader on the media selector singleton, so its picker grid
        // draws thumbnails through Glide.
        MediaSelectorManager.getInstance().initImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context)
                        .load(path)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false from both callbacks lets Glide go on and place
                                // the image, or the error drawable, by itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(imageView);
            }
        });

        //取系统当前时间
        rangeStartDate = Calendar.getInstance();

        if (model != null) {
            if (!TextUtils.isEmpty(model.getExecutionStartTime())) {
                try {
                    // DateFormat.parse(String) stops after the date part, so a value with a
                    // trailing time-of-day still parses. A failed parse is ignored, and the
                    // earliest date stays at now.
                    rangeStartDate.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(model.getExecutionStartTime()));
                } catch (Exception e) {
                }
            }
            // Inspector and supervision-way labels are only shown; update() does not send them.
            tv_person.setText(ArrayUtil.listToString(model.getInspectorName()));
            tv_type.setText(model.getSupervisionWayName());
        }
    }

    private void initListener() {
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Hides the keyboard before any branch, so an open input does not keep focus while
                // the list redraws.
                KeyboardUtil.hideSoftKeyboard(mContext, view);
                if (view.getId() == R.id.ll_true) {
                    // Stores 1 for the true choice and 2 for the false one. The value 0 means
                    // unanswered, and commit stops on it. The whole list is redrawn, not just the
                    // row.
                    itemContentList.get(position).setSelect_options(1);
                    adapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.ll_false) {
                    itemContentList.get(position).setSelect_options(2);
                    adapter.notifyDataSetChanged();
                } else {
                    // On the first media tap for an item, seeds its list with one empty-path
                    // entry, which acts as the add tile. Every other method tells a placeholder
                    // from a real file by the empty path.
                    if (ArrayUtil.isEmpty(itemContentList.get(position).getImageVideoModels())) {
                        List<ImageVideoModel> imageVideoModels = new ArrayList<>();
                        imageVideoModels.add(imageVideoModels.size(), new ImageVideoModel("", false, false));
                        itemContentList.get(position).setImageVideoModels(imageVideoModels);
                    }
                    // Passes the item's own list, so the dialog edits the item's media directly.
                    imageListDialog(itemContentList.get(position).getImageVideoModels(), position);
                }
            }
        });

        tv_sample_time.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                KeyboardUtil.hideSoftKeyboard(mContext, view);
                Calendar currentDate = Calendar.getInstance();
                // Reopening the picker starts at the date already chosen. When the text is empty
                // or does not parse, it starts at now.
                if (!TextUtils.isEmpty(tv_sample_time.getText().toString())) {
                    try {
                        currentDate.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(tv_sample_time.getText().toString()));
                    } catch (Exception e) {
                    }
                }
                // The picker opens at the date already shown, or at now, and allows dates from
                // rangeStartDate up to the current time.
                PickerViewUtil.getHMSPickerView(mContext, currentDate, rangeStartDate, Calendar.getInstance(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Only the formatted text is kept; commit checks that it is not empty, and
                        // update() sends it as provingTime.
                        tv_sample_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                }).show();
            }
        });

        //经营者名称
        tv_ckName.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The first tap loads the list and shows the picker from the success callback.
                // Later taps show the picker at once.
                if (!ArrayUtil.isEmpty(ckModels)) {
                    getCkDialog();
                } else {
                    getCkList();
                }
            }
        });

        tv_commit.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Checks run in this order: date, operator, then each item in list order. For each
                // item, the order is choice, media list, at least one photo, at least one video.
                // The first gap shows a toast and stops the commit. For example, if item one is
                // complete and item two has no video, the video message appears and no upload
                // starts.
                if (TextUtils.isEmpty(tv_sample_time.getText().toString())) {
                    mToast.showMessage("请选择检查时间");
                    return;
                }
                if (TextUtils.isEmpty(tv_ckName.getText().toString())) {
                    mToast.showMessage("请选择经营者名称");
                    return;
                }
                if (!ArrayUtil.isEmpty(itemContentList)) {
                    for (int i = 0; i < itemContentList.size(); i++) {
                        if (itemContentList.get(i).getSelect_options() == 0) {
                            mToast.showMessage("请选择" + itemContentList.get(i).getItemName() + "的选项");
                            return;
                        }
                        // An empty media list means the item's media dialog was never opened,
                        // because opening it adds a placeholder.
                        if (ArrayUtil.isEmpty(itemContentList.get(i).getImageVideoModels())) {
                            mToast.showMessage("请选择图片或者视频");
                            return;
                        }
                        if (getCommitList(false, i).size() == 0) {
                            mToast.showMessage("请提交1张相关证明的照片");
                            return;
                        }
                        if (getCommitList(true, i).size() == 0) {
                            mToast.showMessage("请提交1份相关证明的视频");
                            return;
                        }
                    }
                }
                // Runs only when every item has a choice, at least one photo and at least one
                // video.
                updateInfo();
            }
        });
    }

    /**
     * 选择经营者名称
     */
    private void getCkDialog() {
        // Also catches an empty list returned by the server.
        if (ArrayUtil.isEmpty(ckModels)) {
            mToast.showMessage("暂无可选经营者");
            return;
        }
        // The picker opens at ckPosition. options1 is the chosen index into ckModels, and the name
        // and id are copied from that entry.
        new PickerViewUtil<CateringTreeModel>().showOptionsPickerViewT(mContext, ckModels, "选择经营者", ckPosition,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        ckPosition = options1;
                        tv_ckName.setText(ckModels.get(ckPosition).getName());
                        ckId = ckModels.get(ckPosition).getCkId();
                    }
                });
    }

    /**
     * 获取经营者列表
     */
    private void getCkList() {
        mDialog.showLoadingDialog();
        ApiUser.getCateringTree(mContext, new ApiBase.ResponseModel<List<CateringTreeModel>>() {
            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }

            @Override
            public void onSuccess(List<CateringTreeModel> dataList) {
                mDialog.closeDialog();
                // Replaces the list wholesale. An empty result reaches the empty toast in
                // getCkDialog, and the next tap requests the list again.
                ckModels = dataList;
                ckPosition = 0;
                getCkDialog();
            }
        });
    }

    /**
     * Shows the item's media as a four-column grid with delete buttons and a trailing add tile.
     * models is the item's own list, so adds and deletes need no copying back. Precondition:
     * models is not empty; the item click seeds a placeholder before calling this.
     */
    private void imageListDialog(List<ImageVideoModel> models, int position) {
        @SuppressLint("InflateParams")
        View layout = View.inflate(mContext, R.layout.dialog_upload_meal_temperature, null);
        AlertDialog dialog = new AlertDialog.Builder(mContext).setView(layout).create();
        dialog.show();
        // Window changes are applied after show(). Gravity BOTTOM docks the dialog at the screen's
        // bottom edge, and a null background removes the default frame.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);

        RelativeLayout rl_close = layout.findViewById(R.id.rl_close);
        rl_close.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.cancel();
            }
        });

        // Appends an add tile when the list has fewer than four entries and its last entry is a
        // real file. For example, [photo, photo] becomes [photo, photo, add], while a full [photo,
        // photo, photo, video] keeps no add tile.
        if (models.size() < 4 && !TextUtils.isEmpty(models.get(models.size() - 1).getPath())) {
            models.add(models.size(), new ImageVideoModel("", false, false));
        }
        RecyclerView recyclerViewImage = layout.findViewById(R.id.recyclerView);
        // Four columns hold three photos plus one video, the most an item can carry, in a single
        // row.
        recyclerViewImage.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerViewImage.setAdapter(commitAdapter = new ImageViewVideoNewAdapter(models));
        //显示删除按钮
        commitAdapter.setShowDel(true);
        commitAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Any child click is handled as a delete. The position here is the tapped tile,
                // which hides the item index of the enclosing method. After deleting from a full
                // item, the add tile comes back; for example, removing one photo from four real
                // entries leaves three real entries and appends a placeholder.
                models.remove(position);
                if (models.size() < 4 && !TextUtils.isEmpty(models.get(models.size() - 1).getPath())) {
                    models.add(models.size(), new ImageVideoModel("", false, false));
                }
                commitAdapter.notifyDataSetChanged();
            }
        });
        commitAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int tilePosition) {
                // An empty path means the add tile, which opens the capture or gallery sheet. A
                // real entry opens the viewer with its path, and after an upload that path is the
                // remote URL.
                if (TextUtils.isEmpty(models.get(tilePosition).getPath())) {
                    mBottomSheetDialog = PictureVideoUtils.showVideoImageTypeDialog(activity, new NoDoubleListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_camera:
                                    // position is the item index passed to imageListDialog, not
                                    // the tapped tile, which is tilePosition. Limits are counted
                                    // over the whole item: three photos and one video.
                                    if (getCommitList(false, position).size() == MAX_IMAGE) {
                                        mToast.showMessage("只能拍照或者选择" + MAX_IMAGE + "张照片");
                                        return;
                                    }
                                    getCamera(position);
                                    mBottomSheetDialog.dismiss();
                                    break;
                                case R.id.tv_image_select:
                                    if (getCommitList(false, position).size() == MAX_IMAGE) {
                                        mToast.showMessage("只能拍照或者选择" + MAX_IMAGE + "张照片");
                                        return;
                                    }
                                    getImageSelect(false, position);
                                    mBottomSheetDialog.dismiss();
                                    break;
                                case R.id.tv_video:
                                    // One video per item; both the recording and the gallery-video
                                    // options refuse a second one.
                                    if (getCommitList(true, position).size() == 1) {
                                        mToast.showMessage("只能拍摄或者选择1份视频");
                                        return;
                                    }
                                    getCameraVideo(position);
                                    mBottomSheetDialog.dismiss();
                                    break;
                                case R.id.tv_video_select:
                                    if (getCommitList(true, position).size() == 1) {
                                        mToast.showMessage("只能拍摄或者选择1份视频");
                                        return;
                                    }
                                    getImageSelect(true, position);
                                    mBottomSheetDialog.dismiss();
                                    break;
                                case R.id.tv_cancle:
                                    mBottomSheetDialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    mBottomSheetDialog.show();
                } else {
                    // The viewer receives the entry's type and path.
                    startActivity(new Intent(mContext, ImageVideoPlayerActivity.class)
                            .putExtra("isVideo", models.get(tilePosition).isVideo())
                            .putExtra("url", models.get(tilePosition).getPath()));
                }
            }
        });
    }

    /**
     * 获得拍照权限
     */
    private void getCamera(final int position) {
        // The array lists only the two storage permissions. When they are missing, an explanation
        // dialog is shown first, and the request runs only after the user confirms. When they are
        // already held, the camera opens directly below. Each returned path is added to this item
        // through selectImages.
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionsRequest.hasPermission(mContext, permissions)) {
            mDialog.showConfirmDialog("拍摄说明", "当您使用拍摄功能，需访问您的相机，存储相关权限，不授权会使您无法使用完整服务，但并不影响其他服务正常使用。", "确认", "取消", new Runnable() {
                @Override
                public void run() {
                    PermissionsRequest.with(activity).permission(permissions).request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> grantedList, boolean isAll) {
                            // isAll is false when some permissions were refused; in that case
                            // nothing opens.
                            if (isAll) {
                                MediaSelectorManager.openCameraWithConfig(activity,
                                        MediaSelectorManager.getDefaultCameraConfigBuilder()
                                                .mediaType(DVMediaType.PHOTO) //媒体类型
                                                .isUseSystemCamera(true) //是否使用系统相机
                                                .build(),//创建配置参数
                                        new OnSelectMediaListener() {
                                            @Override
                                            public void onSelectMedia(List<String> selectList) {
                                                for (String item : selectList) {
                                                    selectImages(position, item);
                                                }
                                            }
                                        });
                            } else {
                                mToast.showMessage("获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> deniedList, boolean isNeverAsk) {
                            // When the system will not prompt again, the user is offered the app's
                            // permission settings for the denied permissions.
                            if (isNeverAsk) {
                                mDialog.showConfirmDialog("权限申请失败", "在设置-应用-校安宝管理-权限中开启相机权限，以正常使用校安宝管理功能", "去设置", "取消", new Runnable() {
                                    @Override
                                    public void run() {
                                        PermissionsRequest.startPermissionActivity(activity, deniedList);
                                    }
                                });

                            } else {
                                mToast.showMessage("获取权限失败");
                            }
                        }
                    });

                }
            });
            return;
        }
        // The direct path, taken when permissions are already held, uses the same photo-mode
        // camera configuration as the granted callback.
        MediaSelectorManager.openCameraWithConfig(activity,
                MediaSelectorManager.getDefaultCameraConfigBuilder()
                        .mediaType(DVMediaType.PHOTO) //媒体类型
                        .isUseSystemCamera(true) //是否使用系统相机
                        .build(),//创建配置参数
                new OnSelectMediaListener() {
                    @Override
                    public void onSelectMedia(List<String> selectList) {
                        for (String item : selectList) {
                            selectImages(position, item);
                        }
                    }
                });
    }

    /**
     * 获得拍摄视频权限
     */
    private void getCameraVideo(final int position) {
        // Same flow as getCamera, but the request also includes camera and audio permissions and
        // the camera runs in video mode.
        final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionsRequest.hasPermission(mContext, permissions)) {
            mDialog.showConfirmDialog("拍摄说明", "当您使用录像功能，需访问您的相机、录音、存储权限，不授权会使您无法使用完整服务，但并不影响其他服务正常使用。", "确认", "取消", new Runnable() {
                @Override
                public void run() {
                    PermissionsRequest.with(activity).permission(permissions).request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> grantedList, boolean isAll) {
                            if (isAll) {
                                MediaSelectorManager.openCameraWithConfig(activity,
                                        MediaSelectorManager.getDefaultCameraConfigBuilder()
                                                .mediaType(DVMediaType.VIDEO) //媒体类型
                                                .isUseSystemCamera(true) //是否使用系统相机
                                                .build(),//创建配置参数
                                        new OnSelectMediaListener() {
                                            @Override
                                            public void onSelectMedia(List<String> selectList) {
                                                for (String item : selectList) {
                                                    selectImages(position, item);
                                                }
                                            }
                                        });
                            } else {
                                mToast.showMessage("获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> deniedList, boolean isNeverAsk) {
                            // Same never-ask handling as for photos; the settings page is opened
                            // for the denied list.
                            if (isNeverAsk) {
                                mDialog.showConfirmDialog("权限申请失败", "在设置-应用-校安宝管理-权限中开启相机、录音、存储权限，以正常使用校安宝管理功能", "去设置", "取消", new Runnable() {
                                    @Override
                                    public void run() {
                                        PermissionsRequest.startPermissionActivity(activity, deniedList);
                                    }
                                });

                            } else {
                                mToast.showMessage("获取权限失败");
                            }
                        }
                    });

                }
            });
            return;
        }
        MediaSelectorManager.openCameraWithConfig(activity,
                MediaSelectorManager.getDefaultCameraConfigBuilder()
                        .mediaType(DVMediaType.VIDEO) //媒体类型
                        .isUseSystemCamera(true) //是否使用系统相机
                        .build(),//创建配置参数
                new OnSelectMediaListener() {
                    @Override
                    public void onSelectMedia(List<String> selectList) {
                        for (String item : selectList) {
                            selectImages(position, item);
                        }
                    }
                });
    }

    /**
     * 获得相册视频图片权限
     */
    private void getImageSelect(final boolean isVideo, final int position) {
        // Opens the gallery in photo or video mode after the same explanation and permission flow
        // as the camera methods. The selection limit is the photos still allowed, or one for
        // video. For example, with one photo attached, 3 − 1 = 2 more photos can be picked.
        // Callers stop at the cap first, so the limit is at least one.
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionsRequest.hasPermission(mContext, permissions)) {
            mDialog.showConfirmDialog("相册选择说明", "当您使用相册选择，需访问您的存储权限，不授权会使您无法使用完整服务，但并不影响其他服务正常使用。", "确认", "取消", new Runnable() {
                @Override
                public void run() {
                    PermissionsRequest.with(activity).permission(permissions).request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> grantedList, boolean isAll) {
                            if (isAll) {
                                MediaSelectorManager.openSelectMediaWithConfig(activity,
                                        MediaSelectorManager.getDefaultListConfigBuilder()
                                                .needCamera(true) //是否在列表内显示拍照入口
                                                .mediaType(isVideo ? DVMediaType.VIDEO : DVMediaType.PHOTO) //媒体类型
                                                .maxNum(!isVideo ? MAX_IMAGE - getCommitList(false, position).size() : 1) //最大选择数量
                                                .listSpanCount(3) //每行显示个数
                                                .sureBtnTextColor(0xffffffff) //设置确定按钮文字颜色
                                                .statusBarColor(Color.parseColor("#000000")) //状态栏颜色
                                                .titleBgColor(Color.parseColor("#000000")) //标题栏颜色
                                                .build(),//创建配置参数
                                        new OnSelectMediaListener() {
                                            @Override
                                            public void onSelectMedia(List<String> selectList) {
                                                for (String item : selectList) {
                                                    selectImages(position, item);
                                                }
                                            }
                                        });
                            } else {
                                mToast.showMessage("获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> deniedList, boolean isNeverAsk) {
                            if (isNeverAsk) {
                                mDialog.showConfirmDialog("权限申请失败", "在设置-应用-校安宝管理-权限中开启存储权限，以正常使用校安宝管理功能", "去设置", "取消", new Runnable() {
                                    @Override
                                    public void run() {
                                        PermissionsRequest.startPermissionActivity(activity, deniedList);
                                    }
                                });

                            } else {
                                mToast.showMessage("获取权限失败");
                            }
                        }
                    });
                }
            });
            return;
        }
        // This direct branch sets multiSelect(true); the branch taken after a grant leaves it at
        // the builder's default.
        MediaSelectorManager.openSelectMediaWithConfig(activity,
                MediaSelectorManager.getDefaultListConfigBuilder()
                        .multiSelect(true) //是否多选择
                        .needCamera(true) //是否在列表内显示拍照入口
                        .mediaType(isVideo ? DVMediaType.VIDEO : DVMediaType.PHOTO) //媒体类型
                        .maxNum(!isVideo ? MAX_IMAGE - getCommitList(false, position).size() : 1) //最大选择数量
                        .listSpanCount(3) //每行显示个数
                        .sureBtnTextColor(0xffffffff) //设置确定按钮文字颜色
                        .statusBarColor(Color.parseColor("#000000")) //状态栏颜色
                        .titleBgColor(Color.parseColor("#000000")) //标题栏颜色
                        .build(),//创建配置参数
                new OnSelectMediaListener() {
                    @Override
                    public void onSelectMedia(List<String> selectList) {
                        for (String item : selectList) {
                            selectImages(position, item);
                        }
                    }
                });
    }

    /**
     * Adds picked or captured files to the front of an item's media list, which keeps the add tile
     * last. A path classed as an image becomes a photo entry, and one classed as a video becomes a
     * video entry. Precondition: the item's media list is non-null, which the media dialog
     * guarantees. Both adapters are refreshed because the row and the open dialog show the same
     * list.
     */
    protected final void selectImages(int sourcePosition, String... images) {
        if (images == null || images.length == 0) {
            return;
        }
        for (String path : images) {
            // The two type checks are separate ifs, and a path that passes neither is dropped.
            if (CommonUtils.checkFileImage(path)) {
                itemContentList.get(sourcePosition).getImageVideoModels().add(0, new ImageVideoModel(path, false, false));
            }
            if (CommonUtils.checkFileVideo(path)) {
                itemContentList.get(sourcePosition).getImageVideoModels().add(0, new ImageVideoModel(path, true, false));
            }
        }

        // Four real entries and five in total means the last entry is the placeholder, so it is
        // removed and a full item shows no add tile. For example, adding a photo to [photo, photo,
        // video, add] gives [new, photo, photo, video, add], which becomes [new, photo, photo,
        // video].
        if (getCommitList(sourcePosition).size() == 4 && itemContentList.get(sourcePosition).getImageVideoModels().size() == 5) {
            itemContentList.get(sourcePosition).getImageVideoModels().remove(itemContentList.get(sourcePosition).getImageVideoModels().size() - 1);
        }
        adapter.notifyDataSetChanged();
        if (commitAdapter != null) commitAdapter.notifyDataSetChanged();
    }

    /**
     * Returns one item's real entries, skipping placeholders by their empty path. It gives an
     * empty list when the item's media list is null or empty.
     */
    private List<ImageVideoModel> getCommitList(int position) {
        List<ImageVideoModel> list = new ArrayList<>();
        if (!ArrayUtil.isEmpty(itemContentList.get(position).getImageVideoModels())) {
            for (ImageVideoModel model : itemContentList.get(position).getImageVideoModels()) {
                if (!TextUtils.isEmpty(model.getPath()))
                    list.add(model);
            }
        }
        return list;
    }

    /**
     * Returns one item's real entries of a single kind. It guards only the item list, so the
     * item's media list must be non-null; commit checks that first, and the dialog paths seed it.
     */
    private List<ImageVideoModel> getCommitList(boolean isVideo, int position) {
        List<ImageVideoModel> list = new ArrayList<>();
        if (!ArrayUtil.isEmpty(itemContentList)) {
            for (ImageVideoModel model : itemContentList.get(position).getImageVideoModels()) {
                if (!TextUtils.isEmpty(model.getPath()) && model.isVideo() == isVideo)
                    list.add(model);
            }
        }
        return list;
    }

    private void updateInfo() {
        // Wrapping update() lets the final upload callback post it through mHandler, so it runs as
        // a separate message after the callback.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                update();
            }
        };
        // Each real entry that is not yet uploaded gets its own token request followed by a file
        // upload. Entries already marked as uploaded are counted straight away. Completion is
        // checked after every addition, and update() is posted only when every item's success list
        // is as long as its real media list. With an empty item list nothing is posted, so
        // update() does not run. Every item's success list is emptied before any is filled again,
        // so a second commit neither counts an entry twice nor passes on another item's old list.
        for (ItemContentListModel item : itemContentList) {
            item.getUploadSuccessImageVideoList().clear();
        }
        for (int i = 0; i < itemContentList.size(); i++) {
            // A new list, but it holds the item's own entry objects, so the setters below change
            // the item's media too.
            List<ImageVideoModel> commitModelList = getCommitList(i);
            final List<ImageVideoModel> uploadSuccessImageVideoList = itemContentList.get(i).getUploadSuccessImageVideoList();
            if (!ArrayUtil.isEmpty(commitModelList)) {
                for (int index = 0; index < commitModelList.size(); index++) {
                    final String filePath = commitModelList.get(index).getPath();
                    // Final copies for the callbacks, since the loop index keeps changing.
                    final int entryIndex = index;
                    if (!commitModelList.get(index).isUpload()) {
                        // The loading dialog is shown for each request. It closes when any request
                        // fails or when the last upload completes. After a failure, update() is
                        // not posted in this round, and a later commit re-uploads only the entries
                        // not yet marked as uploaded.
                        mDialog.showLoadingDialog();
                        // Each file gets its own upload credential, and the file upload starts
                        // only after that credential arrives.
                        ApiUpload.uploadToken(mContext, 1, new ApiBase.ResponseModel<AliYunAuthModel>() {
                            @Override
                            public void onFailure(String code, String message) {
                                mDialog.closeDialog();
                                mToast.showMessage(message);
                            }

                            @Override
                            public void onSuccess(final AliYunAuthModel aliYunAuthModel) {
                                ApiUpload.uploadFile(aliYunAuthModel, new File(filePath),
                                        new ApiBase.ResponseModel() {
                                            @Override
                                            public void onFailure(String code, String message) {
                                                mDialog.closeDialog();
                                                mToast.showMessage(message);
                                            }

                                            @Override
                                            public void onSuccess(Object url) {
                                                // The path is replaced by the returned URL, and the
                                                // entry is flagged as uploaded. A later commit then
                                                // counts it without sending it again, and the viewer
                                                // opens the remote copy.
                                                commitModelList.get(entryIndex).setUploadUrl(url.toString());
                                                commitModelList.get(entryIndex).setPath(url.toString());
                                                commitModelList.get(entryIndex).setUpload(true);
                                                uploadSuccessImageVideoList.add(commitModelList.get(entryIndex));
                                                // Uploads can finish in any order, so the check runs
                                                // after each one. For example, with two items
                                                // holding 2 and 3 real entries, update() is posted
                                                // only when their success lists reach 2 and 3.
                                                if (isAllMediaUploaded()) {
                                                    mDialog.closeDialog();
                                                    mHandler.post(runnable);
                                                }
                                            }
                                        });
                            }
                        });
                    } else {
                        // An entry uploaded on an earlier commit is counted at once, without a
                        // network call.
                        uploadSuccessImageVideoList.add(commitModelList.get(index));
                        if (isAllMediaUploaded()) {
                            mDialog.closeDialog();
                            mHandler.post(runnable);
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断是否上传图片成功，做二次提交
     */
    private boolean isAllMediaUploaded() {
        for (int i = 0; i < itemContentList.size(); i++) {
            int uploadCount = 0;
            int selectCount = getCommitList(i).size();
            if (!ArrayUtil.isEmpty(itemContentList.get(i).getUploadSuccessImageVideoList())) {
                uploadCount = itemContentList.get(i).getUploadSuccessImageVideoList().size();
            }
            if (selectCount != uploadCount)
                return false;
        }
        return true;
    }

    /**
     * Builds the report map: operator id, plan type and id, the inspection date and the security
     * director, plus one JSON object per item. It then sends the map and, on success, closes the
     * screen.
     */
    private void update() {
        JSONArray itemArray = new JSONArray();
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("ckId", ckId);
            map.put("type", model.getType());
            map.put("planId", model.getId());
            map.put("provingTime", tv_sample_time.getText().toString());
            map.put("securityDirector", model.getSecurityDirector());
            for (ItemContentListModel item : itemContentList) {
                JSONObject jsonObject = new JSONObject();
                StringBuffer stringBuffer = new StringBuffer();
                String videoUrl = "";
                // Photo upload URLs are collected with a comma after each one. For a video, only
                // the last video entry's URL is kept. Placeholders are skipped by their empty
                // path.
                for (ImageVideoModel imageVideoModel : item.getImageVideoModels()) {
                    if (!TextUtils.isEmpty(imageVideoModel.getPath()) && !imageVideoModel.isVideo()) {
                        stringBuffer.append(imageVideoModel.getUploadUrl()).append(",");
                    }
                    if (!TextUtils.isEmpty(imageVideoModel.getPath()) && imageVideoModel.isVideo()) {
                        videoUrl = imageVideoModel.getUploadUrl();
                    }
                }
                jsonObject.put("itemContentId", item.getId());
                // status is the item's choice, 1 or 2; commit has already rejected 0.
                jsonObject.put("status", item.getSelect_options());
                // Drops the trailing comma, so "a,b," becomes "a,b". This needs at least one photo
                // per item, which commit enforces.
                jsonObject.put("fileUrls", stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1));
                jsonObject.put("videoUrl", videoUrl);
                itemArray.put(jsonObject);
            }
            map.put("supervisionReportItemDTOList", itemArray);
            mDialog.showLoadingDialog();
            ApiSupervision.created(mContext, map, new ApiBase.ResponseModel<Object>() {
                @Override
                public void onFailure(String code, String message) {
                    mDialog.closeDialog();
                    mToast.showMessage(message);
                }

                @Override
                public void onSuccess(Object result) {
                    mDialog.closeDialog();
                    // The event is posted before finish(), so list screens subscribed to it can
                    // reload while this screen closes.
                    EventBus.getDefault().post(new SupervisionInspectionListEvent());
                    mToast.showMessage("上传检查结果成功");
                    finish();
                }
            });
        } catch (JSONException e) {
            // A JSONException from building an item object is only logged; no request is sent, and
            // the screen stays open.
            e.printStackTrace();
        }
    }

}
