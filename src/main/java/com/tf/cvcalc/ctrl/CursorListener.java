package com.tf.cvcalc.ctrl;

import java.awt.Component;

/**
 * Follows the component under the mouse cursor.
 */
public interface CursorListener {

    /** Starts following the mouse over the component. */
    void track(Component cmp);

    /** The component under the mouse, or null. */
    Component getHoveredComponent();

    void dispose();
}
