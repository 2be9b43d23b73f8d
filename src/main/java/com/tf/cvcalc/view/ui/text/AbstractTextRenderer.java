package com.tf.cvcalc.view.ui.text;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.geom.Rectangle2D;

import com.tf.cvcalc.base.format.ParagraphFormat;

/**
 * A text renderer: a modal engine that lays out text and recognizes the text painting
 * control codes.
 */

abstract class AbstractTextRenderer {

	/**
	 * State machine: NONE has no span, PENDING has a span waiting to open, and ACTIVE has an open
	 * span.
	 */
	protected static final int STATE_NONE = 0;

	protected static final int STATE_PENDING = 1;

	protected static final int STATE_ACTIVE = 2;

	protected int pos;

	protected int markPos;

	protected int state;

	protected ParagraphFormat format;

	protected FontMetrics metrics;

	protected LineHelper helper;
	
	final TextLayoutEngine owner;

	private AbstractTextRenderer(TextLayoutEngine owner) {

		super();
		this.owner = owner;
		this.helper = new LineHelper(this);
	}

	AbstractTextRenderer(TextLayoutEngine owner, RendererAccess access) {

		this(owner);
	}

	protected int skewOffset(final int angle, final float extent) {
		// Unrotated text has no skew. Otherwise the offset is extent × sin(angle), rounded, so an
		// extent of 100 at 30° gives 50.
		return angle == 0
			   ? 0
			   : (int) Math.round(extent * Math.sin(owner.layout.getAngleRadians()));
	}

	protected float measureWidth(final int start, final int length) {
		float extent = 0f;

		// Without a render context the integer charsWidth is used. With one, the fractional string
		// bounds are used, and a zero length skips the call and yields 0.
		if (TextLayoutEngine.getFontRenderContext(owner) == null) {
			extent = metrics.charsWidth(TextLayoutEngine.getText(owner), start, length);

		} else if (length != 0) {
			final Rectangle2D box = metrics.getFont()
									.getStringBounds(TextLayoutEngine.getText(owner),
													 start, start + length,
													 TextLayoutEngine.getFontRenderContext(owner));
			extent = (float) box.getWidth();
		}

		return extent;
	}

	protected void render() {

		resetPositions();

		// Without attribute runs, the whole text is laid out with a single format.
		if (TextLayoutEngine.getAttributeRuns(owner) == null) {
			renderWhole();

		} else {
			renderRuns();
		}
	}

	protected void resetPositions() {
		pos = 0;
		markPos = 0;
		state = STATE_NONE;
	}

	protected abstract void renderSegment(final ParagraphFormat format,
										  final FontMetrics metrics, final int start, final int length);

	/**
	 * Switch to inactive mode.
	 */
	protected abstract void closeSpan();

	/**
	 * Switch to text activation.
	 */
	protected abstract void openSpan();

	/**
	 * Enter the pending state, closing an open span.
	 *
	 * @param setModePending unused
	 */
	protected void enterState(boolean setModePending) {

		// From NONE, marks the current position. From ACTIVE, closes the open span. PENDING stays
		// as it is.
		switch (state) {
		case STATE_NONE:

			markPos = pos;
			state = STATE_PENDING;
			break;

		case STATE_ACTIVE:

			closeSpan();
			state = STATE_PENDING;
			break;
		}
	}

	/**
	 * Commit pending state if necessary.
	 */
	protected void leaveState() {

		// From NONE, marks the position and goes active. From PENDING, opens the span. ACTIVE
		// stays as it is.
		switch (state) {

		case STATE_NONE:

			markPos = pos;
			state = STATE_ACTIVE;
			break;

		case STATE_PENDING:

			openSpan();
			state = STATE_ACTIVE;
			break;
		}
	}

	/**
	 * Finishes the span of the current state.
	 */
	protected void exitState() {

		// Never changes state, so callers such as flushLine and handleTag reset it themselves.
		switch (state) {

		case STATE_PENDING:

			openSpan();
			break;

		case STATE_ACTIVE:

			closeSpan();
			break;
		}
	}

	/**
	 * Ends the current line, or only enters the pending state while wrapping.
	 */
	protected void flushLine() {

		// While wrapping no line is added here. The renderer only moves to PENDING.
		if (TextLayoutEngine.isWrapping(owner)) {
			enterState(false);

		} else {

			exitState();
			state = STATE_NONE;
			// The new line takes the format and metrics in effect when it starts.
			owner.layout.addRun().setFormat(format, metrics);
		}
	}

