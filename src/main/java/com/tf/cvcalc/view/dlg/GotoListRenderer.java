package com.tf.cvcalc.view.dlg;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the Go To list. The selected entry is highlighted only while the list has the focus
 * (FocusRepaintListener repaints the list when the focus moves); otherwise the reference field
 * shows it.
 */
class GotoListRenderer extends DefaultListCellRenderer {

    static final GotoListRenderer INSTANCE = new GotoListRenderer();

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        return super.getListCellRendererComponent(list, value, index, isSelected && list.isFocusOwner(), cellHasFocus);
    }
}
