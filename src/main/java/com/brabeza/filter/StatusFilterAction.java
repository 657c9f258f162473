package com.brabeza.filter;

import com.brabeza.DataItem;

/**
 * Index 0 of the status box is "any", index i is status i
 */
public class StatusFilterAction extends FilterAction {
    public StatusFilterAction(FilterToolBar bar, String label) {
        super(bar, label);
    }

    void apply() {
        int index = FilterToolBar.statusBoxOf(bar).getSelectedIndex();
        FilterToolBar.updateSelectionOf(bar, FilterDimension.STATUS, index > 0 ? equalTo(DataItem.STATUS, index) : null);
    }
}