	protected final void handleTag() {

		exitState();

		// pos moves from the tag character to the code character. A tag at the end of the text
		// throws ArrayIndexOutOfBoundsException, and unknown codes consume only the code
		// character.
		switch (TextLayoutEngine.getText(owner)[++pos]) {
		case 'c':
			handleColorTag();
			break;

		case '*':
			handleScaleTag();
			break;

		case '_':
			handleCharWidth();
			break;
		}

		state = STATE_NONE;
	}

	protected final void handleCharWidth() {
		final char c = TextLayoutEngine.getText(owner)[++pos];
		final int width = metrics.charWidth(c);

		// pos now points at the measured character, so pos - 2 is the tag start and the run covers
		// tag, code and character.
		TextLayoutEngine.getLastSegment(owner).addRun(pos - 2, 3, width);
	}

	protected final void handleColorTag() {
		// The first character fills bits 16 and up and the second fills the low bits, so 0x00FF
		// and 0x8000 give 0xFF8000. Color(int) ignores bits above 23.
		owner.layout.color = new Color((TextLayoutEngine.getText(owner)[++pos] << 16) | (TextLayoutEngine.getText(owner)[++pos]));
	}

	protected final void handleScaleTag() {
		// Skips past the code character. The zero-width run covers the three tag characters and is
		// kept as the pending run.
		pos++;
		owner.layout.pendingRun = TextLayoutEngine.getLastSegment(owner)
								  .addRun(pos - 2, 3, 0.0F);
	}

	/**
	 * Test for line wrap at end of field, taking the text rotation into account.
	 *
	 * @param currentWidth the run width on this line.
	 * @param lineOffset the offset of the line across the text direction.
	 */
	protected boolean isOverflow(final float currentWidth, final int lineOffset) {
		boolean flush;

		// With angle 0 the unrotated width is compared to the width limit. Otherwise the skewed
		// offset plus the line offset term is compared to the rotated limit.
		if (owner.angle == 0) {
			flush = currentWidth > TextLayoutEngine.getWidthLimit(owner);

		} else {
			final long inc = Math.round(lineOffset * Math.sin(owner.layout.getComplementRadians()));
			final int offset = (int) (skewOffset(owner.angle, currentWidth) + inc);

			flush = offset > TextLayoutEngine.getRotatedLimit(owner);
		}

		return flush;
	}

	/**
	 * Renders the whole text with a single format.
	 */
	protected void renderWhole() {

		final ParagraphFormat format = TextLayoutEngine.getFormatInfo(owner);
		final FontMetrics metrics = format.getFontMetrics(TextLayoutEngine.getScale(owner));

		owner.layout.addRun().setFormat(format, metrics);
		renderSegment(format, metrics, 0, TextLayoutEngine.getText(owner).length);
	}

	protected void renderRange(final ParagraphFormat format,
									  final FontMetrics metrics, final int start, final int length) {

		renderSegment(format, metrics, start, length);
	}

	protected void renderRuns() {

		// The attribute runs are replaced by their split form before the loop reads them.
		TextLayoutEngine.setAttributeRuns(owner, FontRunSplitter.split(TextLayoutEngine.getRunSplitter(owner),
				TextLayoutEngine.getAttributeRuns(owner)));

		final int totalRuns = TextLayoutEngine.getAttributeRuns(owner).length;

		// Only one line is added here. Each attribute run resets the format of the last line
		// instead of starting a new one.
		owner.layout.addRun();
		
		for (int ti = 0; ti < totalRuns; ti++) {

			final short start = TextLayoutEngine.getAttributeRuns(owner)[ti].getStart();
			final short length = TextLayoutEngine.getAttributeRuns(owner)[ti].getLength();

			final ParagraphFormat format = TextLayoutEngine.getFormatContext(owner)
					.getFormat(TextLayoutEngine.getAttributeRuns(owner)[ti].getStyleIndex());
			final FontMetrics metrics = format.getFontMetrics(TextLayoutEngine.getScale(owner));

			owner.layout.getLastRun().setFormat(format, metrics);
			renderRange(format, metrics, start, length);
		}
	}
}
