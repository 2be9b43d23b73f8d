/*
 * Toolbar icon button that lets its ToolbarPanel supply the listener carrying Action property
 * changes to the button.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.control.IconButton;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;

class ToolbarActionItem extends IconButton {
    final ToolbarPanel owner;
    ToolbarActionItem(ToolbarPanel panel, String text, Icon icon) {
        super(text, icon);
        owner = panel;
    }

    /**
     * Uses the listener supplied by the panel, falling back to the default one.
     */
    @Override
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
        // A null from the panel falls back to the listener that the superclass creates for the
        // Action.
        PropertyChangeListener pcl = ToolbarPanel.getPropertyListener(owner,this);
        if (pcl == null) {
            pcl = super.createActionPropertyChangeListener(a);
        }
        return pcl;
    }
}
