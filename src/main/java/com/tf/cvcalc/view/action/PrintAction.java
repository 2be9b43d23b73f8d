package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.PrintUtil;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.print.SheetPrinter;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.print.PrintServiceLookup;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * File > Print: prints the selected sheets through the print dialog, with the progress in the
 * status bar.
 */
public class PrintAction extends DialogAction {

    public static final String ACTION_NAME = "file/print";
    public static final PrintAction INSTANCE = new PrintAction();

    private PrintAction() {
        super(ACTION_NAME, "PRINT", KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame == null || frame.getBook() == null) {
            return;
        }
        if (!hasSelectedContent(frame.getBook())) {
            ModeUtil.showMessageKey("ID_MSG_EMPTY_CONTENTS", JOptionPane.WARNING_MESSAGE);
            return;
        }
        createPrinter(frame).printWithDialog(true, false, false);
    }

    /** Whether a selected sheet has something to print. */
    static boolean hasSelectedContent(SheetModel book) {
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i).isSelected() && PrintUtil.hasContent(book.getSheet(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A printer over the frame's book, printing to the default print service, reporting to the
     * frame's status bar; it becomes the book view's print job.
     */
    public static SheetPrinter createPrinter(ViewFrame frame) {
        BookView view = frame.getBookView();
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        SheetPrinter printer = new SheetPrinter(frame.getBook(), PrintServiceLookup.lookupDefaultPrintService(),
                null, null, scratch.createGraphics(), view, frame::propertyChange, frame.getStatusBar(),
                frame.getRealWindow(), view.getMetrics());
        view.setPrintJob(printer);
        return printer;
    }

    @Override
    protected String getIcon() {
        return "com/tf/cvcalc/view/images/calc_Print.gif";
    }
}
