/*
 * Declares a class with no fields or methods.
 */
package com.brabeza.filter;

public class FilterEntry {
}
