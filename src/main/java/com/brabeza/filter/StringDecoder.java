package com.brabeza.filter;

/**
 * Text helpers for the program's strings. The program's own texts are hidden, so decode and
 * localize hand their argument back as it is.
 */
public class StringDecoder {
    public static final String separator = "/";

    /**
     * @return the index of value in array, or -1
     */
    public static int indexOf(String[] array, String value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public static String decode(String text) {
        return text;
    }

    public static String localize(String text) {
        return text;
    }
}
