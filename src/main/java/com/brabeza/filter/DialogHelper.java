/*
 * Keeps a reference to one dialog, given when it is built.
 */
package com.brabeza.filter;

import javax.swing.JDialog;

public class DialogHelper {
    private final JDialog dialog;

    public DialogHelper(JDialog dialog) {
        this.dialog = dialog;
    }
}
