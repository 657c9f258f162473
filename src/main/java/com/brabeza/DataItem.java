package com.brabeza;

import java.util.Date;

/**
 * One row of the document: name, status (1..7), type (1..4), start and finish dates,
 * outline level (0 = none) and resource name.
 */
public class DataItem {
    public static final int NAME = 0;
    public static final int STATUS = 1;
    public static final int START = 2;
    public static final int FINISH = 3;
    public static final int TYPE = 4;
    public static final int LEVEL = 5;
    public static final int RESOURCE = 6;
    public static final int FIELD_COUNT = 7;

    private final Object[] values;

    public DataItem(String name, int status, int type, Date start, Date finish, int level, String resource) {
        values = new Object[]{name, status, start, finish, type, level, resource};
    }

    /**
     * @param field one of the field numbers NAME..RESOURCE
     * @return String for name and resource, Date for start and finish, else Integer
     */
    public Object getValue(int field) {
        return values[field];
    }
}
