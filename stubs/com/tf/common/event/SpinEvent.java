// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.event;

import java.util.EventObject;

/** A change of a spin control's value; the source is the spin control. */
public class SpinEvent extends EventObject {
    public SpinEvent(Object source) {
        super(source);
    }
}
