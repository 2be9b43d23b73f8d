package com.tf.cvcalc.view.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Repaints the auto-filter drop-down when its popup opens or closes, so the arrow button shows
 * its state.
 */
class VisibilityListener implements PropertyChangeListener {

    private final CalcComboPopup popup;
    private final AutoFilterComboBox owner;

    VisibilityListener(CalcComboPopup popup, AutoFilterComboBox owner) {
        this.popup = popup;
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if ("visible".equals(e.getPropertyName()) && e.getSource() == popup) {
            owner.repaint();
        }
    }
}
