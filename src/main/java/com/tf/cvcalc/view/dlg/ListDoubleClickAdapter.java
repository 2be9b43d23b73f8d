package com.tf.cvcalc.view.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * ListDoubleClickAdapter performs the "Go To" action 
 * when the user double-clicks a list item.
 */
class ListDoubleClickAdapter extends MouseAdapter {
	/** Owner. */
	final GotoDialog owner;

	/**
	 * Constructs a listener for mouse clicks on the list.
	 * @param owner - owner dialog
	 */
	ListDoubleClickAdapter(GotoDialog owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		//traps the event when the user double-click with mouse
		if (e.getClickCount() == 2 && GotoDialog.getGotoList(owner).getSelectedIndex() != -1) {
			// Reached only on a click count of exactly 2, with a list item selected; a third click
			// (count 3) is ignored, and -1 means nothing is selected.
			GotoDialog.performGoto(owner);
		}
	}
}
