package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.view.action.ActiveEdit;
import com.tf.cvcalc.view.edit.EditSession;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

/**
 * Tells the menu commands what they act on: the running edit session and the component a paste
 * would go to.
 */
public class MenuSelectionListener {

    private MenuSelectionListener() {
    }

    /** The running edit session, or null when nothing is being edited. */
    public static EditSession getEditSession() {
        Object current = ActiveEdit.getCurrent();
        return current instanceof EditSession ? (EditSession) current : null;
    }

    /** The component that owns the keyboard focus, where a paste would go; may be null. */
    public static Component getPasteTarget() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    }
}
