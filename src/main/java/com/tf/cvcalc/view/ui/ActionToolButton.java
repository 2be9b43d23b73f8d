package com.tf.cvcalc.view.ui;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

class ActionToolButton extends JButton {
    final ToolbarPanel owner;
    ActionToolButton(ToolbarPanel panel, String name, Icon icon) {
        super(name, icon);
        owner = panel;
    }

    /**
     * Uses the listener supplied by the panel, falling back to the default one.
     */
    @Override
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
        // Uses the panel's listener, the same one the other toolbar buttons get. When it returns
        // null, the default Swing listener applies.
        PropertyChangeListener pcl = ToolbarPanel.getPropertyListenerForToolButton(owner, this);

        if (pcl == null) {
            pcl = super.createActionPropertyChangeListener(a);
        }
        return pcl;
    }
}
