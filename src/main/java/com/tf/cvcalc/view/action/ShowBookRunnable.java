/*
 * Shows the book with the given properties in the owning action's frame, then refreshes that frame
 * through ModeUtil.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.DocumentProperties;
import com.tf.cvcalc.view.ModeUtil;

class ShowBookRunnable implements Runnable {
    final DocumentProperties properties;
    final ShowBookAction owner;

    ShowBookRunnable(ShowBookAction owner,
            DocumentProperties properties) {
        this.owner = owner;
        this.properties = properties;
    }

    public void run() {
        ShowBookAction.getWindow(owner).showBook(properties);
        // The refresh follows showBook, so it applies to the book just shown.
        ModeUtil.refresh(ShowBookAction.getWindow(owner));
    }
}
