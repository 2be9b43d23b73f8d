package com.tf.cvcalc.base.util;

import java.text.MessageFormat;

/**
 * Fills placeholders of a resource text.
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    /** Replaces the placeholder {0} of the pattern with the argument. */
    public static String format(String pattern, String arg) {
        return MessageFormat.format(pattern.replace("'", "''"), arg);
    }
}
