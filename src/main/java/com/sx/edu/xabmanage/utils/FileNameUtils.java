package com.sx.edu.xabmanage.utils;

/**
 * File names as the server takes them.
 */
public class FileNameUtils {

    /**
     * Cuts the name to at most 45 characters, keeping its extension, e.g. a 60-character
     * "....pdf" keeps its first 41 characters and ".pdf". Null stays null.
     */
    public static String truncateFileNameTo45(String fileName) {
        if (fileName == null || fileName.length() <= 45) {
            return fileName;
        }
        int dot = fileName.lastIndexOf('.');
        String ext = dot > 0 && fileName.length() - dot < 45 ? fileName.substring(dot) : "";
        return fileName.substring(0, 45 - ext.length()) + ext;
    }
}
