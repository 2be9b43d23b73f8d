/*
 * Handles the Page tab's print button. It validates and applies the dialog's settings, hides and
 * disposes the dialog, and turns off preview mode. It then runs the frame's "file/print" action
 * with a null event.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintButtonListener implements ActionListener {
	final PageSetupPagePanel owner;
	PrintButtonListener(PageSetupPagePanel owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		// Nothing is applied or closed when validation fails, so the dialog stays open for
		// correction.
		if(!PageSetupPagePanel.getDialog(owner).validateInput())
			return;
		
		// Settings are applied before the print action runs, so printing uses the new values.
		PageSetupPagePanel.getDialog(owner).applySettings();
		
		PageSetupPagePanel.getDialog(owner).setVisible(false);
		PageSetupPagePanel.getDialog(owner).dispose();
		PageSetupPagePanel.getDialog(owner).getViewFrame().setPreviewMode(false, null);
		PageSetupPagePanel.getDialog(owner).getViewFrame().getWindowActionMap().get("file/print").actionPerformed(null);
	}
}
