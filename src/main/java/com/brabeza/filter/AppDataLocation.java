package com.brabeza.filter;

import java.io.File;

/**
 * The program's data folder: subdir below root, made when it is missing
 */
public class AppDataLocation {
    private final File folder;

    public AppDataLocation(String root, String subdir) {
        folder = new File(root, subdir);
    }

    public String getPath() {
        folder.mkdirs();
        return folder.getPath();
    }
}
