/*
 * Moves the selection one cell right through the SelectionManipulator stored on the event source
 * under "SelectionManipulationImpl". Only NotEditingCondition gates it.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.ViewAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class SelectionRightAction extends ViewAction {

    public SelectionRightAction(String name) {
        super(name, new ActionAvailabilityCondition[] { NotEditingCondition.INSTANCE });
    }

    public void actionPerformed(ActionEvent e) {
        // The source is cast to JComponent, so a non-component source throws ClassCastException
        // and a null event throws NullPointerException.
        JComponent comp = (JComponent) e.getSource();
        Object obj = comp.getClientProperty("SelectionManipulationImpl");

        // With no manipulator on the source, or a value of another type, nothing happens.
        if (obj != null && obj instanceof SelectionManipulator) {
            SelectionManipulator m = (SelectionManipulator) obj;
            m.moveRight();
        }
    }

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
}
