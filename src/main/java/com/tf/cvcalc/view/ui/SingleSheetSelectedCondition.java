package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

/**
 * SingleSheetSelectedCondition is matched if the cursor reports an object
 * selection, or if its only range is found in the drawing of the active sheet.
 */
public class SingleSheetSelectedCondition extends ActionAvailabilityCondition {

    public static final ActionAvailabilityCondition INSTANCE = new SingleSheetSelectedCondition();

    @Override
    protected boolean isAvailable() {

        ViewFrame vf = ViewManager.getActiveFrame();
        // With no active frame or book view the condition is false.
        if (vf == null) {
            return false;
        }
        
        BookView view = vf.getBookView();
        if( view == null){
            return false;
        }
        
        CellCursor c = view.getSelection().getCursor();
        
        // An object selection matches regardless of ranges.
        if( c.isObjectSelected()){
            return true;
        }
        
        // Otherwise exactly one range must be found in the active sheet's drawing, where -1 means
        // not found. Several ranges never match.
        if( c.getRangeCount() == 1){
            CellRange cr = c.getRange(0);
            
            int idx = view.getSheet().getDrawing().indexOf(cr);
            
            if(idx > -1){
                return true;
            }
        }
        return false;
    }
}
