// Stand-in for SmartRefreshLayout 1.x RefreshFooter: the view shown below the content while pulled up and loading.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Shows whether all data is loaded; returns true when the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
