/*
 * Keeps one shared list of listeners and, after a document load, calls each in registration order:
 * data listeners get onDataLoaded and then onDataChanged with a null first argument and the new
 * items, and resource listeners get the new resource list. A listener that implements both
 * interfaces receives all three calls.
 */
package com.brabeza.filter;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.DataItem;
import com.brabeza.Resource;

/**
 * Keeps the data and resource listeners and tells them when a document is loaded
 */
public class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();
    private final List<Object> listeners = new ArrayList<Object>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void register(Object listener) {
        listeners.add(listener);
    }

    void fireLoaded(List<DataItem> items, List<Resource> resources) {
        for (Object listener : listeners) {
            if (listener instanceof DataChangeListener) {
                ((DataChangeListener) listener).onDataLoaded();
                ((DataChangeListener) listener).onDataChanged(null, items);
            }
            if (listener instanceof ResourceChangeListener) {
                ((ResourceChangeListener) listener).onResourcesChanged(resources);
            }
        }
    }
}
