// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.abs;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Dialog base with the layout and listener hooks that subclasses override.
 */
public abstract class AbstractDialog extends JDialog {

    private static final String CLOSE_ACTION = "closeDialog";

    /** An ownerless, modeless dialog. */
    public AbstractDialog() {
        super();
    }

    /** A dialog owned by the given window. */
    protected AbstractDialog(Window owner, boolean modal) {
        super(owner, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
    }

    /**
     * Layout hook. This default only sizes the dialog to its content; dialogs built from a layout
     * resource override it (or one of the other spellings of the layout hook in the subclasses).
     */
    protected void initLayout() {
        pack();
    }

    /**
     * Listener hook: Escape closes the dialog the same way as the title bar's close button, so
     * the window listeners decide what closing means. Subclasses add theirs and call super.
     */
    protected void addListeners() {
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE_ACTION);
        getRootPane().getActionMap().put(CLOSE_ACTION, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispatchEvent(new WindowEvent(AbstractDialog.this, WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
