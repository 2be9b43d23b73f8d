/*
 * Forwards every Action property change to a delegate, then reconfigures a menu item for two
 * specific properties.
 */
package com.tf.cvcalc.view.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ButtonActionListener implements PropertyChangeListener {
    
    private PropertyChangeListener delegate;
    private ActionMenuItem item;
    
    public ButtonActionListener(ActionMenuItem item, 
            PropertyChangeListener delegate) {
        this.delegate = delegate;
        this.item = item;
    }
    
    public void propertyChange(PropertyChangeEvent e) {
        delegate.propertyChange(e);
        String prop = e.getPropertyName();
        // The delegate has already run, so configureButton's settings land last. Names are
        // compared by reference with ==.
        if (prop == "DialogInvoker" || prop == "MenuCaption") {
            ActionMenuItem.configureButton(item, item.getAction());
        }
    }
}
