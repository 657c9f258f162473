/*
 * Names the five filter dimensions: status, type, date, level and resource.
 */
package com.brabeza.filter;

public enum FilterDimension {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
