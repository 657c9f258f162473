// Stand-in: the maker's key formats cannot be had; it cannot tell a key's mode and reports the first.
package com.brabeza.filter;

public class ModeDetector {
    public enum Mode {
        FIRST, SECOND, THIRD, FOURTH, FIFTH
    }

    public Mode detect() {
        return Mode.FIRST;
    }
}
