package com.brabeza;

import java.util.LinkedList;

public class ResourceFilters {
    /**
     * @return the criteria of the items of that resource
     */
    public static LinkedList<FilterCriterion> create(String name) {
        return FilterCriterion.listOf(new FilterCriterion(DataItem.RESOURCE, Operator.EQUALS, name, null, true));
    }
}
