/*
 * A Swing text action that flips italic for a StyledTextPane. It reads italic from the pane's
 * input attributes and applies the opposite value with replace set to false, so other character
 * attributes stay unchanged.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.event.ActionEvent;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.TextAction;

class ToggleAltStyleAction extends TextAction {

    ToggleAltStyleAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent evt) {
        StyledTextPane pane = (StyledTextPane) getTextComponent(evt);
        boolean italic = TextAttributes.isItalic(pane.getInputAttributes());
        SimpleAttributeSet newSet = new SimpleAttributeSet();
        TextAttributes.setItalic(newSet, !italic);
        pane.setCharacterAttributes(newSet, false);
    }
}
