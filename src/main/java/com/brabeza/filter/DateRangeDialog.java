package com.brabeza.filter;

import java.awt.Window;
import java.util.Date;

/**
 * A modal dialog that asks for a start and an end date; result 1 for OK, 2 for Cancel
 */
public class DateRangeDialog {
    private static int result = 2;
    private static Date startDate = null;
    private static Date endDate = null;

    public static void show(Window owner) {
        Date[] dates = DateDialog.ask(owner, "Dates", "From:", "To:");
        result = dates == null ? 2 : 1;
        startDate = dates == null ? null : dates[0];
        endDate = dates == null ? null : dates[1];
    }

    public static int getResult() {
        return result;
    }

    public static Date getStartDate() {
        return startDate;
    }

    public static Date getEndDate() {
        return endDate;
    }
}
