/* Stand-in for the maker's shared library, written from its callers in this program. */
package com.tf.common.debug;

/**
 * The debug switch under its other name; it follows {@link Debug#ENABLED}.
 */
public class DebugOptions {

    public static boolean enabled = Debug.ENABLED;

    private DebugOptions() {
    }
}
