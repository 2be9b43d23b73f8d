/*
 * Availability condition that fails when there is no active frame or book view. Otherwise it holds
 * when the active sheet's protection reports the sheet as modifiable for the flag true or for
 * false.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

/**
 * SheetModifiableCondition is matched if the protection of the active sheet
 * reports the sheet as modifiable for either flag value.
 */
public class SheetModifiableCondition extends ActionAvailabilityCondition {
    
    public static final SheetModifiableCondition INSTANCE = new SheetModifiableCondition(); 

    @Override
    protected boolean isAvailable() {

        ViewFrame vf = ViewManager.getActiveFrame();
        if ( vf == null) {
            return false;
        }
        
        BookView view = vf.getBookView();
        if(view == null){
            return false;
        }
        
        SheetProtection protect = view.getSheet().getProtection();
        // Either flag value is enough, so false is returned only when both checks fail.
        if(  protect.isModifiable(true)
             || protect.isModifiable(false)
        ){
            return true;
        }
               
        return false;
    }
}
