package com.tf.cvcalc.view.ui.text;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Shows the pane's caret while it (or its focus source) has focus and hides it otherwise.
 */
class TextPaneFocusListener implements FocusListener {

    private final StyledTextPane pane;

    TextPaneFocusListener(StyledTextPane pane) {
        this.pane = pane;
    }

    public void focusGained(FocusEvent e) {
        pane.updateCaretVisibility();
    }

    public void focusLost(FocusEvent e) {
        pane.updateCaretVisibility();
    }
}
