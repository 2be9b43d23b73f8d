package com.tf.cvcalc.view.print;

import com.tf.cvcalc.doc.Sheet;

import java.awt.print.PageFormat;

/**
 * The page format a sheet's pages are printed with.
 */
public class SheetPageSetup {
    private final Sheet sheet;
    private PageFormat pageFormat;

    private SheetPageSetup(Sheet sheet) {
        this.sheet = sheet;
    }

    public static SheetPageSetup create(Sheet sheet) {
        return new SheetPageSetup(sheet);
    }

    public Sheet getSheet() {
        return sheet;
    }

    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    public PageFormat getPageFormat() {
        return pageFormat;
    }
}
