/*
 * A focus listener shared by the margin tab's check boxes and print buttons. When any of them
 * gains focus, it calls setSelectedEdge(-1) on the preview panel to clear the highlighted edge.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class MarginFieldFocusListener implements FocusListener {
        
        final PageMarginPanel panel;
        
        MarginFieldFocusListener(PageMarginPanel panel) {
            this.panel = panel;
        }
        
        public void focusGained(FocusEvent e) {
            // no edge is selected
            panel.previewPanel.setSelectedEdge(-1);
        }
        
        public void focusLost(FocusEvent e) {
            
        }
    }
