package com.tf.cvcalc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Adapter for common actions in BaseDialogWindow class.
 * @see BaseDialogWindow
 * @see WindowAdapter
 */
class DialogWindowAdapter extends WindowAdapter {
	/** owner */
	final BaseDialogWindow owner;

	/**
	 * Constructor.
	 * @param owner - owner dialog
	 */
	DialogWindowAdapter(BaseDialogWindow owner) {
		this.owner = owner;
	}

	/**
	 * Lays the dialog out again once it is shown.
	 * @param e - window event
	 */
	@Override
	public void windowOpened(WindowEvent e) {
		// invalidate comes first so that validate actually lays the dialog out again once it is
		// shown.
		owner.invalidate();
		owner.validate();
	}

	/**
	 * Performs dialog cancel action.
	 * @param e - window event
	 * @see BaseDialogWindow#onCancel()
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window from its title bar is treated exactly like pressing Cancel.
		owner.onCancel();
	}
}
