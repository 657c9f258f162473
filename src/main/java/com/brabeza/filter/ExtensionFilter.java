/*
 * Filters a Swing file chooser's list by file-name ending and labels the choice. accept passes
 * folders, so the user can still move between them.
 */
package com.brabeza.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows the folders and the files with one extension in a file chooser
 */
public class ExtensionFilter extends FileFilter {
    private final String extension;
    private final String description;

    public ExtensionFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean accepts(String path) {
        // Only the path is lowercased, so an extension of ".txt" matches "Notes.TXT".
        return path.toLowerCase().endsWith(extension);
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || accepts(file.getName());
    }

    @Override
    public String getDescription() {
        return description + " (*" + extension + ")";
    }

    public String getExtension() {
        return extension;
    }
}
