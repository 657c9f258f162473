package com.brabeza.filter;

/**
 * True while the main window replaces its document
 */
public class UpdateLock {
    private static boolean locked = false;

    public static boolean isLocked() {
        return locked;
    }

    static void setLocked(boolean value) {
        locked = value;
    }
}
