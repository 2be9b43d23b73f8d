package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.ViewAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * This action performs to cancel the selection mode. It calls
 * <code>SelectionManipulator.cancelSelection()</code> method of the source view.
 */
public class SelectionCancelAction extends ViewAction {
	/** Constructor. */
	public SelectionCancelAction(String actionType) {
		// Available only while no cell is being edited.
		super(actionType,
				new ActionAvailabilityCondition[] { NotEditingCondition.INSTANCE });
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
		// The source must be a JComponent; otherwise the cast throws.
		JComponent jc = (JComponent) e.getSource();
		Object o = jc.getClientProperty("SelectionManipulationImpl");

		// Sources with no SelectionManipulator under this key are ignored.
		if ((o != null) && (o instanceof SelectionManipulator)) {
			SelectionManipulator sm = (SelectionManipulator) o;
			sm.cancelSelection();
		}
	}

}
