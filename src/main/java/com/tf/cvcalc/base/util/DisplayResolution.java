package com.tf.cvcalc.base.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * The screen resolution relative to the 72 points per inch of printing. Sheet sizes are kept in
 * screen pixels, so a printed page is scaled by the reciprocal of this.
 */
public final class DisplayResolution {

    /** Used when there is no screen (headless) to ask. */
    private static final int DEFAULT_DPI = 96;

    private static int dpi;

    private DisplayResolution() {
    }

    /** Screen pixels per printer point on one axis (both axes use the screen's resolution). */
    public static double getScale(boolean vertical) {
        return getDpi() / 72.0;
    }

    private static synchronized int getDpi() {
        if (dpi == 0) {
            dpi = GraphicsEnvironment.isHeadless() ? DEFAULT_DPI : Toolkit.getDefaultToolkit().getScreenResolution();
        }
        return dpi;
    }
}
