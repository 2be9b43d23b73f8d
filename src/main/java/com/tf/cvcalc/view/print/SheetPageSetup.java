package com.tf.cvcalc.view.print;

import com.tf.cvcalc.doc.Sheet;

import java.awt.print.PageFormat;

/**
 * The page format a sheet's pages are printed with.
 */
public class SheetPageSetup {
    private PageFormat pageFormat;

    /** A setup for the sheet's pages; the printer then sets the page format from its print info. */
    public static SheetPageSetup create(Sheet sheet) {
        return new SheetPageSetup();
    }

    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    public PageFormat getPageFormat() {
        return pageFormat;
    }
}
