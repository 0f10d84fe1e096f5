/*
 * Stateless formatting and file helpers for screens: date and number text, image URL building,
 * file-kind checks through the extension table in FileUtils, saving a bitmap as a cache file and
 * trimming stamped file names. The number formats use Locale.US, so the decimal point is always a
 * dot whatever the device language.
 */
package com.lorbera.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorbera.framework.config.BaseRequestConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CommonUtils {

    /**
     * "2024-01-02T08:30:00" gives "2024-01-02 08:30:00"; null gives "".
     */
    public static String dateRemoveT(String date) {
        return date == null ? "" : date.replace("T", " ");
    }

    /**
     * A server path such as "/img/a.jpg" is put behind the media host; a full URL or an empty
     * value is returned as given.
     */
    public static String getImageUrl(String path) {
        // This is a prefix test, so "https" also counts as a full URL, and null comes back as
        // null.
        if (TextUtils.isEmpty(path) || path.startsWith("http")) return path;
        return BaseRequestConst.IMAGE_URL + path;
    }

    /**
     * One decimal place, e.g. 8.5 gives "8.5" and 36 gives "36.0".
     */
    public static String formatDouble1(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * Up to two decimals without trailing zeros, e.g. 2f gives "2" and 2.5f gives "2.5".
     */
    public static String formatFloat(float value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    public static boolean checkFileImage(String path) {
        // Decided by the extension alone through FileUtils.getFileType. For example, "a/b.PNG"
        // gives "image/png" and so true, while a path without a known extension gives false.
        return FileUtils.getFileType(path).startsWith("image/");
    }

    public static boolean checkFileVideo(String path) {
        return FileUtils.getFileType(path).startsWith("video/");
    }

    /**
     * Writes the bitmap as PNG to the cache directory under name + ".png" and returns that file.
     */
    public static File bitmapToFile(Context context, Bitmap bitmap, String name) {
        // A second call with the same name overwrites the earlier file in the cache directory.
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure is only printed and the file is still returned, so the caller may
            // get a missing or partial file.
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The file name without its folders and without a leading date/time stamp, e.g.
     * "/doc/20240102093000_plan.doc" gives "plan.doc".
     */
    public static String removeDatePrefix(String name) {
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        // Only one stamp of 8 to 17 digits followed by _ or - is removed, so "2024_plan.doc" keeps
        // its 4-digit prefix.
        return fileName.replaceFirst("^\\d{8,17}[_-]", "");
    }

    /**
     * A byte count as text, e.g. 512 gives "512B" and 1536 gives "1.50KB".
     */
    public static String size(long bytes) {
        if (bytes < 1024) return bytes + "B";
        String[] units = {"KB", "MB", "GB"};
        double value = bytes / 1024.0;
        int i = 0;
        // Divides until the value is under 1024 or the unit reaches GB. For example, 3 times 1024
        // to the fourth bytes shows as "3072.00GB".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}
