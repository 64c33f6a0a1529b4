package com.tormedex.reader.layout;

/**
 * A text with pictures is opened through its image index: book.txt.json, a JSON array of the image
 * paths, indexed by the private-use character (from U+F000) that stands for each picture in
 * book.txt.
 */
public class SidecarFiles {
    private static final String SUFFIX = ".json";

    public static boolean isSidecarPath(String lowerPath) {
        return lowerPath.endsWith(SUFFIX);
    }

    /** The text file. */
    public static String basePath(String path) {
        return path.substring(0, path.length() - SUFFIX.length());
    }

    /** The image index. */
    public static String sidecarPath(String path) {
        return path;
    }
}
