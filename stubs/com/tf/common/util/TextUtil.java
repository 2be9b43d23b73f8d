/* Stand-in for the maker's shared library, written from its callers in this program. */
package com.tf.common.util;

/**
 * String helpers.
 */
public class TextUtil {

    private TextUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
