package com.brabeza.filter;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarUtil {
    /**
     * Sets the time of day to 00:00:00.000 and, when toMonth, the day to the 1st of the month
     */
    public static void truncate(GregorianCalendar cal, boolean toMonth) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (toMonth) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * @param month 0 (January) to 11
     * @return the quarter, 1 to 4
     */
    public static int quarterOf(int month) {
        return month / 3 + 1;
    }
}
