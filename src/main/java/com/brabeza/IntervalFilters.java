package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

public class IntervalFilters {
    /**
     * @return the criteria of the items whose start..finish overlaps start..end
     */
    public static LinkedList<FilterCriterion> create(Date start, Date end) {
        return FilterCriterion.listOf(new FilterCriterion(DataItem.START, Operator.BETWEEN, null, end, true),
                new FilterCriterion(DataItem.FINISH, Operator.BETWEEN, start, null, true));
    }
}
