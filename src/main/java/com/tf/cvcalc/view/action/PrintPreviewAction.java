/*
 * Toggles the active frame between the grid and the print preview, passing this action as the
 * source of the change; nothing happens without a frame or a book.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.ui.ActionMenuItem;

import java.awt.event.ActionEvent;

/**
 * File > Print Preview: shows the active sheet's pages in place of the grid, or the grid again.
 */
public class PrintPreviewAction extends DialogAction {

    public static final String ACTION_NAME = "file/print preview";
    public static final PrintPreviewAction INSTANCE = new PrintPreviewAction();

    private PrintPreviewAction() {
        super(ACTION_NAME, "PRINTPREVIEW", null);
        // Unlike the other DialogAction subclasses here, this action shows no dialog, so
        // DIALOG_INVOKER is set to false.
        putValue(ActionMenuItem.DIALOG_INVOKER, Boolean.FALSE);
    }

    public void actionPerformed(ActionEvent e) {
        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame == null || frame.getBook() == null) {
            return;
        }
        frame.setPreviewMode(!frame.isPreviewMode(), this);
    }

    @Override
    protected String getIcon() {
        return "com/tf/cvcalc/view/images/calc_PrintPreview.gif";
    }
}
