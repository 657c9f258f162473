package com.brabeza;

import java.util.LinkedList;

public class RecentFiltersD {
    /**
     * @return the criteria of the items finished within the last 30 days, today included
     */
    public static LinkedList<FilterCriterion> create() {
        return RelativeIntervalFilters.finishedWithin(30);
    }
}
