package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

public class DateSpanFilters {
    /**
     * @return the criteria of the items that start and finish from start to end
     */
    public static LinkedList<FilterCriterion> create(Date start, Date end) {
        LinkedList<FilterCriterion> list = DateFieldFilters.create(DataItem.START, start, end);
        list.addAll(DateFieldFilters.create(DataItem.FINISH, start, end));
        return list;
    }
}
