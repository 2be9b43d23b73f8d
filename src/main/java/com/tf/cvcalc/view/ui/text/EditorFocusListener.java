package com.tf.cvcalc.view.ui.text;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * When the TextArea gain the focus, it will set the focus owner to 
 * TextAttributes.
 *
 *
 */
class EditorFocusListener implements FocusListener {

	/**
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent event) {
		Object obj = event.getSource();
		// Only sources that implement ComponentProvider are recorded. Focus on any other component
		// leaves the previous owner in place.
		if (obj instanceof ComponentProvider) {
			TextAttributes.setFocusedComponent((ComponentProvider) obj);
		}
	}

	/**
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent e) {
		// The last focused text component may already have been removed;
		// if it is no longer displayable, clear it.
		if (TextAttributes.getFocusedComponent() != null) {
			// The stored owner is cast to Component. Anything passed to setFocusedComponent must
			// therefore also be a Component.
			if (!((Component) TextAttributes.getFocusedComponent()).isDisplayable()) {
				TextAttributes.setFocusedComponent(null);
			}
		}
	}
}
