package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingShape;

/**
 * A drawing shape that shows something else: an image, a chart, or another holder.
 */
public interface ShapeHolder extends DrawingShape, ShapeTarget {

    ShapeTarget getTarget();

    /** Same as {@link #getTarget()}. */
    default Object getContent() {
        return getTarget();
    }
}
