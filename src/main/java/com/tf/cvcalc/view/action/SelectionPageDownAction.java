/*
 * Moves the selection down by one page through the SelectionManipulator stored on the event
 * source. The page size is the number of rows the book view's viewport currently shows. Only
 * NotEditingCondition gates it.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.ViewAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class SelectionPageDownAction extends ViewAction {

    public SelectionPageDownAction(String name) {
        super(name, new ActionAvailabilityCondition[] { NotEditingCondition.INSTANCE });
    }

    public void actionPerformed(ActionEvent e) {

        // The source must be a JComponent to read the property.
        JComponent comp = (JComponent) e.getSource();
        Object obj = comp.getClientProperty("SelectionManipulationImpl");

        if (obj != null && obj instanceof SelectionManipulator) {
            SelectionManipulator m = (SelectionManipulator) obj;
            // This also casts the source to BookView, so a manipulator held on any other component
            // type throws ClassCastException. With 25 visible rows, the move is 25 rows.
            m.pageDown(((BookView) comp).getViewportState().getVisibleRowCount());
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
