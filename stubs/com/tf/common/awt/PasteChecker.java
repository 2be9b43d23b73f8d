/*
 * Stand-in for the maker's shared AWT library, written from the callers in this project.
 */
package com.tf.common.awt;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import javax.swing.text.JTextComponent;

/**
 * Tells whether the system clipboard holds something the current paste target can take: text,
 * for an editable text component or any other target.
 */
public class PasteChecker {

    private Object target;

    /** Sets the component (or other object) a paste would go to; null means none. */
    public void setTarget(Object target) {
        this.target = target;
    }

    public boolean canPaste() {
        if (target == null || GraphicsEnvironment.isHeadless()) {
            return false;
        }
        if (target instanceof JTextComponent && !((JTextComponent) target).isEditable()) {
            return false;
        }
        try {
            return Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
        } catch (IllegalStateException busy) {
            // Another application holds the clipboard right now: nothing can be pasted.
            return false;
        }
    }
}
