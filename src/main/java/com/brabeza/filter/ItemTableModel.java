/*
 * Backs a JTable with two lists: items, the whole document, and shown, the rows now visible.
 * setItems replaces both lists. show swaps only the visible rows and fires a full table change, so
 * the view rereads every cell. Column numbers are DataItem's field numbers, so getValueAt reads a
 * field directly.
 */
package com.brabeza.filter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.brabeza.DataItem;

/**
 * The main window's item table: the document's items that the filters let through
 */
class ItemTableModel extends AbstractTableModel implements DataSource {
    private static final String[] COLUMNS = {"Name", "Status", "Start", "Finish", "Type", "Level", "Resource"};
    private List<DataItem> items = new ArrayList<DataItem>();
    private List<DataItem> shown = items;

    void setItems(List<DataItem> items) {
        this.items = items;
        show(items);
    }

    void show(List<DataItem> rows) {
        shown = rows;
        fireTableDataChanged();
    }

    public int getRowCount() {
        return shown.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Reporting Date for the start and finish columns lets JTable pick its date renderer.
        return column == DataItem.START || column == DataItem.FINISH ? Date.class : Object.class;
    }

    public Object getValueAt(int row, int column) {
        return shown.get(row).getValue(column);
    }

    public int getLevelCount() {
        int highest = 0;
        // Scans all items, not only those shown; an empty document gives 0.
        for (DataItem item : items) {
            highest = Math.max(highest, (Integer) item.getValue(DataItem.LEVEL));
        }
        return highest;
    }
}
