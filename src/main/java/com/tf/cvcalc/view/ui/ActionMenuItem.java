package com.tf.cvcalc.view.ui;

import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A menu item built from an action: it follows the action's enabled state, shows the action's
 * menu caption ("MenuCaption", else its name, with "..." when it opens a dialog) and tells the
 * status bar the action's long description while the mouse is over it.
 */
public class ActionMenuItem extends JMenuItem {

    /** Action value key: Boolean.TRUE when the action opens a dialog. */
    public static final String DIALOG_INVOKER = "DialogInvoker";

    public ActionMenuItem(Action action) {
        super(action);
        ComponentHoverTracker.getInstance().track(this);
    }

    /** A chosen item closes its menu without a mouse exit, so the tracker is told here. */
    @Override
    public void menuSelectionChanged(boolean isIncluded) {
        super.menuSelectionChanged(isIncluded);
        if (!isIncluded) {
            ComponentHoverTracker.getInstance().mouseExited(null);
        }
    }

    @Override
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
        return new ButtonActionListener(this, plainListener(a));
    }

    /** The standard menu-item listener, which the item listeners wrap. */
    final PropertyChangeListener plainListener(Action a) {
        return super.createActionPropertyChangeListener(a);
    }

    @Override
    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        configureButton(this, a);
    }

    /**
     * Sets the button's text from the action's menu caption, or its name when it has none, and
     * marks an action that opens a dialog with "...".
     */
    public static void configureButton(AbstractButton button, Action action) {
        if (action == null) {
            return;
        }
        showText(button, action, action.getValue(ViewAction.MENU_CAPTION));
    }

    /** Shows the text (the action name when null), with "..." when the action opens a dialog. */
    static void showText(AbstractButton button, Action action, Object caption) {
        if (caption == null) {
            caption = action.getValue(Action.NAME);
        }
        String text = caption == null ? null : caption.toString();
        if (text != null && Boolean.TRUE.equals(action.getValue(DIALOG_INVOKER)) && !text.endsWith("...")) {
            text += "...";
        }
        button.setText(text);
    }
}
