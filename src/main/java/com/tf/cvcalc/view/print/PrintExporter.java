/*
 * Writes a print Book as PDF through a BookPdfWriter, handing it the sheet printer and book view.
 * When a stream is given, output goes to it with font metrics for the Korean locale. Otherwise the
 * target path comes from the application properties, and when that path is empty a parent window
 * is created for the write and disposed afterwards. The return value is whatever the writer
 * reported, or false.
 */
package com.tf.cvcalc.view.print;

import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.font.FontMetricsFactory;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.PropertyBag;
import com.tf.cvcalc.view.BookView;
import com.tf.io.custom.CustomIOException;

import java.awt.Window;
import java.awt.print.Book;
import java.io.OutputStream;
import java.util.Locale;

public class PrintExporter {

	BookView view;
	SheetPrinter printer;

	public PrintExporter(BookView view, SheetPrinter printer) {
		this.view = view;
		this.printer = printer;
	}

	public boolean exportTo(OutputStream out, Book printBook) {

		boolean completed = false;
		Window parentWindow = null;

		if (out != null) {
			com.tf.common.filter.BookPdfWriter writer = new com.tf.common.filter.BookPdfWriter(out, printBook);
			try {
				completed = writer.write(FontMetricsFactory
						.getInstance(Locale.KOREAN), printer, view);
			} catch (CustomIOException e) {
				e.printStackTrace();
			}
			
		} else {

			PropertyBag properties = AppContext.getInstance().getProperties();
			if (properties == null) {
				// Without application properties there is no path to read, so nothing is written.
				return false;
			}

			String pdfFilePath = (String) properties.get("pdfFilePath");
			boolean needChooser = com.tf.common.util.TextUtil.isEmpty(pdfFilePath);

			if (needChooser) {
				parentWindow = AppletFileDialogFactory.createParentWindow(view);
			}
			com.tf.common.filter.BookPdfWriter writer = new com.tf.common.filter.BookPdfWriter(pdfFilePath, printBook, false, true);
			try {
				completed = writer.write(FontMetricsFactory
						.getDefault(), printer, view);
			} catch (CustomIOException e) {
				// A failed write is only printed, so completed stays false and the parent window
				// is still disposed.
				e.printStackTrace();
			}
			
			if (parentWindow != null) {
				AppletFileDialogFactory.disposeParentWindow(parentWindow);
			}
			
		}

		return completed;
	}

}
