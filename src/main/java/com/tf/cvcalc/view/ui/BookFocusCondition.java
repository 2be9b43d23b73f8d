/*
 * Availability condition, shared through INSTANCE, that compares keyboard focus with the book view
 * of the active frame.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

/**
 * This condition is matched only if the book has focus.
 */
public class BookFocusCondition extends ActionAvailabilityCondition{
    
    public static final ActionAvailabilityCondition INSTANCE = new BookFocusCondition();
    
    private BookFocusCondition() {
    }
    
    /**
     * @see com.tf.cvcalc.ctrl.ActionAvailabilityCondition#isAvailable()
     */
    @Override
    public boolean isAvailable() {
            
        // With no active frame or no book view there is nothing to compare, so the condition
        // holds.
        ViewFrame vf = ViewManager.getActiveFrame();
        if (vf == null) {
            return true;
        }
    
        BookView view = vf.getBookView();
        if( view == null){
            return true;
        }
        
        // Focus inside the view counts first; after that, only the view itself owning keyboard
        // focus passes, so focus in any other component fails.
        if( view.hasInnerFocus()){
            return true;
        }
        
        KeyboardFocusManager km = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Component focusComp = km.getFocusOwner();
        
        return focusComp == view;
    }
    
}
