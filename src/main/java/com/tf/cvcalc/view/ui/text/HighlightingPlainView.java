/*
 * Draws each line of a plain text view element by element, chaining the x position so fragments
 * sit end to end. Composed input-method text is drawn from its attributed string with a
 * TextLayout. Other text is split at the component's selection bounds and passed to PlainView's
 * selected or unselected drawing, whose returned x feeds the next piece.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainView;
import javax.swing.text.StyleConstants;

/**
 * HighlightingPlainView: PlainView that has highlighted text
 *
 */
class HighlightingPlainView extends PlainView {

	/**
	 * HighlightingPlainView constructor comment.
	 * @param elem
	 */
	public HighlightingPlainView(Element elem) {
		super(elem);
	}

	/**
	 * @see javax.swing.text.PlainView#drawLine(int, java.awt.Graphics, int, int)
	 */
	protected void drawLine(int line, Graphics g, int x, int y) {
		Element lineElement = getElement().getElement(line);
		try {
			if (lineElement.isLeaf()) {
				drawElement(line, lineElement, g, x, y);
			} else {
				int elementCount = lineElement.getElementCount();
				for (int ii = 0; ii < elementCount; ii++) {
					Element elem = lineElement.getElement(ii);
					x = drawElement(line, elem, g, x, y);
				}
			}

		} catch (BadLocationException e) {
			// Offsets come from the document's own elements, so a BadLocationException is reported
			// as an IllegalStateException naming the line.
			throw new IllegalStateException("Can't render line: " + line);
		}

	}

	private int drawElement(int line, Element elem, Graphics g, int x, int y)
		throws BadLocationException {
			

		int start = elem.getStartOffset();
		int end = elem.getEndOffset();

		int p0 = start;

		// can't read beyond document length
		int p1 = Math.min(getDocument().getLength(), end);
		JTextComponent textComponent = (JTextComponent) getContainer();
		// getSelectionStart is never after getSelectionEnd, so mark is the lower bound and equals
		// dot when nothing is selected.
		int mark = textComponent.getSelectionStart();
		int dot = textComponent.getSelectionEnd();

		AttributeSet attr = elem.getAttributes();

		if( TextAttributes.isComposedText(attr)){
			// Because start is the element's start offset, cstart is 0 and cend is the fragment
			// length, matching the iterator range over the attributed string.
			int cstart =  start - elem.getStartOffset();
			int cend = p1 - elem.getStartOffset();
			
            TextAreaUI.chooseFallbackFontForRun(g, getDocument().getText(start, cend-cstart));

			g.setColor(textComponent.getForeground());
			Graphics2D g2 = (Graphics2D) g;
			AttributedString as = (AttributedString)attr.getAttribute(StyleConstants.ComposedTextAttribute);

			if( start < p1 ){
				AttributedCharacterIterator aci = as.getIterator(null, cstart, cend);
				TextLayout tl = new TextLayout(aci, g2.getFontRenderContext());
				tl.draw( g2, x, y);
				//calculate next x
				x += (int) tl.getAdvance();
			}
		} else{

			if (mark == dot) {
				x = drawUnselectedText(g, x, y, p0, p1);
			} else if ((p0 >= mark) && (p0 <= dot) && (p1 >= mark) && (p1 <= dot)) {
				x = drawSelectedText(g, x, y, p0, p1);
			} else if ((mark >= p0) && (mark <= p1)) {
				// Selection starts in the fragment
				if ((dot >= p0) && (dot <= p1)) {
					// Selection ends in the fragment
					x = drawUnselectedText(g, x, y, p0, mark);
					// Selection lies within the fragment: for fragment 10..20 and selection 12..15
					// this draws 10..12 plain, 12..15 selected and 15..20 plain.
					x = drawSelectedText(g, x, y, mark, dot);
					x = drawUnselectedText(g, x, y, dot, p1);
				} else {
					x = drawUnselectedText(g, x, y, p0, mark);
					x = drawSelectedText(g, x, y, mark, p1);
				}

			} else if ((dot >= p0) && (dot <= p1)) {
				// Selection began before the fragment and ends inside it, so the head is drawn
				// selected and the tail plain.
				x = drawSelectedText(g, x, y, p0, dot);
				x = drawUnselectedText(g, x, y, dot, p1);
			} else {
				x = drawUnselectedText(g, x, y, p0, p1);
			}
		}

		return x;
	}


}
