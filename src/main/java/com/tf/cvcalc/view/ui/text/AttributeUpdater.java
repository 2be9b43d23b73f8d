package com.tf.cvcalc.view.ui.text;

import javax.swing.text.SimpleAttributeSet;

/**
 * Applies the fallback font that FontFallbackListener chose to the inserted text, later on the
 * event thread (a document cannot be changed from its own listener). Text removed meanwhile is
 * skipped.
 */
class AttributeUpdater implements Runnable {

    private final FontFallbackListener listener;
    private final int offset;
    private final int length;
    private final SimpleAttributeSet attributes;

    AttributeUpdater(FontFallbackListener listener, int offset, int length, SimpleAttributeSet attributes) {
        this.listener = listener;
        this.offset = offset;
        this.length = length;
        this.attributes = attributes;
    }

    public void run() {
        StyledTextDocument doc = FontFallbackListener.getDocument(listener);
        int end = Math.min(offset + length, doc.getLength());
        if (end > offset) {
            doc.setCharacterAttributes(offset, end - offset, attributes, false);
        }
    }
}
