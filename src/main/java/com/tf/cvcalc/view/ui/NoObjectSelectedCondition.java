package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.doc.ImageShape;
import com.tf.cvcalc.doc.ShapeHolder;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeArray;

/**
 * The condition of no object is selected.
 * It is also matched if an image is among the selected shapes, or if a single
 * shape is selected while the frame has an active text component.
 */
public class NoObjectSelectedCondition extends ActionAvailabilityCondition {

    public static final ActionAvailabilityCondition INSTANCE = new NoObjectSelectedCondition();
    
    private NoObjectSelectedCondition() {
    }
    
    /**
     * @see com.tf.cvcalc.ctrl.ActionAvailabilityCondition#isAvailable()
     */
    @Override
    public boolean isAvailable() {
        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame != null && frame.getBook() != null) {
            // The active sheet is used without a null check once a book exists.
            IShapeList il = frame.getBook().getActiveSheet().getSelectedShapes();
            int n = il.getShapeCount();
            
            boolean hasImage = false;
            // in case if there is at least one Image selected, slightly change behavior.
            if(n > 0){
            	ShapeArray list = il.getShapes();
                for(int i = 0; i < n; i++){
                	DrawingShape so = list.get(i);
                    if( so instanceof ShapeHolder){
                        ShapeHolder holder = (ShapeHolder)so;
                        Object o = holder.getContent();
                        if( o instanceof ImageShape){
                            hasImage = true;
                            break;
                        }
                    }
                }                
                if(hasImage){
                    return true;
                }                
            }

            // With no image selected: a single shape counts only while a text component is active,
            // nothing selected counts, and two or more shapes do not.
            if (n == 1) {
                return frame.getActiveTextComponent() != null;
            } else if (n == 0) {
                return true;  
            } else {
                return false;
            }
        }
        // Without an active frame or book there is no selection to block the action.
        return true;
    }

}
