/*
 * Serves screens that collect pictures and videos. It turns arrays of paths into ImageVideoModel
 * lists, counts the pictures or videos in such a list against a limit, and builds bottom-sheet
 * dialogs that offer camera, gallery, video or file choices. The counting methods treat an item as
 * present only when its path is non-empty, which matches the entries arrayToList keeps. Each
 * dialog method inflates its layout, wires every option to the single listener passed in and
 * returns the dialog unshown, so the caller must call show() and handle dismissal.
 */
package com.sx.edu.xabmanage.ui.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.ImageVideoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:提供图片和视频列表的相关操作
 */
public class PictureVideoUtils {

    /**
     * Description: 数组转集合
     *
     * @param args args
     * @return list
     */
    public static List<ImageVideoModel> arrayToList(String[] args, boolean isVideo) {
        // Null or zero-length input yields a fresh empty list rather than null, so callers can
        // iterate the result directly.
        if (args != null && args.length > 0) {
            List<ImageVideoModel> resultList = new ArrayList<>();
            List<String> strings = new ArrayList<>(Arrays.asList(args));
            for (int i = 0; i < strings.size(); i++) {
                // Null and empty strings are skipped, and every kept path gets the same isVideo
                // flag; for example {"a", "", null, "b"} gives two models.
                if (!TextUtils.isEmpty(strings.get(i))) {
                    resultList.add(new ImageVideoModel(strings.get(i), isVideo));
                }
            }
            return resultList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Description:获取照片数量
     */
    public static int pictureNumber(List<ImageVideoModel> list) {
        // Counts only non-video items with a non-empty path; a null list throws
        // NullPointerException on size().
        int picNum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isVideo() && !TextUtils.isEmpty(list.get(i).getPath())) {
                picNum++;
            }
        }
        return picNum;
    }

    /**
     * Description:照片数量是否未满（未满返回true）
     */
    public static boolean pictureFull(List<ImageVideoModel> list, int pictuerMaxNum) {
        int picNum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isVideo() && !TextUtils.isEmpty(list.get(i).getPath())) {
                picNum++;
            }
        }
        // True while there is still room: with a limit of 9, eight pictures give true and nine
        // give false; a limit of 0 or less always gives false.
        return picNum < pictuerMaxNum;
    }

    /**
     * Description:视频数量是否未满（未满返回true）
     */
    public static boolean VideoFull(List<ImageVideoModel> list, int videoMaxNum) {
        int videoNum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isVideo() && !TextUtils.isEmpty(list.get(i).getPath())) {
                videoNum++;
            }
        }
        // Same rule as pictureFull but counting video items: with a limit of 1, an empty list
        // gives true and one video gives false.
        return videoNum < videoMaxNum;
    }

    /**
     *  选择图片/照片类型底部弹窗
     * @param activity 上下文
     * @param onClickListener 点击事件
     * @return 弹窗
     */
    public static BottomSheetDialog showPicDialog(Activity activity, View.OnClickListener onClickListener) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetEdit);

        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_pic, null);
        TextView tvPhotoSelect = inflate.findViewById(R.id.tv_photo_select);
        TextView tvPhoto = inflate.findViewById(R.id.tv_photo);
        TextView tvCancle = inflate.findViewById(R.id.tv_cancle);

        // All three options, cancel included, share one listener, which must tell them apart by
        // view id and dismiss the dialog itself; nothing here dismisses it.
        tvPhotoSelect.setOnClickListener(onClickListener);
        tvPhoto.setOnClickListener(onClickListener);
        tvCancle.setOnClickListener(onClickListener);

        bottomSheetDialog.setContentView(inflate);
        return bottomSheetDialog;
    }

    /**
     * 录制/选择视频底部弹窗
     * @param activity 上下文
     * @param onClickListener 点击事件
     * @return 弹窗
     */
    public static BottomSheetDialog showVideoTypeDialog(Activity activity, View.OnClickListener onClickListener) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetEdit);

        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_video, null);
        TextView tvVideoRecord = inflate.findViewById(R.id.tv_video_record);
        TextView tvVideoSelect = inflate.findViewById(R.id.tv_video_select);
        TextView tvVideoCancle = inflate.findViewById(R.id.tv_video_cancle);

        // Record, select and cancel reach the same listener, as in showPicDialog, so the listener
        // must switch on the clicked view's id.
        tvVideoRecord.setOnClickListener(onClickListener);
        tvVideoSelect.setOnClickListener(onClickListener);
        tvVideoCancle.setOnClickListener(onClickListener);

        bottomSheetDialog.setContentView(inflate);
        return bottomSheetDialog;
    }

    /**
     * Description:视频、照片、文件
     * @param activity 上下文
     * @param onClickListener 点击事件
     * @return 底部弹窗
     */
    public static BottomSheetDialog showVideoImageFileTypeDialog
            (Activity activity, View.OnClickListener onClickListener) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetEdit);

        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_video_image_file, null);
        TextView tvCamera = inflate.findViewById(R.id.tv_camera);
        TextView tvImageSelect = inflate.findViewById(R.id.tv_image_select);
        TextView tvFileSelect = inflate.findViewById(R.id.tv_file_select);

        // This layout wires only camera, image and file options and looks up no cancel view, so
        // closing falls to the dialog's default back and outside-touch handling.
        tvCamera.setOnClickListener(onClickListener);
        tvImageSelect.setOnClickListener(onClickListener);
        tvFileSelect.setOnClickListener(onClickListener);

        bottomSheetDialog.setContentView(inflate);
        return bottomSheetDialog;
    }

    /**
     * Description:视频、照片
     * @param activity 上下文
     * @param onClickListener 点击事件
     * @return 底部弹窗
     */
    public static BottomSheetDialog showVideoImageTypeDialog(Activity activity, View.OnClickListener onClickListener) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetEdit);

        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_video_image, null);
        TextView tvCamera = inflate.findViewById(R.id.tv_camera);
        TextView tvImageSelect = inflate.findViewById(R.id.tv_image_select);
        TextView tvVideo = inflate.findViewById(R.id.tv_video);
        TextView tvVideoSelect = inflate.findViewById(R.id.tv_video_select);
        TextView tvCancle = inflate.findViewById(R.id.tv_cancle);

        // Four choices and cancel share one listener and are told apart by view id.
        tvCamera.setOnClickListener(onClickListener);
        tvImageSelect.setOnClickListener(onClickListener);
        tvVideo.setOnClickListener(onClickListener);
        tvVideoSelect.setOnClickListener(onClickListener);
        tvCancle.setOnClickListener(onClickListener);

        bottomSheetDialog.setContentView(inflate);
        return bottomSheetDialog;
    }


}
