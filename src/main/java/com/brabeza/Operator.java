package com.brabeza;

public enum Operator {
    /** always holds */
    IS_ANY_VALUE,
    /** the field equals value1 */
    EQUALS,
    /** the field lies from value1 to value2; a null bound is open */
    BETWEEN,
    /** as BETWEEN, the bounds being whole days counted from the day of the test (Integer) */
    DAYS_FROM_TODAY
}
