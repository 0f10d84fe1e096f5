// Stand-in for SmartRefreshLayout 1.x RefreshLayout: the layout as handed to creators and listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Colour resources; the first is the background of the header and footer. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
