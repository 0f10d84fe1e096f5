// Stand-in for Android-PickerView's WheelView: a column of items around a current one; a tap or a drag picks another.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int current;
    private OnItemSelectedListener listener;
    private String label;
    private boolean centerLabel = true;
    private float lineSpacing = 1.6f;
    private int visibleCount = 9, colorCenter = 0xFF2A2A2A, colorOut = 0xFFA8A8A8;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The texts shown; the current item stays where it is, within the new count. */
    public void setItems(List<String> texts) {
        items = texts;
        current = Math.max(0, Math.min(current, items.size() - 1));
        invalidate();
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItemText(int index) {
        return items.get(index);
    }

    public int getCurrentItem() {
        return current;
    }

    /** Makes index (kept within the items) current; the listener hears of it when it changes. */
    public void setCurrentItem(int index) {
        index = Math.max(0, Math.min(index, items.size() - 1));
        if (index == current) {
            return;
        }
        current = index;
        invalidate();
        // Calling the listener here is this stub's own. The library's WheelView only moves and
        // redraws in setCurrentItem, and reports a selection when a scroll comes to rest.
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void isCenterLabel(boolean isCenterLabel) {
        centerLabel = isCenterLabel;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = multiplier;
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count;
    }

    public void setTextColorCenter(int color) {
        colorCenter = color;
    }

    public void setTextColorOut(int color) {
        colorOut = color;
    }

    private float itemHeight() {
        // At least the text size: a host that measures no fonts (Robolectric) gives a font spacing of 0.
        return Math.max(paint.getFontSpacing(), paint.getTextSize()) * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * visibleCount), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), centerY = getHeight() / 2f;
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int k = -visibleCount / 2; k <= visibleCount / 2; k++) {
            int i = current + k;
            if (i < 0 || i >= items.size()) {
                continue;
            }
            boolean labelled = label != null && (!centerLabel || k == 0);
            paint.setColor(k == 0 ? colorCenter : colorOut);
            canvas.drawText(items.get(i) + (labelled ? label : ""), getWidth() / 2f, centerY + k * h + baseline, paint);
        }
        paint.setColor(colorOut);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float moved = downY - e.getY();
            // A drag moves by the rows dragged over; a tap picks the row tapped.
            float rows = Math.abs(moved) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    ? moved / itemHeight() : (e.getY() - getHeight() / 2f) / itemHeight();
            // Unlike the library's wheel, there is no fling or scroll animation: the item changes
            // at once when the finger lifts.
            setCurrentItem(current + Math.round(rows));
            performClick();
        }
        return true;
    }
}
