package com.tf.cvcalc.base;

import java.beans.PropertyChangeListener;

/**
 * Receives {@link PropertyEvent}s from model and print code (for example "beforePrint").
 */
public interface PropertyChangeHandler extends PropertyChangeListener {
}
