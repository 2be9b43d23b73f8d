/* Stand-in for the maker's shared library, written from its callers in this program. */
package com.tf.common.util;

import java.util.Locale;

/**
 * Facts about the platform the program runs on.
 */
public class PlatformUtil {

    private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    private PlatformUtil() {
    }

    public static boolean isMac() {
        return OS.startsWith("mac");
    }

    public static boolean isLinux() {
        return OS.startsWith("linux");
    }

    /** True under a security manager that may refuse privileged calls (font files, for example). */
    @SuppressWarnings("removal")
    public static boolean isRestricted() {
        return System.getSecurityManager() != null;
    }

    /**
     * True when the viewer runs inside a host application rather than as its own program; the
     * host sets the system property "cvcalc.embedded".
     */
    public static boolean isEmbedded() {
        return Boolean.getBoolean("cvcalc.embedded");
    }

    /** The look and feel draws its own combo arrow (the Mac look). */
    public static boolean hasNativeComboArrow() {
        return isMac();
    }

    /** The Mac look lays out scroll bars itself, so invalidating them only costs time. */
    public static boolean suppressesInvalidate() {
        return isMac();
    }
}
