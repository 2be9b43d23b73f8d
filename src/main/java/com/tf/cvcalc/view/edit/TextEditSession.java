package com.tf.cvcalc.view.edit;

/**
 * An edit of text in a text component.
 */
public interface TextEditSession extends EditSession {
}
