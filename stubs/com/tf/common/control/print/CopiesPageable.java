// Stand-in for the maker's library, written from the callers in this repository.
package com.tf.common.control.print;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * The pages of a book repeated for a number of copies: collated (1 2 3 1 2 3) or not
 * (1 1 2 2 3 3).
 */
public class CopiesPageable implements Pageable {
    private final Book book;
    private final int copies;
    private final boolean collate;

    public CopiesPageable(Book book, int copies, boolean collate) {
        this.book = book;
        this.copies = Math.max(1, copies);
        this.collate = collate;
    }

    public int getNumberOfPages() {
        return book.getNumberOfPages() * copies;
    }

    /** The book page printed as the given page of the copies. */
    private int bookPage(int pageIndex) {
        return collate ? pageIndex % book.getNumberOfPages() : pageIndex / copies;
    }

    public PageFormat getPageFormat(int pageIndex) {
        return book.getPageFormat(bookPage(pageIndex));
    }

    public Printable getPrintable(int pageIndex) {
        return book.getPrintable(bookPage(pageIndex));
    }
}
