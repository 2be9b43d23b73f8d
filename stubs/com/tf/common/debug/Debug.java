/* Stand-in for the maker's shared library, written from its callers in this program. */
package com.tf.common.debug;

/**
 * The debug switch: the system property "cvcalc.debug" turns on diagnostic output.
 */
public class Debug {

    public static final boolean ENABLED = Boolean.getBoolean("cvcalc.debug");

    private Debug() {
    }
}
