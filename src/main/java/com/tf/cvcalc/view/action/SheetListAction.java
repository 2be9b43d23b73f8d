/*
 * Collects the names of the active book's sheets that are not hidden, in sheet order, and shows
 * them in an ActivateDialog tied to the book view, which activates the sheet picked.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.dlg.ActivateDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Window > Sheets: lists the visible sheets of the book; the book view activates the one picked.
 */
public class SheetListAction extends DialogAction {

    public static final String ACTION_NAME = "window/sheets";
    public static final SheetListAction INSTANCE = new SheetListAction();

    private SheetListAction() {
        super(ACTION_NAME, "SHEETS", null);
    }

    public void actionPerformed(ActionEvent e) {
        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame == null || frame.getBook() == null) {
            return;
        }
        SheetModel book = frame.getBook();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < book.getSheetCount(); i++) {
            // Hidden sheets are skipped, so a name's place in the list need not match its sheet
            // index.
            if (!book.getSheet(i).isHidden()) {
                names.add(book.getSheet(i).getName());
            }
        }
        // With every sheet hidden, the dialog gets an empty array.
        ActivateDialog dialog = new ActivateDialog(frame, frame.getBookView(), true, names.toArray(new String[0]));
        dialog.setVisible(true);
    }
}
