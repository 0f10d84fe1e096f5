// Stand-in for FilePicker: starts PickFileActivity, which asks the platform's document picker and answers the caller's request code with the chosen EssFiles.
package com.ess.filepicker;

import android.app.Activity;
import android.content.Intent;

public class FilePicker {
    private final Activity activity;
    private int maxCount = 1;
    private String[] fileTypes = new String[0];
    private int requestCode;

    private FilePicker(Activity activity) {
        this.activity = activity;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity);
    }

    /** Files are chosen by their type (the extensions given to setFileTypes). */
    public FilePicker chooseForMimeType() {
        return this;
    }

    public FilePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePicker setFileTypes(String... fileTypes) {
        this.fileTypes = fileTypes;
        return this;
    }

    public FilePicker requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, PickFileActivity.class)
                .putExtra(PickFileActivity.EXTRA_MAX_COUNT, maxCount)
                .putExtra(PickFileActivity.EXTRA_FILE_TYPES, fileTypes);
        activity.startActivityForResult(intent, requestCode);
    }
}
