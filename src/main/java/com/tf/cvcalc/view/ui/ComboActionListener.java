/*
 * Forwards every Action property change to a delegate, then reconfigures a popup menu item for two
 * specific properties.
 */
package com.tf.cvcalc.view.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

class ComboActionListener implements PropertyChangeListener {
    
    private PropertyChangeListener delegate;
    private PopupActionMenuItem item;
    
    public ComboActionListener(PopupActionMenuItem item, 
            PropertyChangeListener delegate) {
        this.delegate = delegate;
        this.item = item;
    }
    
    public void propertyChange(PropertyChangeEvent e) {
        delegate.propertyChange(e);
        String prop = e.getPropertyName();
        // The delegate runs first, so configureButton's settings come last. Names are compared by
        // reference with ==.
        if(prop == "DialogInvoker" || prop == Action.SHORT_DESCRIPTION) {
            PopupActionMenuItem.configureButton(item, item.getAction());
        }
    }
}
