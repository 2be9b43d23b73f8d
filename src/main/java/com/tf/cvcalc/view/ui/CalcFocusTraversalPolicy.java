/*
 * Single shared focus policy that keeps focus on the active frame's book view. A ViewFrame's
 * default component is its book view, and traversal from inside the book view returns to it.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.LayoutFocusTraversalPolicy;

public class CalcFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
    
    private static FocusTraversalPolicy instance;
    
    /**
     * Creates the instance lazily; the lock keeps two threads from each building one.
     */
    public synchronized static FocusTraversalPolicy getInstance() {
        if(instance == null) {
            instance = new CalcFocusTraversalPolicy();
        }
        
        return instance;
    }
    
    
    private CalcFocusTraversalPolicy() {
        super();
    }
    
    @Override
    public Component getDefaultComponent(final Container container) {
        
        if(container instanceof ViewFrame) {
            // container is a ViewFrame
            ViewFrame frame = (ViewFrame)container;
            
            if(frame != null) {
                BookView book = frame.getBookView();
                if(book != null) {
                    return book;
                }
            }
        }
        return super.getDefaultComponent(container);
    }
    
    @Override
    public Component getComponentAfter(final Container aContainer, final Component aComponent) {
        // Uses the active frame, not aContainer. With no active frame or no book view it returns
        // null, so there is no next component.
        ViewFrame frame = ViewManager.getActiveFrame();
        
        if(frame == null) {
            return null;
        }
        
        BookView book = frame.getBookView();

        if(book == null) {
            return null;
        }
        
        // Any component inside the book view yields the book view itself.
        if(book.isAncestorOf(aComponent)) {
            return book;
        }
        
        return super.getComponentAfter(aContainer, aComponent);
    }
    
    
}
