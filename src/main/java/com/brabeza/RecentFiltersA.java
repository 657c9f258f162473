package com.brabeza;

import java.util.LinkedList;

public class RecentFiltersA {
    /**
     * @return the criteria of the items finished today
     */
    public static LinkedList<FilterCriterion> create() {
        return RelativeIntervalFilters.finishedWithin(1);
    }
}
