/*
 * Stand-in for the maker's shared AWT library, written from the callers in this project.
 */
package com.tf.common.awt;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Graphics helpers.
 */
public class GraphicsUtil {

    /**
     * Returns the graphics as a Graphics2D. Swing always paints with a Graphics2D; a plain
     * Graphics (for example DebugGraphics) is refused.
     */
    public static Graphics2D toGraphics2D(Graphics g) {
        if (!(g instanceof Graphics2D)) {
            throw new IllegalArgumentException("not a Graphics2D: " + g);
        }
        return (Graphics2D) g;
    }
}
