package com.tf.cvcalc.base.util;

/**
 * Number conversions of stored values.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /** Reads a 16-bit value as unsigned (0..65535). */
    public static int toUnsigned(short value) {
        return value & 0xFFFF;
    }
}
