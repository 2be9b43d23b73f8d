package com.tf.cvcalc.view.edit;

/**
 * A running edit (cell text or shape text).
 */
public interface EditSession {

    /** The kind of edit: 0 and 1 are cell edits. */
    int getMode();

    /** Ends the edit and drops what was typed. */
    void cancel();
}
