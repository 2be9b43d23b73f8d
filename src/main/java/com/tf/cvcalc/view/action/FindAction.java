/*
 * Registers the Ctrl+F find command. When a frame holding a book is active, it opens a Find dialog
 * for that frame and returns while the dialog stays up.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.dlg.FindDialog;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Edit > Find (Ctrl+F): opens the Find dialog, which stays open while the user searches.
 */
public class FindAction extends DialogAction {

    public static final String ACTION_NAME = "edit/find";
    public static final FindAction INSTANCE = new FindAction();

    private FindAction() {
        super(ACTION_NAME, "FIND", KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        ViewFrame frame = ViewManager.getActiveFrame();
        // With no active frame, or a frame with no book loaded, the shortcut does nothing.
        if (frame == null || frame.getBook() == null) {
            return;
        }
        // The second argument is false here, where GotoAction passes true.
        FindDialog dialog = new FindDialog(frame, false);
        dialog.setVisible(true);
    }

    @Override
    protected String getIcon() {
        // Image resource path returned for this action.
        return "com/tf/cvcalc/view/images/calc_Find.gif";
    }
}
