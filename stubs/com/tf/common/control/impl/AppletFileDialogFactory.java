// Stand-in for the maker's library, written from the callers in this repository.
package com.tf.common.control.impl;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Provides an owner window for file dialogs that a writer opens on its own. While one is
 * created, {@link #getParentWindow()} returns it.
 */
public final class AppletFileDialogFactory {

    private static Window current;

    private AppletFileDialogFactory() {
    }

    /** Creates a hidden window over the component's window, used as the file dialogs' owner. */
    public static synchronized Window createParentWindow(Component component) {
        Window owner = component == null ? null : SwingUtilities.getWindowAncestor(component);
        JDialog window = new JDialog(owner);
        window.setLocationRelativeTo(component);
        current = window;
        return window;
    }

    /** The window from the last {@link #createParentWindow}, or null after it was disposed. */
    public static synchronized Window getParentWindow() {
        return current;
    }

    public static synchronized void disposeParentWindow(Window window) {
        window.dispose();
        if (current == window) {
            current = null;
        }
    }
}
