package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.ctrl.ControllerSpec;
import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.view.ui.ActionMenuItem;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.ViewAction;

import javax.swing.KeyStroke;

/**
 * A menu action that opens a dialog on the active frame's book. Its texts come from the keys
 * {@code ID_MENU_ITEM_<text>} (menu caption) and {@code ID_LONG_DESCRIPTION_<text>} (status bar).
 */
abstract class DialogAction extends ViewAction {

    /** A book is shown and no edit runs. */
    static final ActionAvailabilityCondition[] BOOK_CONDITIONS = {
            ControllerSpec.INSTANCE, NotEditingCondition.INSTANCE };

    /**
     * @param id the action id (its key in the frame's action map)
     * @param text the suffix of the text keys
     * @param key the shortcut, or null
     */
    DialogAction(String id, String text, KeyStroke key) {
        super(id, BOOK_CONDITIONS);
        String caption = ResourceStrings.getString("ID_MENU_ITEM_" + text);
        putValue(NAME, caption);
        putValue(MENU_CAPTION, caption);
        putValue(SHORT_DESCRIPTION, caption);
        putValue(LONG_DESCRIPTION, ResourceStrings.getString("ID_LONG_DESCRIPTION_" + text));
        putValue(ActionMenuItem.DIALOG_INVOKER, Boolean.TRUE);
        if (key != null) {
            putValue(ACCELERATOR_KEY, key);
        }
    }
}
