package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.DocumentProperties;
import com.tf.cvcalc.view.ModeUtil;

class ShowBookRunnable implements Runnable {
    final DocumentProperties book;
    final ShowBookAction owner;

    ShowBookRunnable(ShowBookAction owner,
            DocumentProperties book) {
        this.owner = owner;
        this.book = book;
    }

    /**
     * The book is shown first and the mode refresh runs after it, on the same window.
     */
    public void run() {
        ShowBookAction.getWindow(owner).showBook(book);
        ModeUtil.refresh(ShowBookAction.getWindow(owner));
    }
}
