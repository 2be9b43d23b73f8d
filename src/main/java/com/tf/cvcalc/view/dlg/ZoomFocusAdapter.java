package com.tf.cvcalc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Sets the focus to the appropriate button according to zoom value.
 * 
 * @see WindowAdapter
 */
class ZoomFocusAdapter extends WindowAdapter {
	/** Owner. */
	final ZoomDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner - owner of this adapter
	 */
	ZoomFocusAdapter(ZoomDialog owner) {
		this.owner = owner;
	}

	/** @see WindowAdapter#windowOpened(WindowEvent) */
	@Override
	public void windowOpened(WindowEvent e) {
		// The index comes from setZoom and defaults to 4 (100%); it must be within 0 to 6.
		owner.zoomButtons[ZoomDialog.getSelectedIndex(owner)].requestFocus();
	}
}
