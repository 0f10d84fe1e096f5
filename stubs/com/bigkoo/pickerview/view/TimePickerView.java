// Stand-in for Android-PickerView's TimePickerView: year-to-second wheels kept within a date range; submit reports the Date.
package com.bigkoo.pickerview.view;

import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};

    private final WheelView[] wheels = new WheelView[6];
    /** The value of each wheel's first item. */
    private final int[] lows = new int[6];
    private final Calendar date = Calendar.getInstance();
    private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
    private boolean positioning;

    public TimePickerView(PickerOptions options) {
        super(options);
        // Without a range, years 1900 to 2100 can be picked.
        start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        if (options.startDate != null) start.setTimeInMillis(options.startDate.getTimeInMillis());
        if (options.endDate != null) end.setTimeInMillis(options.endDate.getTimeInMillis());
        ViewGroup box = wheelBox("timepicker");
        for (int i = 0; i < 6; i++) {
            wheels[i] = wheel(box, IDS[i], options.type[i]);
            wheels[i].setLabel(options.labels != null ? options.labels[i] : null);
            wheels[i].isCenterLabel(options.isCenterLabel);
            final int field = i;
            wheels[i].setOnItemSelectedListener(index -> onWheel(field, index));
        }
        setDate(options.date);
    }

    /** Moves the wheels to c (now when null), kept within the range. */
    public void setDate(Calendar c) {
        date.setTimeInMillis(c != null ? c.getTimeInMillis() : System.currentTimeMillis());
        date.set(Calendar.MILLISECOND, 0);
        update();
    }

    private void onWheel(int i, int index) {
        if (positioning) {
            return;
        }
        int day = date.get(Calendar.DAY_OF_MONTH);
        // A day past the end of the newly chosen month becomes that month's last day.
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(FIELDS[i], lows[i] + index);
        if (FIELDS[i] != Calendar.DAY_OF_MONTH) {
            date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        update();
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date.getTime());
        }
    }

    /** Keeps date within the range and gives each wheel the values allowed beside the ones above it. */
    private void update() {
        if (date.before(start)) date.setTimeInMillis(start.getTimeInMillis());
        if (date.after(end)) date.setTimeInMillis(end.getTimeInMillis());
        positioning = true;
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int f = FIELDS[i], v = date.get(f);
            int lo = atStart ? start.get(f) : date.getActualMinimum(f);
            int hi = atEnd ? end.get(f) : date.getActualMaximum(f);
            List<String> texts = new ArrayList<>();
            for (int n = lo; n <= hi; n++) {
                texts.add(String.valueOf(f == Calendar.MONTH ? n + 1 : n));
            }
            lows[i] = lo;
            wheels[i].setItems(texts);
            wheels[i].setCurrentItem(v - lo);
            atStart &= v == start.get(f);
            atEnd &= v == end.get(f);
        }
        positioning = false;
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(date.getTime(), clickView);
        }
    }
}
