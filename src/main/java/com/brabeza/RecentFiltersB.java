package com.brabeza;

import java.util.LinkedList;

public class RecentFiltersB {
    /**
     * @return the criteria of the items finished within the last 7 days, today included
     */
    public static LinkedList<FilterCriterion> create() {
        return RelativeIntervalFilters.finishedWithin(7);
    }
}
