// Stand-in for MPAndroidChart's AxisBase: an axis's range, label count and spacing, label text size and formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    /** The range the chart draws, worked out by calculate() from the data unless set. */
    public float mAxisMinimum, mAxisMaximum;
    /** The values that get labels, worked out by calculate(). */
    public float[] mEntries = new float[0];
    private boolean mCustomAxisMin, mCustomAxisMax, mForceLabels;
    private int mLabelCount = 6;
    private float mGranularity, mTextSize = 10f;
    private IAxisValueFormatter mValueFormatter;

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /** Smallest step between labels; ignored when the count is forced. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    /** force: exactly count labels, evenly spread from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    /** In dp. */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter != null ? mValueFormatter
                : (value, axis) -> value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    public String getFormattedLabel(int index) {
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    /** Sets the range from the data where it was not set, and the label values within it. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomAxisMin) mAxisMinimum = dataMin;
        if (!mCustomAxisMax) mAxisMaximum = dataMax;
        if (mAxisMaximum <= mAxisMinimum) mAxisMaximum = mAxisMinimum + 1;
        // Labels here are spread evenly by range/(count-1) from the minimum, e.g. 0..50 with 6
        // labels gives 0, 10, 20, 30, 40, 50. MPAndroidChart rounds the step to a round number
        // and, on a y axis, pads the range above and below.
        float range = mAxisMaximum - mAxisMinimum, step = range / (mLabelCount - 1);
        if (!mForceLabels && mGranularity > 0) {
            step = Math.max(step, mGranularity);
        }
        int n = mForceLabels ? mLabelCount : (int) Math.floor(range / step + 1e-4) + 1;
        mEntries = new float[n];
        for (int i = 0; i < n; i++) {
            mEntries[i] = mAxisMinimum + i * step;
        }
    }
}
