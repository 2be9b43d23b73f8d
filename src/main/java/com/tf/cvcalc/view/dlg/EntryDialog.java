package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.view.ViewFrame;

import java.awt.Component;

/**
 * A dialog whose field initialFocus gets the focus when the dialog opens (FocusOnOpenAdapter).
 */
public abstract class EntryDialog extends BaseDialogWindow {

    /** Set by the subclass while binding its controls. */
    Component initialFocus;

    protected EntryDialog(ViewFrame parent, boolean modal) {
        super(parent, modal);
    }
}
