package com.brabeza;

import java.util.ArrayList;

/**
 * The state the program hands on after each load: the ids of the disabled commands and
 * whether the state is flagged (the document could not be loaded).
 */
public class AppState {
    private static String fontName = null;
    private final ArrayList<Integer> disabledIds;
    private final boolean flagged;

    public AppState(ArrayList<Integer> disabledIds, boolean flagged) {
        this.disabledIds = disabledIds;
        this.flagged = flagged;
    }

    public ArrayList<Integer> getDisabledIds() {
        return disabledIds;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public static void setFontName(String name) {
        fontName = name;
    }
}
