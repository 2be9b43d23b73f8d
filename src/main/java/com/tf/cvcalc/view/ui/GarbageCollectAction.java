/*
 * Action labelled GC that calls System.gc when performed.
 */
package com.tf.cvcalc.view.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class GarbageCollectAction extends AbstractAction {
    
    public GarbageCollectAction() {
        super("GC");
    }
    
    public void actionPerformed(ActionEvent e) {
        System.gc();
    }
}
