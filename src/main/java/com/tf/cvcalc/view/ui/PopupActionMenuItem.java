package com.tf.cvcalc.view.ui;

import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A context-menu item built from an action. It shows the action's short description, which is
 * worded for a popup menu, and falls back to the menu caption.
 */
public class PopupActionMenuItem extends JMenuItem {

    public PopupActionMenuItem(Action action) {
        super(action);
        ComponentHoverTracker.getInstance().track(this);
    }

    @Override
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
        return new ComboActionListener(this, super.createActionPropertyChangeListener(a));
    }

    @Override
    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        configureButton(this, a);
    }

    /**
     * Shows the short description as the item text, or the menu caption when there is none.
     */
    public static void configureButton(AbstractButton button, Action action) {
        if (action == null) {
            return;
        }
        Object desc = action.getValue(Action.SHORT_DESCRIPTION);
        if (desc == null) {
            ActionMenuItem.configureButton(button, action);
        } else {
            String text = desc.toString();
            if (Boolean.TRUE.equals(action.getValue(ActionMenuItem.DIALOG_INVOKER)) && !text.endsWith("...")) {
                text += "...";
            }
            button.setText(text);
        }
    }
}
