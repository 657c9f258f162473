package com.brabeza.filter;

import javax.swing.JComboBox;

import com.brabeza.DataItem;

/**
 * Index 0 of the level box is "any", index 1 the items with no level, else the level written in
 * the item
 */
public class LevelFilterAction extends FilterAction {
    public LevelFilterAction(FilterToolBar bar) {
        super(bar, null);
    }

    void apply() {
        JComboBox box = FilterToolBar.levelBoxOf(bar);
        int index = box.getSelectedIndex();
        if (index <= 0) {
            FilterToolBar.updateSelectionOf(bar, FilterDimension.LEVEL, null);
        } else {
            int level = index == 1 ? 0 : Integer.parseInt((String) box.getSelectedItem());
            FilterToolBar.updateSelectionOf(bar, FilterDimension.LEVEL, equalTo(DataItem.LEVEL, level));
        }
    }
}
