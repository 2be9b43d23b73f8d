package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.view.BookView;

/**
 * Applies the document to the book view and gives the view the focus.
 */
class ApplyDocumentRunnable implements Runnable {
    final BookView view;
    final BookDocument document;
    final ApplyDocumentAction owner;

    ApplyDocumentRunnable(ApplyDocumentAction owner,
            BookView view, BookDocument document) {
        this.owner = owner;
        this.view = view;
        this.document = document;
    }

    public void run() {
        // The view's own current viewport state is passed back in, so the document is applied
        // against the viewport the view already has.
        view.applyDocument(view.getViewportState(), document);
        
        // Give the focus back to the view.
        view.requestFocus();
    }
}
