/*
 * Tests one field of a DataItem against an operator and up to two values, and describes itself for
 * filter labels. The and flag is not used here: ProjectModel.matches reads it to join each result
 * with the ones before it, and ProjectModel.getLabel joins the toString results into the label
 * under which a list is kept.
 */
package com.brabeza;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

import com.brabeza.filter.DateFormatter;

/**
 * One condition on a field of an item (DataItem's field numbers); "and" joins it to the
 * criteria before it in a list, else it is joined with "or".
 */
public class FilterCriterion {
    /**
     * Indexed by the field number, so the order must follow DataItem's constants, from NAME (0) to
     * RESOURCE (6).
     */
    private static final String[] FIELD_NAMES = {"name", "status", "start", "finish", "type", "level", "resource"};
    private final int field;
    private final Operator op;
    private final Object value1;
    private final Object value2;
    private final boolean and;

    public FilterCriterion(int field, Operator op, Object value1, Object value2, boolean and) {
        this.field = field;
        this.op = op;
        this.value1 = value1;
        this.value2 = value2;
        this.and = and;
    }

    /**
     * @return a new list of the given criteria
     */
    public static LinkedList<FilterCriterion> listOf(FilterCriterion... criteria) {
        return new LinkedList<FilterCriterion>(Arrays.asList(criteria));
    }

    public Operator getOperator() {
        return op;
    }

    public boolean isAnd() {
        return and;
    }

    public boolean matches(DataItem item) {
        Object value = item.getValue(field);
        switch (op) {
            case EQUALS:
                // Compares by equals, so value1 must have the field's type: Integer for status,
                // type and level, and String for name and resource.
                return value1.equals(value);
            case BETWEEN:
                return between(value, value1, value2);
            case DAYS_FROM_TODAY:
                // The bounds are worked out again on each call, so the criterion follows the
                // current day. With value1 -6 and value2 0, the range runs from 00:00 six days ago
                // to 23:59:59.999 today, one millisecond before tomorrow's start.
                Date lower = value1 == null ? null : startOfDay((Integer) value1);
                Date upper = value2 == null ? null : new Date(startOfDay((Integer) value2 + 1).getTime() - 1);
                return between(value, lower, upper);
            default:
                return true;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean between(Object value, Object lower, Object upper) {
        // An item with no value in the field never matches, even when both bounds are open.
        if (value == null) {
            return false;
        }
        Comparable comparable = (Comparable) value;
        return (lower == null || comparable.compareTo(lower) >= 0) && (upper == null || comparable.compareTo(upper) <= 0);
    }

    /**
     * @return the start of the day that lies days after today
     */
    static Date startOfDay(int days) {
        // Midnight in the system time zone; days may be negative, and -1 gives yesterday's start.
        return Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * @return a short description, such as "status = 2" or "start in 2026-01-01..2026-01-31"
     */
    @Override
    public String toString() {
        String text = FIELD_NAMES[field];
        switch (op) {
            case EQUALS:
                return text + " = " + value1;
            case BETWEEN:
                return text + " in " + format(value1) + ".." + format(value2);
            case DAYS_FROM_TODAY:
                return text + " in days " + format(value1) + ".." + format(value2);
            default:
                return text + " any";
        }
    }

    private static String format(Object value) {
        if (value == null) {
            // A null bound prints as nothing, so an open lower bound reads as "start in ..x".
            return "";
        }
        return value instanceof Date ? DateFormatter.formatDate((Date) value) : value.toString();
    }
}
