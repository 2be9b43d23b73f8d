/*
 * Handles the print preview button. It has the host dialog validate and then apply the settings,
 * disposes the dialog, and switches the view frame into preview mode. If validation fails, nothing
 * is applied and the dialog stays open.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPreviewActionListener implements ActionListener {
        
        final PageMarginPanel panel;
        
        PrintPreviewActionListener(PageMarginPanel panel) {
            this.panel = panel;
        }
        
        public void actionPerformed(ActionEvent e) {
            if (!PageMarginPanel.getDialogHost(panel).validateSettings()) {
                return;
            }
            
            PageMarginPanel.getDialogHost(panel).applySettings();

            // The dialog is disposed before preview mode starts.
            PageMarginPanel.getDialogHost(panel).dispose();
            
            //Print Preview 수행
            PageMarginPanel.getDialogHost(panel).getViewFrame().setPreviewMode(true, null);
        }
    }
