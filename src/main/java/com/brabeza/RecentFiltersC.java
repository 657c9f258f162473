package com.brabeza;

import java.util.LinkedList;

public class RecentFiltersC {
    /**
     * @return the criteria of the items finished within the last 14 days, today included
     */
    public static LinkedList<FilterCriterion> create() {
        return RelativeIntervalFilters.finishedWithin(14);
    }
}
