/*
 * Draws five grey stars, then paints gold over each one, clipped to the part of the rating that
 * falls on that star. setStar clamps the value to 0..5 and redraws.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars in a row, filled from the left up to the rating (a fraction fills part of a star).
 */
public class CustomRatingBar extends View {

    private static final int COUNT = 5;
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mStarCount;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmptyPaint.setColor(0xFFDDDDDD);
        mFillPaint.setColor(0xFFFFB400);
    }

    public void setStar(float star) {
        mStarCount = Math.max(0, Math.min(COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 20 dp unless the parent fixes it. Width is five stars plus four gaps
        // of a quarter height, so a height of 60 gives 300 + 60 = 360 px.
        int h = resolveSize((int) (20 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(resolveSize(h * COUNT + gap(h) * (COUNT - 1), widthMeasureSpec), h);
    }

    private static int gap(int size) {
        return size / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        mStar.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points alternate between the outer radius (half the height) and the inner radius
            // (a fifth of it), every 36 degrees, starting at the top.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? size / 2 : size / 5;
            float x = size / 2 + (float) (r * Math.cos(angle));
            float y = size / 2 + (float) (r * Math.sin(angle));
            if (i == 0) mStar.moveTo(x, y);
            else mStar.lineTo(x, y);
        }
        mStar.close();
        for (int i = 0; i < COUNT; i++) {
            canvas.save();
            // Star i starts at i times (height plus gap), using the same gap as onMeasure.
            canvas.translate(i * (size + gap((int) size)), 0);
            canvas.drawPath(mStar, mEmptyPaint);
            // A rating of 3.5 gives fill 1 for stars 0 to 2, 0.5 for star 3, and a negative value
            // for star 4, so star 4 gets no gold.
            float fill = Math.min(1, mStarCount - i);
            if (fill > 0) {
                // Clipping to the left fraction of the star's box draws a partial star. save and
                // restore undo both the clip and the translate before the next star.
                canvas.clipRect(0, 0, size * fill, size);
                canvas.drawPath(mStar, mFillPaint);
            }
            canvas.restore();
        }
    }
}
