// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.event;

import java.util.EventListener;

/** Receives TFEvents. */
public interface TFEventListener extends EventListener {
    void handleEvent(TFEvent e);
}
