/*
 * A process-wide flag that SPVFrame.load raises before reading a document and lowers after
 * notifying listeners.
 */
package com.brabeza.filter;

/**
 * True while a document loads
 */
public class LoadingState {
    private static boolean loading = false;

    public static boolean isLoading() {
        return loading;
    }

    static void setLoading(boolean value) {
        loading = value;
    }
}
