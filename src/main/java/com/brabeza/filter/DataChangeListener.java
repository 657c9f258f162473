package com.brabeza.filter;

import java.util.List;

import com.brabeza.DataItem;

public interface DataChangeListener {
    void onDataLoaded();

    void onDataCleared();

    /**
     * @param item  the item that changed, or null when the whole list is new
     * @param items the document's items
     */
    void onDataChanged(DataItem item, List<DataItem> items);
}
