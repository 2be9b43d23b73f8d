package com.tf.cvcalc.view.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Prints one page of a sheet by delegating to its {@link SheetPrinter}.
 */
public class SheetPagePrintable implements Printable {
    
    /** The printer owning the page. */
    private SheetPrinter owner;
    
    /** The sheet idx. */
    private int sheetIndex;
    
    /** The page index passed to the printer. */
    private int bookPageIndex;
    
    /**
     * Instantiates a new sheet page printable.
     *
     * @param sheetPrinter    the printer owning the page
     * @param sheetIndex      the index of the sheet being printed
     * @param bookPageIndex   the page index passed to the printer
     */
    public SheetPagePrintable(SheetPrinter sheetPrinter, int sheetIndex, int bookPageIndex) {        
        owner = sheetPrinter;
        this.sheetIndex = sheetIndex;
        // bookPageIndex is a zero-based page number counted across all sheets of the book, not
        // within this sheet; printPage reduces it to a page of the sheet.
        this.bookPageIndex = bookPageIndex;
    }    
    
    /**
     * Prints the page of this printable; the given page index is not used.
     *
     * @param  g          Printer graphics.
     * @param format       the page format
     * @param  pageIndex  the page index of the print job
     * @return An integer with the following possible values:
     *             <code>Printable.PAGE_EXISTS</code><br>
     *             <code>Printable.NO_SUCH_PAGE</code>
     * @throws PrinterException Thrown if an error occurs trying to print the page.
     */
    public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException {        
        // The page index supplied by the Book is ignored, so the page printed depends only on
        // bookPageIndex and sheetIndex, not on its position in the Book.
        return owner.printPage(g, sheetIndex, format, bookPageIndex);
    }  
    
}
