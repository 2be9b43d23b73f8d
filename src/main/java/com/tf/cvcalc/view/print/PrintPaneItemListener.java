package com.tf.cvcalc.view.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Tracks the selection state of an item of the printer pane.
 */
class PrintPaneItemListener implements ItemListener {
	final CVPrintPrinterPane pane_;

	PrintPaneItemListener(CVPrintPrinterPane pane_) {
		this.pane_ = pane_;
	}

	public void itemStateChanged(ItemEvent e) {
		// Writes the pane's itemSelected flag directly; any other state change leaves the flag as
		// it was.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			pane_.itemSelected = true;
		} else if (e.getStateChange() == ItemEvent.DESELECTED) {
			pane_.itemSelected = false;
		}
	}
}
