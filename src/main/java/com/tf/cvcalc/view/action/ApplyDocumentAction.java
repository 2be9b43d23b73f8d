package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.view.BookView;

import javax.swing.SwingUtilities;

/**
 * Puts a loaded document into a book view, on the event dispatch thread.
 */
public class ApplyDocumentAction {

    private final BookView view;

    public ApplyDocumentAction(BookView view) {
        this.view = view;
    }

    /**
     * Applies the document at once when called on the event dispatch thread, else queues it there.
     */
    public void apply(BookDocument document) {
        Runnable task = new ApplyDocumentRunnable(this, view, document);
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
