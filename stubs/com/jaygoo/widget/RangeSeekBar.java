// Stand-in for RangeSeekBar (range mode): two thumbs on a 0..100 track; setProgress and drags report both values.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    /**
     * The range is fixed at 0 to 100 in this stub, unlike RangeSeekBar, whose setRange and layout
     * attributes can change it. Values outside the range are clamped by set.
     */
    private final float mMin = 0, mMax = 100;
    private float mLeft = mMin, mRight = mMax;
    private DecimalFormat mFormat;
    private OnRangeChangedListener mListener;
    private boolean mDraggingLeft;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp = getResources().getDisplayMetrics().density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Only View receives attrs here. This stub reads none of the bar's own layout attributes,
     * unlike RangeSeekBar, which takes its range and look from them.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * mDp);
    }

    /** Puts the thumbs at left and right (kept within the range and in order); the listener hears of it. */
    public void setProgress(float leftValue, float rightValue) {
        set(leftValue, rightValue, false);
    }

    /** Pattern of the value text shown above each thumb, e.g. "0" for whole numbers. */
    public void setIndicatorTextDecimalFormat(String pattern) {
        mFormat = new DecimalFormat(pattern);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    private void set(float left, float right, boolean fromUser) {
        mLeft = Math.max(mMin, Math.min(left, mMax));
        mRight = Math.max(mLeft, Math.min(right, mMax));
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeft, mRight, fromUser);
        }
    }

    private float pad() {
        return 16 * mDp;
    }

    private float x(float value) {
        return pad() + (value - mMin) / (mMax - mMin) * (getWidth() - 2 * pad());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (48 * mDp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 2 / 3f, l = x(mLeft), r = x(mRight);
        mPaint.setStrokeWidth(3 * mDp);
        mPaint.setColor(0xFFD7D7D7);
        canvas.drawLine(pad(), y, getWidth() - pad(), y, mPaint);
        mPaint.setColor(0xFF4B84FF);
        canvas.drawLine(l, y, r, y, mPaint);
        canvas.drawCircle(l, y, 8 * mDp, mPaint);
        canvas.drawCircle(r, y, 8 * mDp, mPaint);
        mPaint.setColor(0xFF333333);
        canvas.drawText(text(mLeft), l, y - 12 * mDp, mPaint);
        canvas.drawText(text(mRight), r, y - 12 * mDp, mPaint);
    }

    private String text(float value) {
        return mFormat != null ? mFormat.format(value) : String.valueOf(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float width = getWidth() - 2 * pad();
        float value = width <= 0 ? mMin : mMin + (e.getX() - pad()) / width * (mMax - mMin);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the touch is dragged.
                mDraggingLeft = Math.abs(value - mLeft) < Math.abs(value - mRight) || (value < mLeft);
                if (mListener != null) mListener.onStartTrackingTouch(this, mDraggingLeft);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDraggingLeft) {
                    set(Math.min(value, mRight), mRight, true);
                } else {
                    set(mLeft, Math.max(value, mLeft), true);
                }
                if (e.getActionMasked() != MotionEvent.ACTION_MOVE && mListener != null) {
                    mListener.onStopTrackingTouch(this, mDraggingLeft);
                }
                if (e.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                break;
        }
        return true;
    }
}
