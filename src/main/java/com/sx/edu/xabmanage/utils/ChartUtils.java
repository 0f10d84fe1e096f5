package com.sx.edu.xabmanage.utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;

/**
 * Common set-up of the app's charts.
 */
public class ChartUtils {

    /**
     * One x label per bar for count bars; touchEnabled lets a tap pick a bar (and
     * show the marker).
     */
    public static void initBarChart(BarChart chart, int count, boolean touchEnabled) {
        chart.setTouchEnabled(touchEnabled);
        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(count, false);
    }
}
