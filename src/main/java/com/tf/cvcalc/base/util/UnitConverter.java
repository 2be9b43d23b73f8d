package com.tf.cvcalc.base.util;

/**
 * Converts page margins between the stored unit (tenths of a millimetre) and millimetres, the
 * unit the page setup dialog works in.
 */
public final class UnitConverter {
    private UnitConverter() {
    }

    /** Tenths of a millimetre to millimetres. */
    public static double toDisplayUnit(double stored) {
        return stored / 10.0;
    }

    /** Millimetres to tenths of a millimetre. */
    public static double fromDisplayUnit(double display) {
        return display * 10.0;
    }
}
