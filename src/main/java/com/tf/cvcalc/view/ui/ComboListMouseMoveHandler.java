package com.tf.cvcalc.view.ui;

import java.awt.event.MouseEvent;

import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

/**
 * A mouse motion listener that is added to a JList object in the auto filter
 * combo box popup menu.
 */
public class ComboListMouseMoveHandler extends MouseMotionAdapter {
    final CalcComboPopup owner;
    private final MouseMotionListener base;
    protected ComboListMouseMoveHandler(CalcComboPopup popup) {
       // BasicComboPopup's ListMouseMotionHandler is protected, so the popup's own list handler
       // does the base work.
       base = popup.baseListMouseMotionListener();
       owner = popup;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        base.mouseMoved(e);
        
        // Read after the base handler has moved the list selection. It is -1 when no row is
        // selected.
        int selectedIndex = CalcComboPopup.getPopupList(owner).getSelectedIndex();       
        AutoFilterComboBox.selectIndexFor(owner.owner, selectedIndex, true);
    }
}
