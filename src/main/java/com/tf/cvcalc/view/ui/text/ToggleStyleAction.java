/*
 * A Swing text action that flips bold for a StyledTextPane. It reads bold from the pane's input
 * attributes and applies the opposite value with replace set to false, so other character
 * attributes are kept.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.event.ActionEvent;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.TextAction;

class ToggleStyleAction extends TextAction {

    ToggleStyleAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent evt) {
        StyledTextPane pane = (StyledTextPane) getTextComponent(evt);
        boolean bold = TextAttributes.isBold(pane.getInputAttributes());
        SimpleAttributeSet newSet = new SimpleAttributeSet();
        TextAttributes.setBold(newSet, !bold);
        pane.setCharacterAttributes(newSet, false);
    }
}
