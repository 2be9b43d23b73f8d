/*
 * Handles a page-up command for the active frame. In scroll mode it moves the canvas top row up by
 * one screenful of visible rows. Otherwise it asks the SelectionManipulator held in the source
 * component's "SelectionManipulationImpl" client property to page up, passing along the canvas
 * view state.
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
 * Move selection to the previous page.
 */
public class PageUpAction extends ViewAction {
	/** Constructor. */
	public PageUpAction(String actionType) {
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
			// Example: top row 50 with 20 visible rows gives a new top row of 30; a top row of 10
			// passes -10 as the argument.
			vs.setTopRow(vs.getTopRow() - vs.getViewState().getVisibleRowCount());
		}
		// move the selection
		else {
			JComponent jc = (JComponent)e.getSource();
			Object o = jc
					.getClientProperty("SelectionManipulationImpl");

			if ((o != null) && (o instanceof SelectionManipulator)) {
				SelectionManipulator sm = (SelectionManipulator)o;
				// Unlike PageDownAction, this branch also casts the source to BookView, so the
				// source must be a BookView and not merely a JComponent.
				BookView bv = (BookView)jc;
				ViewportState vs = bv.getCanvas();
				sm.pageUp(vs.getViewState());
			}

		}
		
	}
}
