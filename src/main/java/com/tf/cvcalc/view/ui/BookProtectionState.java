/*
 * Availability condition that reads the active frame's book through ViewManager and reports on its
 * protection.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

public class BookProtectionState extends ActionAvailabilityCondition {

    public static final BookProtectionState INSTANCE = new BookProtectionState();
    
    /**
     * Available only when an active frame holds a book that is not protected. With no frame or no
     * book, both this and isBookProtected return false, so the two are not exact opposites.
     */
    public boolean computeState() {
        ViewFrame activeFrame = ViewManager.getActiveFrame();
        if(activeFrame != null && activeFrame.getBook() != null) {
            if(!activeFrame.getBook().isProtected()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    
    /**
     * True only for a protected book; no frame or no book gives false.
     */
    public boolean isBookProtected() {
        ViewFrame activeFrame = ViewManager.getActiveFrame();
        if(activeFrame != null && activeFrame.getBook() != null) {
            if(activeFrame.getBook().isProtected()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
        
    }

}
