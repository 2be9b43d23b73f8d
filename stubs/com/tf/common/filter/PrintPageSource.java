// Stand-in for the maker's library, written from the callers in this repository.
package com.tf.common.filter;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

/**
 * Something that paints the pages of a print or export job.
 */
public interface PrintPageSource {

    /**
     * Paints one page.
     *
     * @param pageIndex the page number across the whole job, from 0
     * @return {@link java.awt.print.Printable#PAGE_EXISTS} or {@code NO_SUCH_PAGE}
     */
    int printPage(Graphics g, int sheetIndex, PageFormat format, int pageIndex) throws PrinterException;
}
