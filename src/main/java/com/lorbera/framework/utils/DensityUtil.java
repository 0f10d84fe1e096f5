/*
 * Converts dp to pixels; adding 0.5 before the cast rounds to nearest, so 1dp at density 1.5 gives
 * 2px.
 */
package com.lorbera.framework.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to pixels, rounded: 300dp at density 3 gives 900px.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
