package com.brabeza.filter;

/**
 * A change of the filter state of the view with the given id
 */
public class FilterStateChange {
    private final int id;
    private final FilterState state;

    public FilterStateChange(int id, FilterState state) {
        this.id = id;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public FilterState getState() {
        return state;
    }
}
