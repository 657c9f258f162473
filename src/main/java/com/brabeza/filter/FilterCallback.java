/*
 * Receives a filter change from a toolbar, together with a reset flag.
 */
package com.brabeza.filter;

public interface FilterCallback {
    void filterChanged(boolean reset, FilterToolBar toolBar);
}
