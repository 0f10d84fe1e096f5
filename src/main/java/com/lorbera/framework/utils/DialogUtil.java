/*
 * Builds and shows dialogs for one screen from the context given at construction. The loading
 * dialog is created on first show and kept in a field, so later show and close calls reuse the
 * same instance. Confirm and message dialogs are built anew on each call and are not kept. Their
 * buttons close them as AlertDialog does by default, with the callback run on the press.
 */
package com.lorbera.framework.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The dialogs of one screen: a loading dialog (closed by closeDialog), confirm dialogs and message
 * dialogs (closed by their buttons).
 */
public class DialogUtil {

    private final Context mContext;
    /**
     * Null until the first showLoadingDialog; after that it is reused, so its layout and text are
     * built only once.
     */
    private Dialog mLoadingDialog;

    public DialogUtil(Context context) {
        mContext = context;
    }

    /**
     * Shows the loading dialog; it stays until closeDialog. Touching outside does not close it.
     */
    public void showLoadingDialog() {
        // A repeated call while the dialog is showing just calls show again on the same dialog, so
        // there is only ever one loading dialog per instance.
        if (mLoadingDialog == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DensityUtil.dip2px(mContext, 20);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(mContext));
            TextView text = new TextView(mContext);
            text.setText("加载中...");
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
            // The layout is the whole content of the dialog. Back still closes it, because only
            // outside touches are disabled.
            mLoadingDialog = new Dialog(mContext);
            mLoadingDialog.setContentView(layout);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    /**
     * Closes the loading dialog; does nothing when it is not showing.
     */
    public void closeDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showConfirmDialog(String title, String content, Runnable onConfirm) {
        // Uses fixed labels for the confirm and cancel buttons.
        showConfirmDialog(title, content, "确定", "取消", onConfirm);
    }

    /**
     * onConfirm runs only when the confirm button is pressed; cancel just closes the dialog.
     */
    public void showConfirmDialog(String title, String content, String confirmText, String cancelText, final Runnable onConfirm) {
        // A null onConfirm gives a dialog whose confirm button only closes it.
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            onConfirm.run();
                        }
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }

    public void showMsgDialog(String title, String msg) {
        showMsgDialog(title, msg, null);
    }

    /**
     * A message with one button; a null title shows none. With onOk the dialog closes only by that
     * button, and onOk then runs.
     */
    public void showMsgDialog(String title, String msg, final Runnable onOk) {
        // With onOk given, the dialog is not cancelable, which blocks back and outside taps; the
        // button is the only way out, and it runs onOk.
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(onOk == null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onOk != null) {
                            onOk.run();
                        }
                    }
                })
                .show();
    }
}
