package com.tf.cvcalc.view.ui;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicComboPopup;

/**
 * A mouse listener that is added to a JList object in the auto filter
 * combo box popup menu.
 */
public class ComboListMouseReleaseHandler extends BasicComboPopup.ListMouseHandler {
    final CalcComboPopup owner;
    protected ComboListMouseReleaseHandler(CalcComboPopup popup) {
       // ListMouseHandler is an inner class of BasicComboPopup, so it must be constructed through
       // a popup instance.
       popup.super();
       owner = popup;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        // Runs after the base release handling, passing the list's selected value on.
        owner.owner.handleAction(CalcComboPopup.getListForUpdate(owner).getSelectedValue());
    }
}
