package com.tf.cvcalc.base;

/**
 * Sent when the mouse cursor enters or leaves a component whose description the status bar shows.
 */
public class CursorChangeEvent extends PropertyEvent {

    public CursorChangeEvent(Object source, String name, Object oldValue, Object newValue) {
        super(source, name, oldValue, newValue);
    }
}
