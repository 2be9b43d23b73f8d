package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.print.PrintExporter;
import com.tf.cvcalc.view.print.SheetPrinter;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * File > Export to PDF: writes the selected sheets' pages, as they print, into a PDF file: the
 * application's "pdfFilePath" property, or the file the user picks.
 */
public class ExportPdfAction extends DialogAction {

    public static final String ACTION_NAME = "file/export pdf";
    public static final ExportPdfAction INSTANCE = new ExportPdfAction();

    private ExportPdfAction() {
        super(ACTION_NAME, "EXPORTPDF", null);
    }

    public void actionPerformed(ActionEvent e) {
        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame == null || frame.getBook() == null) {
            return;
        }
        if (!PrintAction.hasSelectedContent(frame.getBook())) {
            ModeUtil.showMessageKey("ID_MSG_EMPTY_CONTENTS", JOptionPane.WARNING_MESSAGE);
            return;
        }
        SheetPrinter printer = PrintAction.createPrinter(frame);
        printer.setPrintExporter(new PrintExporter(frame.getBookView(), printer));
        printer.printToStream(true, 1, false, false, null, false, false);
    }
}
