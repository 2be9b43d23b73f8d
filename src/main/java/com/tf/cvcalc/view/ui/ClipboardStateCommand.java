/*
 * Shared condition for whether paste is possible. It is true while a cell is being edited;
 * otherwise it follows the clipboard's verdict for the current paste target. It recomputes on
 * frame, active-window and clipboard changes.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.awt.ClipboardManager;
import com.tf.common.awt.PasteChecker;
import com.tf.cvcalc.base.ViewChangeListener;
import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.edit.EditPropertyListener;
import com.tf.cvcalc.view.edit.EditSession;

import java.beans.PropertyChangeEvent;

public class ClipboardStateCommand extends ActionAvailabilityCondition implements ViewChangeListener, EditPropertyListener {
    public static final ClipboardStateCommand INSTANCE = new ClipboardStateCommand();
    
    /**
     * 붙여넣기가 가능한지 알아낸다.
     */
    public boolean computeState() {
    	return canPaste();
    }
    
    public void onViewChanged(ViewFrame frame) {
    	// 리스너를 추가해준다. singleton이기 때문에...
    	if(frame != null && frame.getBook() != null) {
	    	// Removing before adding keeps the single shared instance from being registered twice
	    	// on a frame it has already seen.
	    	frame.removeListener(this);
	    	frame.addListener(this);
    	}
    	
    	update();
    }
    
    /**
     * 현재 셀을 편집중인지 아닌지를 알아낸다.
     * @return 셀을 편집중이면 true, 아니면 false.
     */
    protected boolean isCellEditing() {
        EditSession editState = MenuSelectionListener.getEditSession();
	    // Edit modes 0 and 1 count as editing; a null session or any other mode does not.
	    if(editState != null && (editState.getMode() == 0 || editState.getMode() == 1)) {
		    return true;
		}
	    
	    return false;
    }
    
    /**
     * 붙여넣기가 가능한지 알아낸다.
     * @return 붙여넣기가 가능하면 true, 아니면 false
     */
    protected boolean canPaste() {
        // Editing always allows paste, so the clipboard is not consulted.
        if (isCellEditing()) {
            return true;
        }
        PasteChecker clipboard = ClipboardManager.getClipboard();
        // The target is set first so that canPaste judges against the current paste target.
        clipboard.setTarget(MenuSelectionListener.getPasteTarget());
		return clipboard.canPaste();
    }
    
    public void propertyChange(PropertyChangeEvent e) {
    	String property = e.getPropertyName();
        // Property names are compared by reference with ==.
        if(property == "activeWindow") {
        	update();
        } else if(property == "clipboardContents") {
        	update();
        }
    }
}
