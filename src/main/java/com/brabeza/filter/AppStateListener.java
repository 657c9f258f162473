package com.brabeza.filter;

import com.brabeza.AppState;

/**
 * Is handed the program's state after each load
 */
public interface AppStateListener {
    void applyState(AppState state);
}
