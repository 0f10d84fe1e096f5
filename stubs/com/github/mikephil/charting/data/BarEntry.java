// Stand-in for MPAndroidChart's BarEntry: a stacked bar at x; its y is the sum of the stack.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] mYVals;

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
    }

    private static float sum(float[] vals) {
        float s = 0;
        if (vals != null) {
            for (float v : vals) s += v;
        }
        return s;
    }

    public float[] getYVals() {
        return mYVals;
    }
}
