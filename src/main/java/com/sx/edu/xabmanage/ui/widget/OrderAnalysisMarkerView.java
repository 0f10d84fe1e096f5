/*
 * Shows a chart marker for a highlighted stacked bar: a title naming the bar's category and five
 * lines with its stacked values, one per satisfaction level. The chart calls refreshContent to
 * fill these views for the highlighted entry, then getOffset to place the marker centred above the
 * point.
 */
package com.sx.edu.xabmanage.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;

public class OrderAnalysisMarkerView extends MarkerView {

    /**
     * Field initializers run after the MarkerView constructor has inflated the layout, so these
     * lookups find its views.
     */
    private TextView title = findViewById(R.id.title);

    private TextView textView1 = findViewById(R.id.textView1);
    private TextView textView2 = findViewById(R.id.textView2);
    private TextView textView3 = findViewById(R.id.textView3);
    private TextView textView4 = findViewById(R.id.textView4);
    private TextView textView5 = findViewById(R.id.textView5);

    private MPPointF mOffset;

    public OrderAnalysisMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }


    // refresh callbacks (e.g. update content on every highlight-event)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String text = "";
        // The x position is matched as the string CommonUtils.formatFloat returns for it. Only "0"
        // to "4" pick one of five category labels; anything else blanks the title.
        switch (CommonUtils.formatFloat(e.getX())) {
            case "0":
                text = "整体";
                break;
            case "1":
                text = "口味";
                break;
            case "2":
                text = "价格";
                break;
            case "3":
                text = "营养";
                break;
            case "4":
                text = "菜品";
                break;
            default:
                text = "";
                break;
        }
        title.setText(text);
        BarEntry barEntry = (BarEntry) e;
        if (barEntry.getYVals() != null && barEntry.getYVals().length > 0) {
            try {
                // Segments are shown in reverse order: stack index 0 goes to textView5 and index 4
                // to textView1. With fewer than five values, the out-of-range read throws, the
                // catch swallows it, and lines from that index on keep their earlier text.
                textView5.setText("很满意：" + CommonUtils.formatFloat(barEntry.getYVals()[0]));
                textView4.setText("满意：" + CommonUtils.formatFloat(barEntry.getYVals()[1]));
                textView3.setText("一般：" + CommonUtils.formatFloat(barEntry.getYVals()[2]));
                textView2.setText("不满意：" + CommonUtils.formatFloat(barEntry.getYVals()[3]));
                textView1.setText("很不满意：" + CommonUtils.formatFloat(barEntry.getYVals()[4]));
            } catch (Exception exception) {
            }

        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Built on first use and then reused, so it keeps the size the marker had then; a 200×80
        // marker gets (-100, -80).
        if (mOffset == null) {
            // center the marker horizontally, above the highlighted point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }

        return mOffset;
    }
}
