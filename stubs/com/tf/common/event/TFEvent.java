// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.event;

import java.util.EventObject;

/** A general event of the shared controls. */
public class TFEvent extends EventObject {
    public TFEvent(Object source) {
        super(source);
    }
}
