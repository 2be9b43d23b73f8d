// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.manager;

/** Environment settings given as system properties. */
public final class EnvironmentManager {
    private EnvironmentManager() {
    }

    /** True when -Dcalc.fixed.font.size=true asks for fixed 12-point status text. */
    public static boolean useFixedFontSize() {
        return Boolean.getBoolean("calc.fixed.font.size");
    }
}
