/*
 * When the input style is locked, checks each insertion against the font at its offset. If that
 * font cannot show the text, a family is taken from an earlier run or from the locale fallback,
 * and it is applied to the inserted range later on the event thread. Change and remove events do
 * nothing.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.Font;
import java.awt.im.InputContext;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

import com.tf.common.font.FontMetricsFactory;

@SuppressWarnings("javadoc")
public class FontFallbackListener implements DocumentListener {
	
	private StyledTextPane textComponent;
	private StyledTextDocument document;
			
	FontFallbackListener(StyledTextPane component) {
		textComponent = component;
		document = (StyledTextDocument)textComponent.getStyledDocument();
	}

	public void changedUpdate(DocumentEvent e) {
		// assume ok
	}

	public void insertUpdate(DocumentEvent e) {
		// Without a locked input style, the inserted text keeps its attributes.
		if(!textComponent.isInputStyleLocked()) {
			return; // assume ok
		}
		
		try {
			int offset = e.getOffset();
			String text = document.getText(offset, e.getLength());
			AttributeSet attr = document.getCharacterElement(offset).getAttributes();
	
			InputContext context = textComponent.getInputContext();
			String family = findFallbackFamily(text, document, offset, context);
			
			if(family == null) {
				return; // assume ok
			}
			
			// Copies the current character attributes so that only the family changes.
			SimpleAttributeSet sas = new SimpleAttributeSet(attr);
			TextAttributes.setFontFamily(sas, family);
			
			// Deferred with invokeLater because a document cannot be changed while it is still
			// notifying its listeners.
			SwingUtilities.invokeLater(new AttributeUpdater(this, offset, e.getLength(), sas));
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
	}

	public void removeUpdate(DocumentEvent e) {
		// assume ok
	}

	/**
	 * Finds the font family which can display the text in a document at the specified offset,
	 * or null if the font at that offset already can
	 */
	static String findFallbackFamily(String text, StyledDocument document, int completeOffset, InputContext context) {
		
		Element element = document.getCharacterElement(completeOffset);
		
		Font f = document.getFont(element.getAttributes());
		boolean success = f.canDisplayUpTo(text) == -1;
		
		if(success) {
			return null; // assume ok
		}
		
		String family = f.getFamily();
		int offset = completeOffset;

		/*
		 * Walk backwards through the preceding elements looking for
		 * a font that can display the text.
		 */
		while(!success && offset >= 0) {
			// Steps back one character at a time. Runs in the starting element, or with an equal
			// font, are skipped. The first other font that can show the text ends the loop. The
			// family always follows the last font tried.
			offset--;
			Element current = document.getCharacterElement(offset);
			
			if(element != current) {
				Font currentFont = document.getFont(current.getAttributes());
				if(!currentFont.equals(f)) {
					success = currentFont.canDisplayUpTo(text) == -1;
					family = currentFont.getFamily();
				}
			}
		}
		
		// If no earlier font fits, the input context's locale picks the family.
		if(!success) {
			family = FontMetricsFactory.getFallbackFamily(context.getLocale());
		}
		
		return family;
	}
	
	static StyledTextDocument getDocument(FontFallbackListener ffl) {
		return ffl.document;
	}
}
