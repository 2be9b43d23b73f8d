package com.tf.cvcalc.view.dlg;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Listener for repaint in focus gain and loss.
 */
class FocusRepaintListener implements FocusListener {
	/** Owner. */
	final GotoDialog owner;

	/**
	 * Constructor.
	 * @param owner - owner dialog
	 */
	FocusRepaintListener(GotoDialog owner) {
		this.owner = owner;
	}

	/** 
	 * Repaints the list on focus gained
	 * @see FocusListener#focusGained(FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
		// The list is repainted on both focus gain and loss, so it is redrawn whichever way focus
		// moves.
		GotoDialog.getGotoList(owner).repaint();
	}

	/**
	 * Repaints the list on focus lost
	 */
	public void focusLost(FocusEvent e) {
		// Same repaint as on focus gain.
		GotoDialog.getGotoList(owner).repaint();
	}
}
