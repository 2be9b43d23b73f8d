package com.tf.cvcalc.view;

/**
 * Receives the entry a list dialog (ActivateDialog) activates, by its index in the list.
 */
public interface ActivateHandler {
    void activate(int index);
}
