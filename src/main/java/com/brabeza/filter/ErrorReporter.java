/*
 * Turns a numeric refusal code into a message, logs it and shows it in an error dialog over the
 * main frame. Codes 1 to 4 and 7 have their own text. Any other code, such as 5, gets the default
 * text, which includes the number.
 */
package com.brabeza.filter;

import javax.swing.JOptionPane;

/**
 * Shows why the licence check refused
 */
public class ErrorReporter {
    /**
     * Shows the message for the code
     *
     * @return false: the program may not go on
     */
    public static boolean report(int code) {
        String message;
        switch (code) {
            case 1:
                message = "No licence was found.";
                break;
            case 2:
                message = "The licence is not valid for this version.";
                break;
            case 3:
                message = "The licence has expired.";
                break;
            case 4:
                message = "The licence was rejected.";
                break;
            case 7:
                message = "The licence has been blocked.";
                break;
            default:
                message = "The licence check failed (code " + code + ").";
        }
        Logger.error(message);
        JOptionPane.showMessageDialog(SPVFrame.mainFrame, message, "Licence", JOptionPane.ERROR_MESSAGE);
        // Returns false on every path, so a caller can return this result directly.
        return false;
    }
}
