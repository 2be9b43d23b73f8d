package com.tf.cvcalc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Focuses the dialog's initial field when the dialog opens.
 * @see WindowAdapter
 */
class FocusOnOpenAdapter extends WindowAdapter {
	/** Owner. */
	final EntryDialog owner;

	/**
	 * Constructor.
	 * @param owner - Owner of this adaptor.
	 */
	FocusOnOpenAdapter(EntryDialog owner) {
		this.owner = owner;
	}

	/** @see WindowAdapter#windowOpened(WindowEvent) */
	@Override
	public void windowOpened(WindowEvent e) {
		// initialFocus must be non-null by the time the window opens.
		owner.initialFocus.requestFocus();
	}
	
}
