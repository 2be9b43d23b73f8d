package com.tf.cvcalc.view.edit;

import java.beans.PropertyChangeListener;

/**
 * Listens to the property changes a view frame forwards (active window, clipboard contents, ...).
 */
public interface EditPropertyListener extends PropertyChangeListener {
}
