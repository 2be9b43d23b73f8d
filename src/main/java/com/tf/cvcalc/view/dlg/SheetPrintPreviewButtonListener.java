/*
 * Handles the Sheet tab's preview button. It validates and applies the dialog's settings, disposes
 * the dialog, then puts the dialog's view frame into preview mode.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SheetPrintPreviewButtonListener implements ActionListener {
	final SheetPageSetupPanel owner;
	SheetPrintPreviewButtonListener(SheetPageSetupPanel owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {		
		if(!SheetPageSetupPanel.getDialog(owner).validateInput())
			return;
		
		SheetPageSetupPanel.getDialog(owner).applySettings();			    	
    	SheetPageSetupPanel.getDialog(owner).dispose();
        // owner.getDialog() returns the same dialog field as the static accessor used above.
        owner.getDialog().getViewFrame().setPreviewMode(true, null);
	}
}
