package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

/**
 * SingleSheetCondition is matched if the cursor of the active book view
 * holds at most one range. It is not matched if no view frame or book view
 * could be found.
 */
public class SingleSheetCondition extends ActionAvailabilityCondition {
    
    public static final ActionAvailabilityCondition INSTANCE = new SingleSheetCondition();
    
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

        // Zero ranges still counts as matched; only more than one fails.
        if( view.getSelection().getCursor().getRangeCount() > 1){
            return false;
        }
    
        return true;
    }
}
