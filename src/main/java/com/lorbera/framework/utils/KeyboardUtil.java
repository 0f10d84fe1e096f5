/*
 * Hides the soft keyboard through InputMethodManager, either for a given view's window or for an
 * activity. The activity form picks a view and passes it to the view form.
 */
package com.lorbera.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * Hides the soft keyboard shown for the window that view belongs to.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the soft keyboard of the activity's focused view, or of its window when nothing has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // The decor view stands in when nothing has focus, so there is still a window token to
        // pass.
        hideSoftKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }
}
