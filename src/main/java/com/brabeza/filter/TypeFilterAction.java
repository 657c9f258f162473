package com.brabeza.filter;

import com.brabeza.DataItem;

/**
 * Index 0 of the type box is "any", index i is type i
 */
public class TypeFilterAction extends FilterAction {
    public TypeFilterAction(FilterToolBar bar, String label) {
        super(bar, label);
    }

    void apply() {
        int index = bar.getTypeBox().getSelectedIndex();
        FilterToolBar.updateSelectionOf(bar, FilterDimension.TYPE, index > 0 ? equalTo(DataItem.TYPE, index) : null);
    }
}
