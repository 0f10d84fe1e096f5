// Stand-in for Android-PickerView's BasePickerView: a dialog holding a title bar (or the caller's own layout) and wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final LinearLayout contentContainer;
    protected final Dialog dialog;
    /** The view whose click confirmed the choice, handed to the app's listener. */
    protected View clickView;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context c = options.context;
        contentContainer = new LinearLayout(c);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        if (options.layoutRes == 0) {
            // Default title bar; its views are tagged btnCancel, tvTitle and btnSubmit.
            LinearLayout bar = new LinearLayout(c);
            bar.setBackgroundColor(options.bgColorTitle);
            bar.addView(text("btnCancel", options.textContentCancel, options.textColorCancel));
            TextView title = text("tvTitle", options.textContentTitle, options.textColorTitle);
            title.setGravity(Gravity.CENTER);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(text("btnSubmit", options.textContentConfirm, options.textColorConfirm));
            bar.findViewWithTag("btnCancel").setOnClickListener(v -> dismiss());
            bar.findViewWithTag("btnSubmit").setOnClickListener(v -> {
                clickView = v;
                returnData();
                dismiss();
            });
            contentContainer.addView(bar);
        } else {
            View custom = LayoutInflater.from(c).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            options.customListener.customLayout(custom);
        }
        // This stub always shows the picker in a Dialog, whereas the library's picker uses a
        // Dialog only when isDialog is set and otherwise adds its view to the activity's window.
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentContainer);
    }

    private TextView text(String tag, String text, int color) {
        TextView v = new TextView(mPickerOptions.context);
        int pad = (int) (12 * v.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        v.setTag(tag);
        v.setText(text);
        v.setTextColor(color);
        return v;
    }

    private int id(String name) {
        Context c = mPickerOptions.context;
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    /** The row the wheels go in: the custom layout's view with that id name, else a new row. */
    protected ViewGroup wheelBox(String idName) {
        int id = id(idName);
        View box = id == 0 ? null : contentContainer.findViewById(id);
        if (box instanceof ViewGroup) {
            return (ViewGroup) box;
        }
        LinearLayout row = new LinearLayout(mPickerOptions.context);
        contentContainer.addView(row);
        return row;
    }

    /** The wheel with that id name in box, else a new one added to box; either way tagged with the name. */
    protected WheelView wheel(ViewGroup box, String idName, boolean shown) {
        int id = id(idName);
        View found = id == 0 ? null : box.findViewById(id);
        WheelView w;
        if (found instanceof WheelView) {
            w = (WheelView) found;
        } else {
            w = new WheelView(mPickerOptions.context);
            box.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        w.setTag(idName);
        w.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        w.setItemsVisibleCount(mPickerOptions.itemsVisibleCount);
        w.setTextColorCenter(mPickerOptions.textColorCenter);
        w.setTextColorOut(mPickerOptions.textColorOut);
        w.setVisibility(shown ? View.VISIBLE : View.GONE);
        return w;
    }

    /** Hands the current choice to the app's listener, as the submit button does. */
    public abstract void returnData();

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(mPickerOptions.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setKeyBackCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
