package com.tf.cvcalc.base;

import java.beans.PropertyChangeEvent;

/**
 * A property change sent to a view frame or a {@link PropertyChangeHandler}: a named change with
 * an optional old and new value.
 */
public class PropertyEvent extends PropertyChangeEvent {

    public PropertyEvent(Object source, String name, Object oldValue, Object newValue) {
        super(source, name, oldValue, newValue);
    }
}
