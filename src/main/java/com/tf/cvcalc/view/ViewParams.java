package com.tf.cvcalc.view;

/**
 * Gives the cell metrics a sheet is measured and laid out with.
 */
public interface ViewParams {

    /** The metrics that lay out cell text. */
    PrintMetrics getMetrics();
}
