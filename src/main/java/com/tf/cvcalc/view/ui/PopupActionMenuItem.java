package com.tf.cvcalc.view.ui;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A context-menu item of an action. It shows the action's short description, which is worded for
 * a popup menu, and falls back to the menu caption.
 */
public class PopupActionMenuItem extends JMenuItem {

    /** Shows the short description as the item text, or the menu caption when there is none. */
    public static void configureButton(AbstractButton button, Action action) {
        if (action != null) {
            Object desc = action.getValue(Action.SHORT_DESCRIPTION);
            ActionMenuItem.showText(button, action, desc != null ? desc : action.getValue(ViewAction.MENU_CAPTION));
        }
    }
}
