/*
 * Reports a failed save and keeps the underlying I/O error as its cause.
 */
package com.brabeza;

public class SaveException extends Exception {
    public SaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
