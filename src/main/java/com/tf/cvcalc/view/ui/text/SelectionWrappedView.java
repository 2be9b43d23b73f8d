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
import javax.swing.text.StyleConstants;
import javax.swing.text.WrappedPlainView;

/**
 * Wrapped plain view that paints selected and unselected parts and composed text.
 */
@SuppressWarnings({"serial", "javadoc"})
class SelectionWrappedView extends WrappedPlainView {

	/** Creates the view. */
	public SelectionWrappedView(Element elem, boolean wrapLines) {

		super(elem, wrapLines);
	}

	@Override
	protected void drawLine(int p0,  int p1, Graphics g, int x, int y) {
		Element line = getElement();
		// Picks the child of the paragraph that contains p0.
		Element elem = line.getElement(line.getElementIndex(p0));
		try {
			if (elem.isLeaf()) {
				x = drawElement(elem, p0, p1, g, x, y);
			} else {
				int startElement  = elem.getElementIndex(p0);
				int endElement = elem.getElementIndex(p1);
				// Includes endElement and clips each child to [p0, p1]. x carries on from one
				// child to the next.
				for (int i = startElement; i <= endElement; i++) {
					Element child = elem.getElement(i);
					int start = Math.max(child.getStartOffset(), p0);
					int end = Math.min(child.getEndOffset(), p1);
					x = drawElement(child, start, end, g, x, y);
				}
			}
		} catch (BadLocationException e) {
			// Turns the checked exception into an unchecked one that names the range.
			throw new IllegalStateException("Can't render: " + p0 + "," + p1);
		}
	}

	/**
	 * Draw part of a line
	 *
	 * @param elem   part of the the line to render
	 * @param start  start offset
	 * @param rawEnd end offset, limited to the document length
	 * @param g      graphics
	 * @param rawX   x coordinate 
	 * @param y      y coordinate
	 * @return       x coordinate of end of rendered area
	 *
	 * @throws BadLocationException if the model locations are wrong
	 */
	private int drawElement(final Element elem, final int start, final int rawEnd,
			final Graphics g, final int rawX, final int y) throws BadLocationException {

		int x;
		// Element end offsets can reach one past getLength() because of the document's implied
		// final newline.
		final int end = Math.min(getDocument().getLength(), rawEnd);

		AttributeSet attr = elem.getAttributes();
		JTextComponent textComponent = (JTextComponent) getContainer();
		if (TextAttributes.isComposedText(attr)) { // composed text
			int s = start - elem.getStartOffset();
			int e = end - elem.getStartOffset();
			TextAreaUI.chooseFallbackFontForRun(g, getDocument().getText(start, e - s));
			g.setColor(textComponent.getForeground());
			Graphics2D g2 = (Graphics2D) g;
			AttributedString as = (AttributedString) attr.getAttribute(StyleConstants.ComposedTextAttribute);
			// An empty composed range draws nothing and returns the x it was given. The font and
			// color have already been set on g by this point.
			if (s >= e) {
				return rawX;
			}

			//using TextLayout from here.
			AttributedCharacterIterator it = as.getIterator(null, s, e);
			// Composed text is drawn with a TextLayout, and x advances by its advance truncated to
			// int.
			TextLayout layout = new TextLayout(it, g2.getFontRenderContext());
			layout.draw(g2, rawX, y);
			x = rawX + (int) layout.getAdvance();
		} else { // regular text
			int selectionStart = textComponent.getSelectionStart();
			int selectionEnd = textComponent.getSelectionEnd();

			if (selectionStart == selectionEnd) {
				// nothing is selected
				x = drawUnselectedText(g, rawX, y, start, end);
			} else {

				// All bounds are inclusive, so a range that touches the selection edges counts as
				// fully selected.
				if ((start >= selectionStart) && (start <= selectionEnd) && (end >= selectionStart)
						&& (end <= selectionEnd)) {
					// the whole range is selected
					x = drawSelectedText(g, rawX, y, start, end);

				} else if ((selectionStart >= start) && (selectionStart <= end)) {
					// the start of the string is unselected but part is

					//draw first part
					int endOfUnselectionPoint = selectionStart;
					int startOfUnselectionPoint;
					x = drawUnselectedText(g, rawX, y, start, endOfUnselectionPoint);

					// The selection also ends inside the range, so it is drawn in three parts:
					// unselected, selected, unselected.
					if ((selectionEnd >= start) && (selectionEnd <= end)) {
						//draw middle part

						startOfUnselectionPoint = endOfUnselectionPoint;
						endOfUnselectionPoint = selectionEnd;
						x = drawSelectedText(g, x, y, startOfUnselectionPoint, endOfUnselectionPoint);

						//draw last part

						startOfUnselectionPoint = endOfUnselectionPoint;
						endOfUnselectionPoint = end;
						x = drawUnselectedText(g, x, y, startOfUnselectionPoint, endOfUnselectionPoint);
					} else {
						// the selection runs past the end of the range
						x = drawSelectedText(g, x, y, endOfUnselectionPoint, end);
					}

				} else if ((selectionEnd >= start) && (selectionEnd <= end)) {
					// the end of the string is unselected.
					int endOfUnselectionPoint = selectionEnd;
					// The selection started before this range and ends inside it.
					x = drawSelectedText(g, rawX, y, start, endOfUnselectionPoint);

					int startOfUnselectionPoint = endOfUnselectionPoint;
					endOfUnselectionPoint = end;
					x = drawUnselectedText(g, x, y, startOfUnselectionPoint, endOfUnselectionPoint);

				} else {
					// all is unselected.
					x = drawUnselectedText(g, rawX, y, start, end);
				}
			}
		}
		// This is where the next element starts drawing.
		return x;
	}
}
