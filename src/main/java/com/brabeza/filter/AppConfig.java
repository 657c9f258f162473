package com.brabeza.filter;

import java.io.File;

/**
 * Where the program keeps its data, and the file history of its choosers
 */
public class AppConfig {
    private static final FileHistory fileHistory = new FileHistory();

    public static String getDataRoot() {
        return System.getProperty("user.home");
    }

    public static String getDataSubdir() {
        return ".itemfilter";
    }

    public static FileHistory getFileHistory() {
        return fileHistory;
    }

    /**
     * Remembers the folder of the last file chosen, for the next chooser
     */
    public static class FileHistory {
        private String lastDirectory = null;

        public String getLastDirectory() {
            return lastDirectory;
        }

        public void setLastPath(String path) {
            lastDirectory = new File(path).getAbsoluteFile().getParent();
        }
    }
}
