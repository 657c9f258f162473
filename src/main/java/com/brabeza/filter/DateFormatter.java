package com.brabeza.filter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The one date format of the program, used to show and to read dates.
 */
public class DateFormatter {
    private static final String PATTERN = "yyyy-MM-dd";

    public static String formatDate(Date date) {
        return new SimpleDateFormat(PATTERN).format(date);
    }

    public static Date parseDate(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        format.setLenient(false);
        return format.parse(text.trim());
    }
}
