package com.brabeza.filter;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.FilterCriterion;
import com.brabeza.Operator;

/**
 * A filter box's action: does nothing while the toolbar fills its boxes, and refuses while the
 * program's state is flagged
 */
abstract class FilterAction extends AbstractAction {
    protected final FilterToolBar bar;

    FilterAction(FilterToolBar bar, String name) {
        super(name);
        this.bar = bar;
    }

    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.busyOf(bar) || FilterToolBar.checkPendingOf(bar)) {
            return;
        }
        apply();
    }

    /**
     * Hands the list for the box's selection to the toolbar
     */
    abstract void apply();

    /**
     * @return the criteria of the items whose field equals value
     */
    static LinkedList<FilterCriterion> equalTo(int field, int value) {
        return FilterCriterion.listOf(new FilterCriterion(field, Operator.EQUALS, value, null, true));
    }
}
