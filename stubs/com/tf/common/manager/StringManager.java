// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.manager;

/** Program strings, such as the program-name placeholders "@@...@@", from the viewer's bundle. */
public final class StringManager {
    private StringManager() {
    }

    public static String getString(String key) {
        return com.tf.cvcalc.doc.ResourceStrings.getString(key);
    }
}
