// Stand-in for Bugly's upgrade module (outside service): never finds an upgrade itself; showUpgrade shows a given one in the app's dialog layout.
package com.tencent.bugly.beta;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.bugly.beta.ui.UILifecycleListener;

public class Beta {
    public static int upgradeDialogLayoutId;
    public static UILifecycleListener<UpgradeInfo> upgradeDialogLifecycleListener;

    /** Shows info in a dialog of upgradeDialogLayoutId, which the lifecycle listener fills in onCreate. */
    public static Dialog showUpgrade(Context context, UpgradeInfo info) {
        final View view;
        if (upgradeDialogLayoutId != 0) {
            view = LayoutInflater.from(context).inflate(upgradeDialogLayoutId, null);
        } else {
            TextView text = new TextView(context);
            text.setText("V" + info.versionName);
            view = text;
        }
        final UILifecycleListener<UpgradeInfo> listener = upgradeDialogLifecycleListener;
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        if (listener != null) {
            listener.onCreate(context, view, info);
            dialog.setOnDismissListener(d -> {
                listener.onPause(context, view, info);
                listener.onStop(context, view, info);
                listener.onDestroy(context, view, info);
            });
        }
        dialog.show();
        if (listener != null) {
            listener.onStart(context, view, info);
            listener.onResume(context, view, info);
        }
        return dialog;
    }
}
