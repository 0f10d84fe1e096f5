/*
 * Builds a calendar relative to now; add rolls across month ends, and a negative count moves
 * forward.
 */
package com.lorbera.framework.utils;

import java.util.Calendar;

public class DateUtil {

    /**
     * Now, moved back by the given number of days.
     */
    public static Calendar subtractionCalendar(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar;
    }
}
