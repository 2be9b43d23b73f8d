package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.ViewAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * This action performs to clear the selection mode. It calls
 * <code>SelectionManipulator.clearSelection()</code> method of the source view.
 */
public class SelectionClearAction extends ViewAction {
	/** Constructor. */
	public SelectionClearAction(String actionType) {
		// No availability conditions, unlike SelectionCancelAction, which requires
		// NotEditingCondition.
		super(actionType, new ActionAvailabilityCondition[] {});
	}

	/** @see ViewAction#getBigIcon() */
	@Override
	protected String getBigIcon() {
		return null;
	}

	/** @see ViewAction#getToolTipText() */
	@Override
	protected String getToolTipText() {
		return null;
	}

	/** @see ViewAction#getDescription() */
	@Override
	protected String getDescription() {
		return null;
	}

	/** @see ViewAction#actionPerformed(ActionEvent) */
	public void actionPerformed(ActionEvent e) {
		// The source must be a JComponent. Without a manipulator under the key the action does
		// nothing.
		Object o = ((JComponent) e.getSource())
				.getClientProperty("SelectionManipulationImpl");

		if ((o != null) && (o instanceof SelectionManipulator)) {
			SelectionManipulator sm = (SelectionManipulator) o;
			sm.clearSelection();
		}
	}
}
