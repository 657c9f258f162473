/*
 * Holds a name and a list of per-dimension labels, and both can be replaced through setters. isAny
 * checks each label against the empty label and the toolbar's any-labels.
 */
package com.brabeza.filter;

import java.util.ArrayList;

/**
 * A named filter selection: the label of each dimension's list
 */
public class FilterState {
    private String name;
    private ArrayList<String> labels;

    public FilterState(String name, ArrayList<String> labels) {
        this.name = name;
        this.labels = labels;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public String getDescription() {
        // The list prints in its standard bracket form, as in "Mine [status = 2, ]".
        return name + " " + labels;
    }

    /**
     * @return true when no dimension is restricted
     */
    public boolean isAny() {
        // An empty labels list also counts as unrestricted. Any label outside these six values
        // returns false at once.
        for (String label : labels) {
            if (!label.isEmpty() && !label.equals(FilterToolBar.anyStatus) && !label.equals(FilterToolBar.anyType)
                    && !label.equals(FilterToolBar.anyDate) && !label.equals(FilterToolBar.anyLevel)
                    && !label.equals(FilterToolBar.anyResource)) {
                return false;
            }
        }
        return true;
    }
}
