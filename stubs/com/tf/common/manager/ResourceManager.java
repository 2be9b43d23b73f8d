// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.manager;

/** Older name of StringManager. */
public final class ResourceManager {
    private ResourceManager() {
    }

    /** Same as StringManager.getString. */
    public static String getString(String key) {
        return StringManager.getString(key);
    }
}
