package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.view.edit.EditSession;
import com.tf.cvcalc.view.edit.TextEditSession;

/**
 * Variant of {@link ClipboardStateCommand} that only checks text editing.
 */
public class ShapeEditStateCommand extends ClipboardStateCommand {
    /**
     * INSTANCE is inherited from ClipboardStateCommand, so this singleton is INSTANCE2.
     */
    public static final ShapeEditStateCommand INSTANCE2 = new ShapeEditStateCommand();

    /**
     * 현재 셀을 편집중인지 아닌지를 알아낸다.
     * 
     * @return 셀을 편집중이면 true, 아니면 false.
     */
    @Override
    protected boolean isCellEditing() {
        EditSession editState = MenuSelectionListener.getEditSession();
        // Unlike the parent, only a TextEditSession in mode 0 counts; mode 1 does not.
        if (editState instanceof TextEditSession) {
            return (editState.getMode() == 0);
        }
        return false;
    }

    /**
     * 붙여넣기가 가능한지 알아낸다.
     * 
     * @return 붙여넣기가 가능하면 true, 아니면 false
     */
    @Override
    protected boolean canPaste() {
        // Never consults the clipboard.
        return isCellEditing();
    }
}
