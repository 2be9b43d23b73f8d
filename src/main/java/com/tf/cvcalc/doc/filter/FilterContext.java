package com.tf.cvcalc.doc.filter;

import com.tf.cvcalc.doc.BookDocument;

/**
 * The outcome of reading a file: the document that was read.
 */
public class FilterContext implements FilterRequest {

    private final BookDocument document;

    public FilterContext(BookDocument document) {
        this.document = document;
    }

    public BookDocument getDocument() {
        return document;
    }
}
