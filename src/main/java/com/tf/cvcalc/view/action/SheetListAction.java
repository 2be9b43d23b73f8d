package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.ActivateHandler;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.dlg.ActivateDialog;

import java.awt.event.ActionEvent;

/**
 * Window > Sheets: lists the visible sheets of the book; the one picked becomes the active sheet.
 */
public class SheetListAction extends DialogAction {

    public static final String ACTION_NAME = "window/sheets";
    public static final SheetListAction INSTANCE = new SheetListAction();

    private SheetListAction() {
        super(ACTION_NAME, "SHEETS", null);
    }

    public void actionPerformed(ActionEvent e) {
        final ViewFrame frame = ViewManager.getActiveFrame();
        if (frame == null || frame.getBook() == null) {
            return;
        }
        final SheetModel book = frame.getBook();
        int count = 0;
        final int[] indexes = new int[book.getSheetCount()];
        String[] names = new String[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            if (!book.getSheet(i).isHidden()) {
                indexes[count] = i;
                names[count++] = book.getSheet(i).getName();
            }
        }
        String[] visible = new String[count];
        System.arraycopy(names, 0, visible, 0, count);
        ActivateHandler handler = index -> {
            frame.getBookView().showSheet(indexes[index]);
            book.setActiveSheetIndex(indexes[index]);
        };
        ActivateDialog dialog = new ActivateDialog(frame, handler, true, visible);
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }
}
