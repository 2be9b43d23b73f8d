/*
 * Opens the Page Setup dialog for the active frame; the dialog validates and applies the settings
 * itself, so this action only guards and shows it.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.dlg.PageSetupDialog;

import java.awt.event.ActionEvent;

/**
 * File > Page Setup: opens the Page Setup dialog on the active sheet's print settings.
 */
public class PageSetupAction extends DialogAction {

    public static final String ACTION_NAME = "file/pagesetup";
    public static final PageSetupAction INSTANCE = new PageSetupAction();

    private PageSetupAction() {
        super(ACTION_NAME, "PAGESETUP", null);
    }

    public void actionPerformed(ActionEvent e) {
        ViewFrame frame = ViewManager.getActiveFrame();
        // The dialog reads the book's active sheet while binding, so a frame without a book opens
        // nothing.
        if (frame == null || frame.getBook() == null) {
            return;
        }
        new PageSetupDialog(frame).setVisible(true);
    }
}
