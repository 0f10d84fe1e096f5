package com.sx.edu.xabmanage.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbera.framework.net.HttpNewComponent;
import com.lorbera.framework.utils.FileUtils;

import java.io.File;

/**
 * Downloads a file through HttpNewComponent and opens it with an app of the platform.
 */
public class DownloadHelper {

    /**
     * Saves url under fileName (its last path part; the url's when empty) in Download/xabEducation
     * when publicDir is set, else in the app's own download folder. The context is the request
     * tag, so leaving the screen cancels the transfer. type names the kind of download ("1": a
     * file to view) and is handed on unchanged to openFile by the callers.
     */
    public static void startDownloadFileType(Context context, boolean publicDir, String type, String fileName, String url, HttpNewComponent.DownloadCallback callback) {
        File dir = publicDir ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "xabEducation")
                : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String name = TextUtils.isEmpty(fileName) ? url : fileName;
        HttpNewComponent.download(context, url, new File(dir, name.substring(name.lastIndexOf('/') + 1)), callback);
    }

    /**
     * Opens the downloaded file with ACTION_VIEW and the MIME type of its extension; without an
     * app for that type the user is told where the file was saved.
     */
    public static void openFile(Context context, String type, String url, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), FileUtils.getFileType(file.getPath()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "暂不支持查看此文件类型,该文件已经下载至" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }
}
