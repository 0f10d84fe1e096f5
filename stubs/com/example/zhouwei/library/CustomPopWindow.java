// Stand-in for CustomPopWindow: wraps a PopupWindow; dissmiss() (the library's spelling) closes it.
package com.example.zhouwei.library;

import android.widget.PopupWindow;

public class CustomPopWindow {
    private final PopupWindow mPopupWindow;

    public CustomPopWindow(PopupWindow popupWindow) {
        mPopupWindow = popupWindow;
    }

    public void dissmiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
