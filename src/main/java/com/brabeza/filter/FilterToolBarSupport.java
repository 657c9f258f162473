/*
 * Keeps a reference to one filter toolbar, given when it is built.
 */
package com.brabeza.filter;

public class FilterToolBarSupport {
    private final FilterToolBar toolBar;

    public FilterToolBarSupport(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
