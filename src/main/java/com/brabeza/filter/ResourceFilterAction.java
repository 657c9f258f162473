package com.brabeza.filter;

import javax.swing.JComboBox;

/**
 * Index 0 of the resource box is "any", else a resource name or a kept filter's label
 */
public class ResourceFilterAction extends FilterAction {
    public ResourceFilterAction(FilterToolBar bar) {
        super(bar, null);
    }

    void apply() {
        JComboBox box = FilterToolBar.resourceBoxOf(bar);
        FilterToolBar.updateSelectionOf(bar, FilterDimension.RESOURCE,
                box.getSelectedIndex() > 0 ? FilterToolBar.buildFilterListOf(bar, (String) box.getSelectedItem()) : null);
    }
}
