/*
 * Handles a page-down command for the active frame in one of two ways: in scroll mode it scrolls
 * the book view's canvas so the row after the current bottom row comes into view; otherwise it
 * forwards to the SelectionManipulator stored as a client property on the event's source
 * component.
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

/**
 * Move selection to the next page.
 */
public class PageDownAction extends ViewAction {
	/** Constructor. */
	public PageDownAction(String actionType) {
		// Availability is gated by NotEditingCondition alone.
		super(actionType, new ActionAvailabilityCondition[] { 
			NotEditingCondition.INSTANCE
		});
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected String getBigIcon() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getToolTipText() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getDescription() {
		return null;
	}

	/** 
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent e) {
		ViewFrame vf = ViewManager.getActiveFrame();
		// With no active frame the command does nothing.
		if (vf == null) {
			return;
		}
		
		// scroll the viewport
		if (ModeUtil.isScrollMode()) {
			BookView bv = vf.getBookView();
			if (bv == null) {
				return;
			}
				
			ViewportState vs = bv.getCanvas();
			// Example: a bottom row of 40 scrolls to row 41, the first row below the visible area.
			vs.scrollToRow(vs.getBottomRow() + 1);
		}
		// move the selection
		else {
			// Requires the event source to be a JComponent, since the cast fails otherwise.
			Object o = ((JComponent)e.getSource()).getClientProperty("SelectionManipulationImpl");

			if ((o != null) && (o instanceof SelectionManipulator)) {
				SelectionManipulator sm = (SelectionManipulator)o;
				sm.pageDown();
			}
		}
	}
}
