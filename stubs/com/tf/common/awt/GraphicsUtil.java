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

    /** Returns the graphics as a Graphics2D (Swing always paints with one). */
    public static Graphics2D toGraphics2D(Graphics g) {
        return (Graphics2D) g;
    }
}
