package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

public class DateFieldFilters {
    /**
     * @param field DataItem.START or DataItem.FINISH
     * @return the criteria of the items whose date field lies from start to end
     */
    public static LinkedList<FilterCriterion> create(int field, Date start, Date end) {
        return FilterCriterion.listOf(new FilterCriterion(field, Operator.BETWEEN, start, end, true));
    }
}
