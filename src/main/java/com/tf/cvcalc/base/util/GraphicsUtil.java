package com.tf.cvcalc.base.util;

import java.awt.Graphics;

/**
 * Small drawing helpers.
 */
public class GraphicsUtil {

    /** Fills the rectangle with the current colour. */
    public static void fillRect(Graphics g, int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    /**
     * Draws a horizontal line from x1 to x2 at y, thickness pixels high (downwards). A step above
     * 1 draws a dotted line: one pixel every step pixels.
     */
    public static void drawLine(Graphics g, int x1, int x2, int y, int thickness, int step) {
        if (step <= 1) {
            g.fillRect(Math.min(x1, x2), y, Math.abs(x2 - x1) + 1, thickness);
        } else {
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x += step) {
                g.fillRect(x, y, 1, thickness);
            }
        }
    }
}
