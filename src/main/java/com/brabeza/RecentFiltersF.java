package com.brabeza;

import java.util.LinkedList;

public class RecentFiltersF {
    /**
     * @return the criteria of the items finished within the last 365 days, today included
     */
    public static LinkedList<FilterCriterion> create() {
        return RelativeIntervalFilters.finishedWithin(365);
    }
}
