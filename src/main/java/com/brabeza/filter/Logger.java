package com.brabeza.filter;

/**
 * Writes each message with its level to standard error; status and show also put the text in
 * the main window's status line.
 */
public class Logger {
    public static final int INFO = 10;
    public static final int WARNING = 20;
    public static final int ERROR = 30;

    /**
     * Logs the message in verbose mode only
     */
    public static void info(String message) {
        if (AppEnvironment.isVerboseMode()) {
            log(INFO, message);
        }
    }

    public static void error(String message) {
        log(ERROR, message);
    }

    public static void logError(String message) {
        error(message);
    }

    public static void log(String message) {
        log(WARNING, message);
    }

    public static void log(int level, String message) {
        String name = level >= ERROR ? "ERROR" : level >= WARNING ? "WARNING" : "INFO";
        System.err.println(name + ": " + message);
    }

    public static void status(String message) {
        show(INFO, message);
    }

    public static void show(int level, String message) {
        log(level, message);
        SPVFrame.showStatus(message);
    }
}
