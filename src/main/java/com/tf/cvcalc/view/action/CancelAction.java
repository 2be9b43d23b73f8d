/*
 * Cancels the edit that ActiveEdit reports as current, but only while a frame is active. The
 * shared instance is registered with NotEditingCondition, and the class also serves as a
 * CancelCommand.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.edit.CancelCommand;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.ViewAction;

import java.awt.event.ActionEvent;

public class CancelAction extends ViewAction implements CancelCommand {

    protected CancelAction(ActionAvailabilityCondition[] con) {
        super("cancelAction", con);
    }

    public static final String ACTION_NAME = "cancelAction";
    public static final CancelAction INSTANCE = new CancelAction(new ActionAvailabilityCondition[]{
            NotEditingCondition.INSTANCE 
    });
    
    @Override
    protected String getIcon() {
        return null;
    }

    @Override
    protected String getToolTip() {
        return null;
    }

    @Override
    protected String getLongDescription() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {

        ViewFrame frame = ViewManager.getActiveFrame();
        // With no active frame the action does nothing, not even cancel a current edit.
        if (frame == null) {
            return;
        }

        // With no current edit the action is a no-op, so repeated cancels are harmless.
        if (ActiveEdit.getCurrent() != null) {
            ActiveEdit.cancelCurrent();
        }
    }
}
