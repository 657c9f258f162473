/*
 * Pairs the .tasks extension with the description "Item documents" for a file filter.
 */
package com.brabeza.filter;

/**
 * The document files
 */
public class SaveFilter extends ExtensionFilter {
    public static final String EXTENSION = ".tasks";

    public SaveFilter() {
        super(EXTENSION, "Item documents");
    }
}
