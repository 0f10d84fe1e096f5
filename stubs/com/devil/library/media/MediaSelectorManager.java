// Stand-in for the media selector library: takes photos/videos with the system camera or picks them with the system picker, and hands their local paths to the listener.
package com.devil.library.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.devil.library.media.common.ImageLoader;
import com.devil.library.media.config.DVCameraConfig;
import com.devil.library.media.config.DVListConfig;
import com.devil.library.media.enumtype.DVMediaType;
import com.devil.library.media.listener.OnSelectMediaListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaSelectorManager {
    private static final MediaSelectorManager INSTANCE = new MediaSelectorManager();
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private ImageLoader imageLoader;

    public static MediaSelectorManager getInstance() {
        return INSTANCE;
    }

    /** Kept for the selector's own thumbnails; the system picker shows its own. */
    public void initImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public static DVCameraConfig.Builder getDefaultCameraConfigBuilder() {
        return new DVCameraConfig.Builder();
    }

    public static DVListConfig.Builder getDefaultListConfigBuilder() {
        return new DVListConfig.Builder();
    }

    /** The system camera writes into a new file of this app; its path is handed on when the camera answers OK. */
    public static void openCameraWithConfig(Activity activity, DVCameraConfig config, OnSelectMediaListener listener) {
        boolean video = config.mediaType == DVMediaType.VIDEO;
        File dir = activity.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = activity.getFilesDir();
        dir.mkdirs();
        String ext = video ? ".mp4" : ".jpg";
        File out = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + ext);
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        launch(activity, intent, result -> {
            if (result.getResultCode() != Activity.RESULT_OK) return;
            List<String> paths = new ArrayList<>();
            if (out.length() > 0) {
                paths.add(out.getPath());
            } else if (result.getData() != null && result.getData().getData() != null) {
                String path = localPath(activity, result.getData().getData(), ext);
                if (path != null) paths.add(path);
            }
            if (!paths.isEmpty()) listener.onSelectMedia(paths);
        });
    }

    /** The system picker offers images or videos; at most maxNum chosen items are handed on as local paths. */
    public static void openSelectMediaWithConfig(Activity activity, DVListConfig config, OnSelectMediaListener listener) {
        boolean video = config.mediaType == DVMediaType.VIDEO;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(video ? "video/*" : "image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.multiSelect && config.maxNum > 1);
        launch(activity, intent, result -> {
            Intent data = result.getData();
            if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
            List<Uri> uris = new ArrayList<>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<String> paths = new ArrayList<>();
            for (Uri uri : uris) {
                // The system picker sets no upper limit on how many items can be chosen, so items
                // past maxNum (past the first when multiSelect is off) are dropped here after the
                // choice rather than refused while choosing.
                if (paths.size() >= (config.multiSelect ? config.maxNum : 1)) break;
                String path = localPath(activity, uri, video ? ".mp4" : ".jpg");
                if (path != null) paths.add(path);
            }
            if (!paths.isEmpty()) listener.onSelectMedia(paths);
        });
    }

    /** Starts the intent through the activity's result registry; the one answer goes to the callback. */
    @SuppressWarnings("unchecked")
    private static void launch(Activity activity, Intent intent, ActivityResultCallback<ActivityResult> callback) {
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "media_selector#" + NEXT_KEY.getAndIncrement(), new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    launcher[0].unregister();
                    callback.onActivityResult(result);
                });
        launcher[0].launch(intent);
    }

    /** A file Uri is used in place; a content Uri is copied into the cache under its display name. */
    private static String localPath(Context context, Uri uri, String ext) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String name = String.valueOf(uri.getLastPathSegment());
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) name = cursor.getString(0);
        } catch (Exception ignored) {
        }
        if (name.indexOf('.') < 0) name += ext;
        File dir = new File(context.getCacheDir(), "media/" + System.nanoTime());
        dir.mkdirs();
        File out = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
