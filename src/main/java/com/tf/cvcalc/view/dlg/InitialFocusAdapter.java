package com.tf.cvcalc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * After opening GoTo dialog, the focus is set to the input field.
 * @see WindowAdapter
 */
class InitialFocusAdapter extends WindowAdapter {
	/** Owner dialog. */
	final GotoDialog owner;

	/**
	 * Constructor.
	 * @param owner - owner dialog
	 */
	InitialFocusAdapter(GotoDialog owner) {
		this.owner = owner;
	}

	/** @see WindowAdapter#windowOpened(WindowEvent) */
	@Override
	public void windowOpened(WindowEvent e) {
		// Focus goes to the reference field once the dialog is shown.
		GotoDialog.getReferenceField(owner).requestFocus();
	}
}
