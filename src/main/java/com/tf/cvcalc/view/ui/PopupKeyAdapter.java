/*
 * Key handler for a CalcComboPopup: Enter closes the popup, then hands the list's selected value
 * to the owning combo box.
 */
package com.tf.cvcalc.view.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PopupKeyAdapter extends KeyAdapter {
    
    final CalcComboPopup owner;
    
    PopupKeyAdapter(CalcComboPopup owner) {
        super();
        this.owner = owner;
    }
    
    public void keyPressed(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            CalcComboPopup.getComboBox(owner).setPopupVisible(false);
            owner.owner.handleAction(CalcComboPopup.getPopupList(owner).getSelectedValue());
        }
    }
}
