package com.tf.cvcalc.doc.util;

import java.io.File;

/**
 * File path helpers.
 */
public final class PathUtil {

    private PathUtil() {
    }

    /** The file name of a path without its folders; "" for null. */
    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }
}
