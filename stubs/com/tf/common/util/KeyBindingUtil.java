// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyListener;

/** Key listener helpers. */
public final class KeyBindingUtil {
    private KeyBindingUtil() {
    }

    /** Adds the listener to the container and to every component inside it. */
    public static void addKeyListenerRecursively(Container container, KeyListener l) {
        container.addKeyListener(l);
        for (Component c : container.getComponents()) {
            if (c instanceof Container) {
                addKeyListenerRecursively((Container) c, l);
            } else {
                c.addKeyListener(l);
            }
        }
    }
}
