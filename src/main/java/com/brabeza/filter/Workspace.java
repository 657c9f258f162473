package com.brabeza.filter;

/**
 * The views of the program; the main window's item table is the current one
 */
public class Workspace {
    private static final Workspace instance = new Workspace();
    private final View current = new View(1);

    public static Workspace getInstance() {
        return instance;
    }

    public View getCurrent() {
        return current;
    }

    public static class View {
        private final int id;

        View(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
