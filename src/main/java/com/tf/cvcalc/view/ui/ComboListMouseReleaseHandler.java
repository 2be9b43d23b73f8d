package com.tf.cvcalc.view.ui;

import java.awt.event.MouseEvent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;

/**
 * A mouse listener that is added to a JList object in the auto filter
 * combo box popup menu.
 */
public class ComboListMouseReleaseHandler extends MouseAdapter {
    final CalcComboPopup owner;
    private final MouseListener base;
    protected ComboListMouseReleaseHandler(CalcComboPopup popup) {
       // BasicComboPopup's ListMouseHandler is protected, so the popup's own list handler does the
       // base work.
       base = popup.baseListMouseListener();
       owner = popup;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        base.mouseReleased(e);
        // Runs after the base release handling, passing the list's selected value on.
        owner.owner.handleAction(CalcComboPopup.getPopupList(owner).getSelectedValue());
    }
}
