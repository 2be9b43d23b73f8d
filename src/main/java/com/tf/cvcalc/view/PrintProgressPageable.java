package com.tf.cvcalc.view;

import com.tf.cvcalc.ctrl.filter.FilterSelection;
import com.tf.cvcalc.view.ui.StatusBar;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * Wraps the pages of a print job and counts the pages printed, so that the status bar can show
 * the progress.
 */
public class PrintProgressPageable implements Pageable, FilterSelection {
    private final Pageable pages;
    private StatusBar statusBar;
    private volatile int printed;

    public PrintProgressPageable(Pageable pages) {
        this.pages = pages;
    }

    public void setStatusBar(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    public int getNumberOfPages() {
        return pages.getNumberOfPages();
    }

    public PageFormat getPageFormat(int pageIndex) {
        return pages.getPageFormat(pageIndex);
    }

    /** The page's printable, which records the page as printed once it has painted it. */
    public Printable getPrintable(int pageIndex) {
        Printable page = pages.getPrintable(pageIndex);
        return (g, format, index) -> {
            int result = page.print(g, format, index);
            if (result == Printable.PAGE_EXISTS && index + 1 > printed) {
                printed = index + 1;
                if (statusBar != null) {
                    // Printing runs within one event: lay out the bar shown at its start before it paints.
                    statusBar.validate();
                    statusBar.setProgress(printed);
                }
            }
            return result;
        };
    }

    public int getMinimum() {
        return 0;
    }

    public int getMaximum() {
        return getNumberOfPages();
    }

    /** The number of pages printed so far. */
    public int getValue() {
        return printed;
    }
}
