/*
 * Runs when a filter request finishes loading a document. It marks the document's properties as
 * Ignorable and ReadOnly, then queues ShowBookRunnable on the Swing event dispatch thread to show
 * the book in the frame given at construction. ShowBookRunnable reads that private frame through
 * getWindow.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.DocumentProperties;
import com.tf.cvcalc.doc.filter.FilterContext;
import com.tf.cvcalc.doc.filter.FilterRequest;
import com.tf.cvcalc.view.FilterHandler;
import com.tf.cvcalc.view.ViewFrame;

import javax.swing.SwingUtilities;

public class ShowBookAction implements FilterHandler {
    final LoadBookAction owner;
    
    protected ShowBookAction(LoadBookAction owner, ViewFrame window) {
        this.owner = owner;
        this.window = window;
    }
    private ViewFrame window;
    
    public void execute(FilterRequest req) {
        // The request is cast to FilterContext, so any other request type throws
        // ClassCastException.
        FilterContext context = (FilterContext) req;
        
        final DocumentProperties properties = context.getDocument().getProperties();
        
        // Both flags are set before the runnable is queued, so the book is shown with them already
        // in place.
        properties.setBoolean("boolean Ignorable", true);
        properties.setBoolean("boolean ReadOnly", true);
        
        // Show the book later on the event dispatch thread.
        SwingUtilities.invokeLater(new ShowBookRunnable(this, properties));
    }

    /**
     * Static accessor that lets ShowBookRunnable reach the private window field.
     */
    static ViewFrame getWindow(ShowBookAction action) {
        return action.window;
    }
}
