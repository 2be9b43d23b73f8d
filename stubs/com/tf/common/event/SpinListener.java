// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.event;

import java.util.EventListener;

/** Told when the value of a spin control changes. */
public interface SpinListener extends EventListener {
    void onSpinChanged(SpinEvent e);
}
