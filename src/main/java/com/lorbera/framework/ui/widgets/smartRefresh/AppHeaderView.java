/*
 * A TextView used as the refresh header: centered 12 sp grey text with 16 dp padding on every
 * side, showing a fixed refreshing message.
 */
package com.lorbera.framework.ui.widgets.smartRefresh;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The app's pull-down header of every SmartRefreshLayout: one line of text above the list.
 */
public class AppHeaderView extends TextView implements RefreshHeader {

    public AppHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(getResources().getColor(R.color.text_default_color_gray));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setText("正在刷新...");
    }

    @Override
    public View getView() {
        // Returns itself, so the header view is this TextView.
        return this;
    }
}
