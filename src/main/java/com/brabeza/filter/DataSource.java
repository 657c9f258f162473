package com.brabeza.filter;

/**
 * The rows of the main window's item table
 */
public interface DataSource {
    int getRowCount();

    Object getValueAt(int row, int column);

    /**
     * @return the highest outline level of the document's items
     */
    int getLevelCount();
}
