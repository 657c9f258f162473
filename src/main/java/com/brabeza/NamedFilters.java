package com.brabeza;

import java.util.LinkedList;

public class NamedFilters {
    /**
     * @return the list that the model keeps under that label, or null
     */
    public static LinkedList<FilterCriterion> create(String name, ProjectModel model) {
        return model.getFilter(name);
    }
}
