package com.brabeza;

import java.util.LinkedList;

public class RecentFiltersE {
    /**
     * @return the criteria of the items finished within the last 90 days, today included
     */
    public static LinkedList<FilterCriterion> create() {
        return RelativeIntervalFilters.finishedWithin(90);
    }
}
