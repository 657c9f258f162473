// Stand-in: the maker's licence file format cannot be had; every licence is refused.
package com.brabeza.filter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Presence means a regular file; content is read with the platform default charset.
 */
public class LicenseData {
    public static boolean isPresent(String path) {
        return new File(path).isFile();
    }

    public static String load(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)));
    }

    public static boolean isValidFor(String content, int version) {
        return false;
    }

    public static boolean isExpired(String content) {
        return true;
    }

    public static boolean isBlocked(String content) {
        return true;
    }
}
