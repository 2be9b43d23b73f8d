/*
 * ParagraphView subclass that adds nothing; its constructor passes the element straight to
 * ParagraphView.
 */
package com.tf.cvcalc.view.ui.text;

import javax.swing.text.Element;
import javax.swing.text.ParagraphView;

/**
 * ParagraphTextView
 *
 *
 */
public class ParagraphTextView extends ParagraphView {

	/**
	 * @param element
	 */
	public ParagraphTextView(Element element) {
		super(element);
	}
}
