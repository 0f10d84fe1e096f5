// Stand-in for MPAndroidChart's BarDataSet: the bars of one series with their colours and value text.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> mEntries;
    private int[] mColors = {0xFF8CEAFF};
    private boolean mDrawValues = true;
    private float mValueTextSize = 17f;
    private int mValueTextColor = 0xFF000000, mHighLightColor = 0x80000000;

    /** label names the series in a legend, which this chart does not draw. */
    public BarDataSet(List<BarEntry> yVals, String label) {
        mEntries = yVals;
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    /** Colour of stack segment index (the colours repeat). */
    public void setColors(int... colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    /** Drawn over a picked bar; 0 leaves it untinted. */
    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }
}
