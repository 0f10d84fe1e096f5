// Stand-in for SmartRefreshLayout 1.x ClassicsFooter: a line of text under the list saying whether more can be loaded.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setNoMoreData(false);
    }

    /** Size of the arrow beside the text, in dp; this footer draws text only. */
    public ClassicsFooter setDrawableSize(float dp) {
        // The size is ignored in this stub, unlike ClassicsFooter, which resizes its arrow and
        // progress drawables.
        return this;
    }

    public ClassicsFooter setTextSizeTitle(int unit, float size) {
        setTextSize(unit, size);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }
}
