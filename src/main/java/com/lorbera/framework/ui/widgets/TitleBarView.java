/*
 * Builds its four child views in code in the constructor, sized from the title_height dimension,
 * and offers setters that change their text, image, colour, listener or visibility. Children are
 * added in the order back, title, right button, line. A FrameLayout draws later children on top,
 * so the line lies over anything it crosses at the bottom.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorbera.framework.R;

/**
 * The screen's title bar: a back button on the left, the title in the middle, an optional text
 * button on the right and a dividing line along the bottom. Its height is at least title_height.
 */
public class TitleBarView extends FrameLayout {

    private final ImageView mBack;
    private final TextView mTitle;
    private final TextView mRight;
    private final View mLine;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // title_height is read in pixels and used both as the minimum height and as the width of
        // the square back button.
        int height = getResources().getDimensionPixelSize(R.dimen.title_height);
        setMinimumHeight(height);

        mBack = new ImageView(context);
        mBack.setImageResource(R.drawable.titlebar_left);
        mBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A quarter of the height on each side leaves the middle half for the icon: if
        // title_height is 144 px, pad is 36 and the icon area is 72 px.
        int pad = height / 4;
        mBack.setPadding(pad, pad, pad, pad);
        // The back button is as wide as the height, fills the bar's height and sits at the start
        // edge.
        addView(mBack, new LayoutParams(height, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.text_default_color));
        mTitle.setSingleLine(true);
        // The title centers on the whole bar, not on the space between the buttons, and stays on
        // one line, so a long title can run under them.
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRight = new TextView(context);
        mRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRight.setTextColor(ContextCompat.getColor(context, R.color.text_default_color));
        mRight.setGravity(Gravity.CENTER);
        mRight.setPadding(pad, 0, pad, 0);
        // The right button stays hidden until setRightText gives it text.
        mRight.setVisibility(GONE);
        addView(mRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        mLine = new View(context);
        mLine.setBackgroundColor(0xFFE5E5E5);
        // A 1 px line along the bottom; setDivingLineVisibility can hide it.
        addView(mLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setBackImageView(int resId) {
        mBack.setImageResource(resId);
    }

    public void setBackVisibility(int visibility) {
        mBack.setVisibility(visibility);
    }

    public void setOnBackListener(OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    /**
     * Sets the bar's height in pixels (padding included).
     */
    public void setTitleBarHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the bar has layout params, for example before it is added to a parent, this call
        // changes nothing.
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    /**
     * Shows the right-hand text button with this text and click listener.
     */
    public void setRightText(String text, OnClickListener listener) {
        mRight.setText(text);
        mRight.setOnClickListener(listener);
        mRight.setVisibility(VISIBLE);
    }

    public TextView getRightTextView() {
        return mRight;
    }

    public void setDivingLineVisibility(int visibility) {
        mLine.setVisibility(visibility);
    }
}
