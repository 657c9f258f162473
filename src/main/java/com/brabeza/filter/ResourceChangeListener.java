/*
 * Receives the loaded document's resources from ListenerRegistry.fireLoaded after each load.
 */
package com.brabeza.filter;

import java.util.List;

import com.brabeza.Resource;

public interface ResourceChangeListener {
    void onResourcesChanged(List<Resource> resources);
}
