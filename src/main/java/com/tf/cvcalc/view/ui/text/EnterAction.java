package com.tf.cvcalc.view.ui.text;

import java.awt.event.ActionEvent;

import javax.swing.text.TextAction;

/**
 * Enter (also with Ctrl or Ctrl+Shift) in a StyledTextPane: tells the pane's action listeners,
 * with the modifiers of the key, instead of inserting a line break.
 */
class EnterAction extends TextAction {

    EnterAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        StyledTextPane pane = (StyledTextPane) getTextComponent(e);
        pane.fireActionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, (String) getValue(NAME),
                e.getWhen(), e.getModifiers()));
    }
}
