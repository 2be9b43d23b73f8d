package com.tf.cvcalc.view.ui;

/**
 * Marks the component that places the auto-filter drop-downs over the column headers.
 */
public interface AutoFilterAccess {
}
