/*
 * Holds one resource's name, as ProjectModel.getResources builds it from the items.
 */
package com.brabeza;

public class Resource {
    private final String name;

    public Resource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
