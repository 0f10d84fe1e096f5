/*
 * Draws a grey full ring and, over it, a round-capped arc whose sweep is progress over max. Each
 * setter stores its value and calls invalidate, so the next onDraw uses it. setProgressShader
 * swaps a gradient or other shader into the arc paint.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top in proportion to progress / max.
 */
public class CircleProgress extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mRingProgressColor = 0xFF8FB3FF;
    private int mMaxProgress = 100;
    private int mProgress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 10 dp turned into pixels, for example 30 px at density 3.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(0xFFE8EEF8);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(mRingProgressColor);
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getRingProgressColor() {
        return mRingProgressColor;
    }

    /**
     * Paints the filled part of the ring with shader instead of the plain ring colour.
     */
    public void setProgressShader(Shader shader) {
        mProgressPaint.setShader(shader);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The ring fits the smaller side, anchored at the top left. It is inset by half the stroke
        // so the stroke is not clipped at the edges.
        mRect.set(half, half, size - half, size - half);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        // Nothing is drawn over the ring when progress is zero or max is zero or less, which also
        // avoids dividing by zero.
        if (mMaxProgress > 0 && mProgress > 0) {
            // Starting at -90 puts the start of the arc at the top. With max 100 and progress 30
            // the sweep is 108 degrees, and progress above max is capped at a full circle.
            canvas.drawArc(mRect, -90, 360f * Math.min(mProgress, mMaxProgress) / mMaxProgress, false, mProgressPaint);
        }
    }
}
