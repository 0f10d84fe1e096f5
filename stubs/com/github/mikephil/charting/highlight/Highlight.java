// Stand-in for MPAndroidChart's Highlight: which value of the chart is picked.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float mX, mY;

    public Highlight(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
