/*
 * Reacts to the date box by calling the toolbar's applyDateRange with an empty label and null.
 */
package com.brabeza.filter;

/**
 * Applies the date box's choice
 */
public class DateFilterAction extends FilterAction {
    public DateFilterAction(FilterToolBar bar, String label) {
        super(bar, label);
    }

    void apply() {
        bar.applyDateRange("", null);
    }
}
