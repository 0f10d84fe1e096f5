// Stand-in for MPAndroidChart's BarChart: keeps its data and draws it as plain (stacked) bars with axis labels; a tap picks a bar for the marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class BarChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp = getResources().getDisplayMetrics().density;
    private String mNoDataText = "No chart data available.";
    private BarData mData;
    private IMarker mMarker;
    /** Position of the picked bar in the first data set, or -1. */
    private int mPicked = -1;
    private float mXMin, mXMax;
    private boolean mTouchEnabled = true;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * This stub keeps the right axis only for its settings and never draws it, unlike
     * MPAndroidChart, which draws a right axis unless it is disabled.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** When off, taps pick no bar. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setData(BarData data) {
        mData = data;
        mPicked = -1;
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                mXMin = Math.min(mXMin, set.getEntryForIndex(i).getX());
                mXMax = Math.max(mXMax, set.getEntryForIndex(i).getX());
            }
        }
    }

    public BarData getData() {
        return mData;
    }

    private boolean hasValues() {
        return mData != null && !mData.getDataSets().isEmpty() && mData.getDataSets().get(0).getEntryCount() > 0;
    }

    /** Pixel x of the value x within the plot from left to right. */
    private float px(float x, float left, float right) {
        float half = mData.getBarWidth() / 2;
        return left + (x - mXMin + half) / (mXMax - mXMin + 2 * half) * (right - left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (!hasValues()) {
            mPaint.setColor(0xFF999999);
            mPaint.setTextSize(12 * mDp);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float yMin = 0, yMax = 0;
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        mAxisLeft.calculate(yMin, yMax);
        float left = 40 * mDp, right = getWidth() - 8 * mDp, top = 8 * mDp, bottom = getHeight() - 20 * mDp;
        float scale = (bottom - top) / (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum);
        float base = mAxisLeft.mAxisMinimum;
        // Labels of the left axis.
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setColor(0xFF666666);
        mPaint.setTextSize(mAxisLeft.getTextSize() * mDp);
        for (int i = 0; i < mAxisLeft.mEntries.length; i++) {
            canvas.drawText(mAxisLeft.getFormattedLabel(i), left - 4 * mDp, bottom - (mAxisLeft.mEntries[i] - base) * scale, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        float half = mData.getBarWidth() / 2;
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = px(e.getX() - half, left, right), r = px(e.getX() + half, left, right);
                float[] stack = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float from = 0;
                for (int k = 0; k < stack.length; k++) {
                    mPaint.setColor(set.getColor(k));
                    canvas.drawRect(l, bottom - (from + stack[k] - base) * scale, r, bottom - (from - base) * scale, mPaint);
                    from += stack[k];
                }
                float barTop = bottom - (e.getY() - base) * scale;
                if (i == mPicked && set.getHighLightColor() != 0) {
                    mPaint.setColor(set.getHighLightColor());
                    canvas.drawRect(l, barTop, r, bottom + base * scale, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize() * mDp);
                    // Value labels are formatted here with the left axis's formatter, while
                    // MPAndroidChart formats them with the data set's own value formatter.
                    canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(e.getY(), mAxisLeft), (l + r) / 2, barTop - 2 * mDp, mPaint);
                }
                mPaint.setColor(0xFF666666);
                mPaint.setTextSize(mXAxis.getTextSize() * mDp);
                // This stub draws one x label under every bar of every set, while MPAndroidChart
                // places x labels at the steps the axis works out itself.
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(e.getX(), mXAxis), (l + r) / 2, getHeight() - 4 * mDp, mPaint);
            }
        }
        if (mPicked >= 0 && mMarker != null) {
            BarEntry e = mData.getDataSets().get(0).getEntryForIndex(mPicked);
            mMarker.refreshContent(e, new Highlight(e.getX(), e.getY()));
            mMarker.draw(canvas, px(e.getX(), left, right), bottom - (e.getY() - base) * scale);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasValues() || !mTouchEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mData.isHighlightEnabled()) {
            // A tap on a bar picks it, a second tap or a tap beside the bars lets it go.
            BarDataSet set = mData.getDataSets().get(0);
            float half = mData.getBarWidth() / 2, left = 40 * mDp, right = getWidth() - 8 * mDp;
            int hit = -1;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                if (event.getX() >= px(x - half, left, right) && event.getX() <= px(x + half, left, right)) {
                    hit = i;
                }
            }
            // Only bars of the first data set can be picked in this stub, while MPAndroidChart can
            // highlight a bar of any set.
            mPicked = hit == mPicked ? -1 : hit;
            invalidate();
            performClick();
        }
        return true;
    }
}
