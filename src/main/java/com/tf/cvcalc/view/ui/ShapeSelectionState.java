package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.drawing.IShapeList;

/**
 * This state depends on the shape selected in the active sheet.
 * If exactly one shape is selected and it is a normal shape, the state is false.
 */
public class ShapeSelectionState extends ActionAvailabilityCondition {

    public static final ActionAvailabilityCondition INSTANCE = new ShapeSelectionState();
    
    private ShapeSelectionState() { }

    /**
     * Unavailable in only one case. The no-object-selected condition is false, the frame is in
     * input mode 0, and exactly one shape of the sheet is selected. The first selected shape
     * must also be found in the registry.
     */
    public boolean computeState() {
        if (NoObjectSelectedCondition.INSTANCE.getState()) {
            return true;
        }
        ViewFrame activeFrame = ViewManager.getActiveFrame();
        if (activeFrame == null) {
            return true;
        }

        if (activeFrame.getInputMode() != ViewFrame.READY_MODE) {
            return true;
        }

        // Assumes a frame always has a book with an active sheet.
        Sheet activeSheet = activeFrame.getBook().getActiveSheet();
        IShapeList mainLayer = activeSheet.getShapeList();

        if (((IShapeList) mainLayer.getSelection()).getCount() != 1) {
            return true;
        }

        boolean isNormalShapeSelected = activeSheet.getShapeRegistry()
                .lookup(((IShapeList) mainLayer.getSelection()).getShape(0)) != null;

        return !isNormalShapeSelected;
    }

}
