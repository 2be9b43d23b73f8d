/*
 * Icon button bound to a ToolbarPanel, which supplies the listener that copies Action property
 * changes onto this button.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.control.IconButton;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;

class ActionButton extends IconButton {
    final ToolbarPanel owner;
    
    ActionButton(ToolbarPanel owner, String label, Icon icon) {
        super(label, icon);
        this.owner = owner;
    }
    
    // Create PropertyChangeListener to handle Action property changes
    protected PropertyChangeListener createActionPropertyChangeListener(Action action) {
        PropertyChangeListener listener = ToolbarPanel.getPropertyListenerForButton(this.owner, this);
        
        // When the panel returns null, the base class listener is used, so the button still tracks
        // its Action.
        if(listener == null) {
            listener = super.createActionPropertyChangeListener(action);
        }
        
        return listener;
    }
}
