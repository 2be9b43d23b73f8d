package com.tf.cvcalc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 'Select all' on dialog activation.  
 * @see WindowAdapter
 */
class SelectAllOnActivateAdapter extends WindowAdapter {
	/** Owner dialog. */
	final FindDialog owner;

	/**
	 * Constructor.
	 * @param owner - owner dialog
	 */
	SelectAllOnActivateAdapter(FindDialog owner) {
        this.owner = owner;
    }

	/** 
	 * On activation of dialog performs the following: <br>
	 * <ul>
	 * <li>Focus on find field</li>
	 * <li>If the text of find field is not empty, 'selects all'</li>
	 * </ul>
	 * @see WindowAdapter#windowActivated(WindowEvent)
	 */
	@Override
	public void windowActivated(WindowEvent e) {
        // Runs on every activation, not only the first opening.
        owner.findWhatField.requestFocus();
        
        // An empty field is only focused, with nothing to select.
        if (owner.findWhatField.getText().length() > 0) {
            owner.findWhatField.selectAll();
        }
    }
}
