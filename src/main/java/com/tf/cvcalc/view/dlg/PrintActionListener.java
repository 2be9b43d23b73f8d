/*
 * Handles the Print button on the margin tab. It has the host dialog validate and apply the
 * settings, then hides and disposes the dialog. It then runs the view frame's "file/print" action
 * with a null event. If validation fails, nothing is applied and the dialog stays open.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionListener implements ActionListener {
        
        final PageMarginPanel panel;
        
        PrintActionListener(PageMarginPanel panel) {
            this.panel = panel;
        }
        
        public void actionPerformed(ActionEvent e) {
            
            if (!PageMarginPanel.getDialogHost(panel).validateSettings()) {
                return;
            }
            
            PageMarginPanel.getDialogHost(panel).applySettings();
            
            PageMarginPanel.getDialogHost(panel).setVisible(false);
            PageMarginPanel.getDialogHost(panel).dispose();
            
            // The action map must hold a "file/print" entry; the action receives a null event.
            PageMarginPanel.getDialogHost(panel).getViewFrame().getWindowActionMap().get("file/print").actionPerformed(null);
            
        }
    }
