// Stand-in for the maker's library, written from the callers in this repository.
package com.tf.common.filter;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfGraphics2D;
import com.lowagie.text.pdf.PdfWriter;
import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.io.custom.CustomIOException;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Writes the pages of a print book into a PDF, one PDF page per book page, each drawn by its
 * Printable on a PDF Graphics2D. Text is drawn as outlines, so no font has to be embedded.
 */
public class BookPdfWriter {
    private final Book book;
    private OutputStream out;
    private String path;
    private boolean confirmOverwrite;
    private boolean askWhenEmpty;

    public BookPdfWriter(OutputStream out, Book book) {
        this.out = out;
        this.book = book;
    }

    /**
     * @param path the PDF file; when empty, a file chooser asks for it if {@code askWhenEmpty}
     * @param confirmOverwrite whether the chooser asks before replacing a file
     */
    public BookPdfWriter(String path, Book book, boolean confirmOverwrite, boolean askWhenEmpty) {
        this.path = path;
        this.book = book;
        this.confirmOverwrite = confirmOverwrite;
        this.askWhenEmpty = askWhenEmpty;
    }

    /**
     * Writes the PDF.
     *
     * @param fonts the caller's font source (not needed: text is drawn as outlines)
     * @param source what paints the pages (through the book's printables)
     * @param view the component the export belongs to
     * @return true when the PDF was written, false when there was no page or no file chosen
     */
    public boolean write(Object fonts, PrintPageSource source, Component view) throws CustomIOException {
        if (book.getNumberOfPages() == 0) {
            return false;
        }
        if (out != null) {
            writePages(out);
            return true;
        }
        File file = path == null || path.isEmpty() ? (askWhenEmpty ? chooseFile(view) : null) : new File(path);
        if (file == null) {
            return false;
        }
        try (OutputStream fileOut = new FileOutputStream(file)) {
            writePages(fileOut);
        } catch (IOException e) {
            throw new CustomIOException("Cannot write " + file, e);
        }
        return true;
    }

    private File chooseFile(Component view) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("PDF", "pdf"));
        Component parent = AppletFileDialogFactory.getParentWindow() != null
                ? AppletFileDialogFactory.getParentWindow() : view;
        while (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            if (!file.getName().toLowerCase().endsWith(".pdf")) {
                file = new File(file.getParentFile(), file.getName() + ".pdf");
            }
            if (!confirmOverwrite || !file.exists() || javax.swing.JOptionPane.showConfirmDialog(parent,
                    file.getName() + " exists. Replace it?", "PDF", javax.swing.JOptionPane.YES_NO_OPTION) == 0) {
                return file;
            }
        }
        return null;
    }

    private void writePages(OutputStream target) throws CustomIOException {
        Document document = new Document();
        try {
            PdfWriter writer = PdfWriter.getInstance(document, target);
            writer.setCloseStream(false);
            for (int i = 0; i < book.getNumberOfPages(); i++) {
                PageFormat format = book.getPageFormat(i);
                float w = (float) format.getWidth();
                float h = (float) format.getHeight();
                document.setPageSize(new Rectangle(w, h));
                if (i == 0) {
                    document.open();
                } else {
                    document.newPage();
                }
                Graphics2D g = new PdfGraphics2D(writer.getDirectContent(), w, h, null, true, false, 0f);
                try {
                    book.getPrintable(i).print(g, format, i);
                } finally {
                    g.dispose();
                }
            }
            document.close();
        } catch (DocumentException | PrinterException e) {
            throw new CustomIOException("Cannot write the PDF", e);
        }
    }
}
