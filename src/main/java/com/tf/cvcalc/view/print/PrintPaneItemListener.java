package com.tf.cvcalc.view.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Tracks the selection state of an item of the printer pane.
 */
class PrintPaneItemListener implements ItemListener {
	final CVPrintPrinterPane pane;

	PrintPaneItemListener(CVPrintPrinterPane pane) {
		this.pane = pane;
	}

	public void itemStateChanged(ItemEvent e) {
		// Writes the pane's itemSelected flag directly; any other state change leaves the flag as
		// it was.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			pane.itemSelected = true;
		} else if (e.getStateChange() == ItemEvent.DESELECTED) {
			pane.itemSelected = false;
		}
	}
}
