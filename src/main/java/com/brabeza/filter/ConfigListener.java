/*
 * Declares a listener type that has no methods to implement.
 */
package com.brabeza.filter;

public interface ConfigListener {
}
