package com.tf.cvcalc.view;

import com.tf.drawing.IShape;

/**
 * Stand-in for the chart editor: remembers which chart shape is being edited. Charts are not
 * drawn by this viewer, so no editor is ever active unless one is created.
 */
public class ChartEditor {

    /** The editor that is open, or null. */
    public static ChartEditor active;

    private final IShape shape;

    public ChartEditor(IShape shape) {
        this.shape = shape;
    }

    /** The chart shape this editor works on. */
    public IShape getEditingShape() {
        return shape;
    }
}
