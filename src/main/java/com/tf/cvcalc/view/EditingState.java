package com.tf.cvcalc.view;

import com.tf.cvcalc.view.action.ActiveEdit;

/**
 * Tells whether an edit session is running, which disables most actions.
 */
public class EditingState {

    private EditingState() {
    }

    public static boolean isEditing() {
        return ActiveEdit.getCurrent() != null;
    }
}
