// Stand-in: the case number (1..5) of each key mode, by the mode's ordinal.
package com.brabeza.filter;

public class ModeSwitch {
    public static final int[] ordinalMap = {1, 2, 3, 4, 5};
}
