/*
 * Copies the status bar's filter selection minimum, maximum and value into its progress bar model.
 */
package com.tf.cvcalc.view.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class ScrollModelUpdater implements ActionListener {
     
     final StatusBar owner;
     
     ScrollModelUpdater(StatusBar owner) {
         this.owner = owner;
     }
     
     public void actionPerformed(ActionEvent e) 
     {
         // Synchronizes on the status bar, so the three reads happen under the same lock as other
         // code that locks it.
         synchronized (owner) {
             if (StatusBar.getFilterSelection(owner) != null) {
                 int minimum = StatusBar.getFilterSelection(owner).getMinimum();
                 int maximum = StatusBar.getFilterSelection(owner).getMaximum();
                 int value = StatusBar.getFilterSelection(owner).getValue();
                 // The extent is always 0, and false marks the change as not part of an ongoing
                 // adjustment.
                 owner.progressBar.getModel().setRangeProperties(value, 0, minimum, maximum, false);
             }
         }
     }         
 }
