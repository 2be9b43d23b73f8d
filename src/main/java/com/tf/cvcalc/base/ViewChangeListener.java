package com.tf.cvcalc.base;

import com.tf.cvcalc.view.ViewFrame;

/**
 * Told when the active view frame changes.
 */
public interface ViewChangeListener {

    void onViewChanged(ViewFrame frame);
}
