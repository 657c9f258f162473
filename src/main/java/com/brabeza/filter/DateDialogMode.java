/*
 * Lists the modes DateDialog.show accepts; DATE is the only one.
 */
package com.brabeza.filter;

public enum DateDialogMode {
    DATE
}
