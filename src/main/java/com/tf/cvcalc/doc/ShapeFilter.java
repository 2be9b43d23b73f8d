package com.tf.cvcalc.doc;

import java.awt.Rectangle;

/**
 * Picks the shapes whose bounds meet a clip rectangle (in shape coordinates).
 */
public class ShapeFilter {
    private final Rectangle clip;

    public ShapeFilter(Rectangle clip) {
        this.clip = clip;
    }

    /** Whether shape bounds meet the clip; shapes without bounds never do. */
    public boolean intersects(Rectangle bounds) {
        return bounds != null && clip != null && clip.intersects(bounds);
    }
}
