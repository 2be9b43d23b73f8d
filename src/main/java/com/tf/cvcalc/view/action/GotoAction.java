/*
 * Registers the Ctrl+G go-to command, which opens a Go To dialog on the active frame's book. It
 * does nothing when no frame or book is active.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.dlg.GotoDialog;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Edit > Go To (Ctrl+G): opens the Go To dialog.
 */
public class GotoAction extends DialogAction {

    public static final String ACTION_NAME = "edit/goto";
    public static final GotoAction INSTANCE = new GotoAction();

    private GotoAction() {
        super(ACTION_NAME, "GOTO", KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame == null || frame.getBook() == null) {
            return;
        }
        // Passes true where FindAction passes false for the same argument.
        GotoDialog dialog = new GotoDialog(frame, true);
        dialog.setVisible(true);
    }
}
