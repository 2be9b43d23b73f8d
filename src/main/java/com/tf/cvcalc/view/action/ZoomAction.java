/*
 * Opens the Zoom dialog preset to the book view's current zoom and writes the chosen zoom back to
 * the view only if the user confirms.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.dlg.ZoomDialog;

import java.awt.event.ActionEvent;

/**
 * View > Zoom: opens the Zoom dialog on the view's zoom and applies the chosen one.
 */
public class ZoomAction extends DialogAction {

    public static final String ACTION_NAME = "view/zoom";
    public static final ZoomAction INSTANCE = new ZoomAction();

    private ZoomAction() {
        super(ACTION_NAME, "ZOOM", null);
    }

    public void actionPerformed(ActionEvent e) {
        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame == null || frame.getBook() == null) {
            return;
        }
        BookView view = frame.getBookView();
        // The view's zoom is a factor, shown here as a percent: 1.25 becomes "125%".
        ZoomDialog dialog = new ZoomDialog(frame, Math.round(view.getZoom() * 100) + "%");
        dialog.setZoom(view.getZoom());
        dialog.setVisible(true);
        // Cancelling leaves the view's zoom untouched.
        if (dialog.isConfirmed()) {
            view.setZoom(dialog.getZoom());
        }
    }
}
