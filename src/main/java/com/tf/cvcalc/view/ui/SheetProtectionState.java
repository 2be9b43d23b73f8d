/*
 * Shared condition that is true when the active frame's active sheet has protection that reports
 * itself protected.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

/**
 * * 현재 시트가 protection 상태를 판단한다.
 */
public class SheetProtectionState extends ActionAvailabilityCondition {

    public static final ActionAvailabilityCondition INSTANCE = new SheetProtectionState();
    
    private SheetProtectionState() { }

    public boolean computeState() {
        ViewFrame activeFrame = ViewManager.getActiveFrame();
        
        // No active frame gives false, and a null protection counts as unprotected. The book and
        // active sheet are dereferenced without null checks.
        if(activeFrame != null) {
            Sheet activeSheet = activeFrame.getBook().getActiveSheet();
            SheetProtection sheetProtection = activeSheet.getProtection();
            
            if(sheetProtection != null && sheetProtection.isProtected()) {
                return true;
            }
        }
        
        return false;
    }

}
