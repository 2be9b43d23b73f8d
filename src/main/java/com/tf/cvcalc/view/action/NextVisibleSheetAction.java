/*
 * Moves to the first visible sheet after the active one in the active frame's book. It shows that
 * sheet in the book view and makes it the model's active sheet. It returns quietly if the frame,
 * the book or the view is missing, and the shared instance is gated by controller and not-editing
 * conditions.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.ctrl.ControllerSpec;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.ViewAction;

import java.awt.event.ActionEvent;

public class NextVisibleSheetAction extends ViewAction {

    public static final String ACTION_NAME = "nextVisibleSheet";
    public static final NextVisibleSheetAction INSTANCE = new NextVisibleSheetAction(new ActionAvailabilityCondition[] { 
            ControllerSpec.INSTANCE, NotEditingCondition.INSTANCE });

    public NextVisibleSheetAction(ActionAvailabilityCondition[] cons) {
        super("nextVisibleSheet", cons);
    }
    
    @Override
    protected String getIcon() {
        return null;
    }
    
    @Override
    protected String getToolTip() {
        return null;
    }
    
    @Override
    protected String getLongDescription() {
        return null;
    }
    
    public void actionPerformed(ActionEvent e) {
        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame == null) {
            return;
        }
        SheetModel book = frame.getBook();
        if (book == null) {
            return;
        }
        BookView bookview = frame.getBookView();
        if (bookview == null) {
            return;
        }
        
        // The search starts one past the active index. For example, with sheet 2 active it begins
        // at 3, so the active sheet itself is never returned.
        int nextIndex = book.nextVisibleSheetIndex(book.getActiveSheetIndex()+1);
        // -1 means no visible sheet follows, so on the last visible sheet nothing changes.
        if(nextIndex != -1){
            // The view is switched before the model's active index is updated.
            bookview.showSheet(nextIndex);
            book.setActiveSheetIndex(nextIndex);
        }
    }
}
