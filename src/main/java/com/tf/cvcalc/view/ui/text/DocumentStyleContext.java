/*
 * Subclass of StyleContext whose constructor only calls the inherited default constructor.
 */
package com.tf.cvcalc.view.ui.text;

import javax.swing.text.StyleContext;

/**
 * Child Class for StyleContext
 *
 *
 */

public class DocumentStyleContext extends StyleContext{

	public DocumentStyleContext() {
		super();
	}
	
	
		
}
