package com.sx.edu.xabmanage.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit that would leave more than digitsAfterDot digits after the decimal point.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final int digitsAfterDot;

    public DecimalDigitsInputFilter(int digitsAfterDot) {
        this.digitsAfterDot = digitsAfterDot;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        return dot >= 0 && result.length() - dot - 1 > digitsAfterDot ? "" : null;
    }
}
