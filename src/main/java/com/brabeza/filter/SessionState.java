/*
 * Holds one program-wide counter, starting at zero, that any code may change.
 */
package com.brabeza.filter;

public class SessionState {
    public static int counter = 0;
}
