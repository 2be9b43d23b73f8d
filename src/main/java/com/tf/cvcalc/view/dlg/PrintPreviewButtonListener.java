/*
 * Handles the Page tab's preview button. It validates and applies the dialog's settings, disposes
 * the dialog, then switches the view frame into preview mode.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPreviewButtonListener implements ActionListener {
	final PageSetupPagePanel owner;
	PrintPreviewButtonListener(PageSetupPagePanel owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		// A failed validation returns before anything is applied, leaving the dialog open.
		if(!PageSetupPagePanel.getDialog(owner).validateInput())
			return;
		
		PageSetupPagePanel.getDialog(owner).applySettings();
			
    	PageSetupPagePanel.getDialog(owner).dispose();

    	PageSetupPagePanel.getDialog(owner).getViewFrame().setPreviewMode(true, null);
	}
}
