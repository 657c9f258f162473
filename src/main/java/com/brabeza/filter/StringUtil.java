package com.brabeza.filter;

import java.io.File;

public class StringUtil {
    /**
     * @return the path with each "/" turned into this system's file separator
     */
    public static String convert(String path) {
        return path.replace('/', File.separatorChar);
    }
}
