package com.brabeza;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import com.brabeza.filter.CalendarUtil;

public class SingleDateFilters {
    /**
     * @return the criteria of the items running on the day of date
     */
    public static LinkedList<FilterCriterion> create(Date date) {
        GregorianCalendar day = new GregorianCalendar();
        day.setTime(date);
        CalendarUtil.truncate(day, false);
        Date start = day.getTime();
        day.add(GregorianCalendar.DAY_OF_YEAR, 1);
        return IntervalFilters.create(start, new Date(day.getTimeInMillis() - 1));
    }
}
