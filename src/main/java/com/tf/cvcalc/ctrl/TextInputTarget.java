package com.tf.cvcalc.ctrl;

/**
 * Marks a text component that keys and input-method text can be forwarded to (the rich-text
 * pane).
 */
public interface TextInputTarget {
}
