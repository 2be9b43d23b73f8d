package com.tf.cvcalc.view.ui;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicComboPopup;

/**
 * A mouse motion listener that is added to a JList object in the auto filter
 * combo box popup menu.
 */
public class ComboListMouseMoveHandler extends BasicComboPopup.ListMouseMotionHandler {
    final CalcComboPopup owner;
    protected ComboListMouseMoveHandler(CalcComboPopup popup) {
       // ListMouseMotionHandler is an inner class of BasicComboPopup, so it must be constructed
       // through a popup instance.
       popup.super();
       owner = popup;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        
        // Read after the base handler has moved the list selection. It is -1 when no row is
        // selected.
        int selectedIndex = CalcComboPopup.getListForLayout(owner).getSelectedIndex();       
        AutoFilterComboBox.selectIndexFor(owner.owner, selectedIndex, true);
    }
}
