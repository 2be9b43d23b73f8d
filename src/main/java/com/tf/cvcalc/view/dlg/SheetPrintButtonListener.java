/*
 * Handles the Sheet tab's print button. It validates and applies the settings, hides and disposes
 * the dialog, then runs the "file/print" action of the panel's ViewFrame with a null event. It
 * leaves preview mode unchanged.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SheetPrintButtonListener implements ActionListener {
	final SheetPageSetupPanel owner;
	SheetPrintButtonListener(SheetPageSetupPanel owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		// A failed validation stops here, before settings are applied or the dialog closed.
		if(!SheetPageSetupPanel.getDialog(owner).validateInput())
			return;

		SheetPageSetupPanel.getDialog(owner).applySettings();
		
		SheetPageSetupPanel.getDialog(owner).setVisible(false);
		SheetPageSetupPanel.getDialog(owner).dispose();
		SheetPageSetupPanel.getView(owner).getWindowActionMap().get("file/print").actionPerformed(null);
	}
}
