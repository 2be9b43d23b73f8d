/*
 * Handles the up key in two ways, chosen by the mode. In page mode it steps the active book view's
 * viewport back one page. Otherwise it moves the selection one cell up through the
 * SelectionManipulator stored on the event source. Without an active frame neither path runs.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.ViewportState;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.ViewAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class SelectionUpAction extends ViewAction {

    public SelectionUpAction(String name) {
        super(name, new ActionAvailabilityCondition[] { NotEditingCondition.INSTANCE });
    }

    public void actionPerformed(ActionEvent e) {
        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame != null) {
            // Page mode works on the viewport, not the selection, so the event source is never
            // read on this path.
            if (ModeUtil.isPageMode()) {
                // go to the previous page
                BookView bookView = frame.getBookView();
                if (bookView == null) {
                    return;
                }
                ViewportState viewport = bookView.getViewportState();
                // Decrements the page index by one, for example from 3 to 2. Any range checking is
                // left to the viewport.
                viewport.setPageIndex(viewport.getPageIndex() - 1);
            } else {
                // In the normal mode the source must be a JComponent, or the cast throws
                // ClassCastException.
                JComponent comp = (JComponent) e.getSource();
                Object obj = comp.getClientProperty("SelectionManipulationImpl");

                // With no manipulator on the source, or a value of another type, nothing happens.
                if (obj != null && obj instanceof SelectionManipulator) {
                    SelectionManipulator m = (SelectionManipulator) obj;
                    m.moveUp();
                }
            }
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
