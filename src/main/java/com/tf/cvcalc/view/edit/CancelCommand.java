package com.tf.cvcalc.view.edit;

import java.awt.event.ActionListener;

/**
 * A command that cancels the running edit when performed.
 */
public interface CancelCommand extends ActionListener {
}
