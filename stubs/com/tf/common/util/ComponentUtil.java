// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.util;

import java.awt.Container;
import java.awt.event.KeyListener;

/** Component helpers. */
public final class ComponentUtil {
    private ComponentUtil() {
    }

    /** Same as KeyBindingUtil.addKeyListenerRecursively. */
    public static void addKeyListenerToAll(Container container, KeyListener l) {
        KeyBindingUtil.addKeyListenerRecursively(container, l);
    }
}
