/*
 * Maps a file path to a MIME type by its extension, using a flat table of extension and type pairs
 * that getFileType scans two entries at a time.
 */
package com.lorbera.framework.utils;

import java.util.Locale;

public class FileUtils {

    /**
     * Even slots hold lower-case extensions and the slot after each holds its type, so a new pair
     * must keep that order.
     */
    private static final String[] TYPES = {
            "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
            "bmp", "image/bmp", "webp", "image/webp", "mp4", "video/mp4", "3gp", "video/3gpp",
            "mov", "video/quicktime", "avi", "video/x-msvideo", "mkv", "video/x-matroska",
            "pdf", "application/pdf", "zip", "application/zip", "doc", "application/msword",
            "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "xls", "application/vnd.ms-excel",
            "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "txt", "text/plain"};

    /**
     * The MIME type for the path's extension, e.g. "a/b.pdf" gives "application/pdf"; unknown or
     * missing extensions give "application/octet-stream".
     */
    public static String getFileType(String path) {
        // The text after the last dot is the extension. With no dot, the whole path is used and
        // usually misses, and "a.b/c" gives "b/c".
        String ext = path == null ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        for (int i = 0; i < TYPES.length; i += 2) {
            if (TYPES[i].equals(ext)) return TYPES[i + 1];
        }
        return "application/octet-stream";
    }
}
