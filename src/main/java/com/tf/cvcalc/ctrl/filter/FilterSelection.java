package com.tf.cvcalc.ctrl.filter;

/**
 * The progress of a long job (loading, printing) as a bounded value, shown in the status bar.
 */
public interface FilterSelection {

    int getMinimum();

    int getMaximum();

    int getValue();
}
