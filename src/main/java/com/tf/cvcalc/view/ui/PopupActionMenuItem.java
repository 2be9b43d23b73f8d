package com.tf.cvcalc.view.ui;

import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * A context-menu item built from an action. It shows the action's short description, which is
 * worded for a popup menu, and falls back to the menu caption.
 */
public class PopupActionMenuItem extends ActionMenuItem {

    public PopupActionMenuItem(Action action) {
        super(action);
    }

    @Override
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
        return new ComboActionListener(this, plainListener(a));
    }

    @Override
    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        configureButton(this, a);
    }

    /** Shows the short description as the item text, or the menu caption when there is none. */
    public static void configureButton(AbstractButton button, Action action) {
        if (action != null) {
            Object desc = action.getValue(Action.SHORT_DESCRIPTION);
            showText(button, action, desc != null ? desc : action.getValue(ViewAction.MENU_CAPTION));
        }
    }
}
