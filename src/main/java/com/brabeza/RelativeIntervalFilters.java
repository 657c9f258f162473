package com.brabeza;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.LinkedList;

public class RelativeIntervalFilters {
    /**
     * @return the criteria of the items whose start..finish overlaps the days of start..end,
     * kept as days from today, so that they follow the day of the test
     */
    public static LinkedList<FilterCriterion> create(Date start, Date end) {
        return FilterCriterion.listOf(new FilterCriterion(DataItem.START, Operator.DAYS_FROM_TODAY, null, daysFromToday(end), true),
                new FilterCriterion(DataItem.FINISH, Operator.DAYS_FROM_TODAY, daysFromToday(start), null, true));
    }

    /**
     * @return the criteria of the items finished within the last days, today included
     */
    static LinkedList<FilterCriterion> finishedWithin(int days) {
        return FilterCriterion.listOf(new FilterCriterion(DataItem.FINISH, Operator.DAYS_FROM_TODAY, 1 - days, 0, true));
    }

    private static int daysFromToday(Date date) {
        return (int) ChronoUnit.DAYS.between(LocalDate.now(), date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }
}
