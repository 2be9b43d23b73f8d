package com.tf.cvcalc.view.ui.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.ParagraphFormat;

/**
 * The TextLine holds a list of TextRun objects that render one line of Text.
 */

public class TextLine implements LineRun {

	private ParagraphFormat format;
	/**
	 * Starts with room for three runs and grows in ensureCapacity. Slots at or past runCount keep
	 * their old TextRun objects so that addRun can reuse them.
	 */
	private TextRun[] runs = new TextRun[3];
	private short runCount;
	private float cachedWidth;
	/**
	 * Holds -1 until the height is computed. The metrics height is narrowed to short when it is
	 * cached.
	 */
	private short cachedHeight;
	private FontMetrics metrics;

	public TextLine(final ParagraphFormat format, final FontMetrics metrics) {
		super();
		// resetCache clears format and metrics, so it must run before setFormat or the constructor
		// arguments would be lost.
		resetCache();
		setFormat(format, metrics);
	}

	/**
	 * @return the render run
	 * @param index index
	 */
	public final TextRun getRun(final int index) {

		return runs[index];
	}

	/**
	 * @return the render runs
	 */
	public final TextRun[] getRuns() {

		return runs;
	}

	/**
	 * @return the number of render runs in this line
	 */
	public final int getRunCount() {

		return runCount;
	}

	/**
	 * Returns the height of this line in pixels.
	 *
	 * @return the default line height
	 */
	public final int getHeight() {

		// -1 means not cached yet. resetCache and invalidateCache both set it back to -1.
		if (cachedHeight == -1) {
			cachedHeight = (short) getMetrics().getHeight();
		}
		return cachedHeight;
	}

	/**
	 * Changes only the count and never touches the array. Every slot below the new count must
	 * already hold a run, because getWidth and the paint loops read runs[0..runCount).
	 */
	final void shrinkRunCount(final int numberToRemove) {

		runCount -= numberToRemove;
	}

	final void growRunCount(final int numberToAdd) {

		runCount += numberToAdd;
	}

	/**
	 * Clears the internal model cache
	 *
	 */
	public final void resetCache() {

		// Unlike invalidateCache, this also drops the format and metrics. The runs array is kept
		// so its objects can be reused.
		setMetrics(null);
		format = null;
		runCount = 0;
		cachedWidth = -1;
		cachedHeight = -1;
	}

	/**
	 * Clears the internal model cache, not metrics
	 *
	 */
	public final void invalidateCache() {

		// addRun does not reset the cached width, so call this after changing the runs or getWidth
		// returns the old sum.
		cachedWidth = -1;
		cachedHeight = -1;
	}

	/**
	 * Update text layout format for this line
	 *
	 * @param newFormat the new format for text in this line
	 * @param metrics the fontMetrics for this format
	 */
	public final void setFormat(final ParagraphFormat newFormat, final FontMetrics metrics) {

		this.format = newFormat;
		setMetrics(metrics);
	}

	/**
	 * @return the paragraph format that should be used to render this line
	 */
	final ParagraphFormat getFormat() {

		return format;
	}

	/**
	 * Adds a run to this line, reusing a previously allocated run object where possible.
	 *
	 * @param start the index of the character to start at
	 * @param length the number of characters in the run
	 * @param width the width of this run
	 * @return the added run
	 */
	public final TextRun addRun(final int start, final int length, final float width) {

		// Grows the array before indexing, so runs[runCount] is always a valid slot.
		ensureCapacity(runCount + 1);
		TextRun run = runs[runCount];

		if (run == null) {
			run = new TextRun(start, length, width);
			runs[runCount] = run;

		} else {
			// Reuses a run left over from an earlier layout instead of allocating a new one.
			run.setRange(start, length, width);
		}

		runCount++;
		return run;
	}

	/**
	 * Grows the run array so that it holds at least {@code min} runs.
	 */
	void ensureCapacity(final int min) {

		final int oldCapacity = runs.length;

		if (min > oldCapacity) {
			final TextRun[] oldData = runs;
			// Grows by about half plus one, so capacities go 3, 5, 8, 13.
			int newCapacity = oldCapacity * 3 / 2 + 1;

			// Jumps straight to min when one growth step is not enough.
			if (newCapacity < min) {
				newCapacity = min;
			}

			runs = new TextRun[newCapacity];
			// Copies every old slot, including runs past runCount that are kept for reuse.
			System.arraycopy(oldData, 0, runs, 0, oldCapacity);
		}
	}

	/**
	 * @return the width of all runs in this line, cached until invalidated
	 */
	public final float getWidth() {

		if (cachedWidth == -1) {
			cachedWidth = computeWidth();
		}
		return cachedWidth;
	}

	public final int getAscent() {

		return FontMetricsUtil.getAscent(getMetrics(), format);
	}

	public final int getDescent() {

		return FontMetricsUtil.getDescent(getMetrics(), format);
	}

	/*
	 * Compute the width of all runs in this line
	 */
	private float computeWidth() {

		final short total = runCount;
		float width = 0;

		for (int i = 0; i < total; i++) {
			width += runs[i].getWidth();
		}

		return width;
	}

	/**
	 * Paint the text of this line.
	 *
	 * @param g the graphics context
	 * @param text the text to render
	 * @param x the left edge to paint the line
	 * @param y the baseline of the line
	 */
	void paintText(final Graphics2D g,
				   final char[] text, final int x,
				   final int y) {

		// Shifts the baseline for superscript or subscript, then moves it up one more pixel.
		final int textY = alignY(y) - 1;

		paintRuns(g, text, x, textY);
	}

	/**
	 * Draw the runs in this render line with the format color and the
	 * line font, passing the rotation to each run.
	 *
	 * @param g the graphics context
	 * @param palette the palette used to resolve the text color
	 * @param text the text to render.
	 * @param pendingWidth the distance of the first run along the baseline, advanced by each run width
	 */
	void drawRuns(final Graphics2D g,
				  final ColorPalette palette,
				  final char[] text,
				  final int x,
				  final int y,
				  final int layoutWidth,
				  final int pendingWidth,
				  final int angle,
				  final double angleRadians,
				  final double complementRadians,
				  final AffineTransform rotation) {

		// Saves the caller's font and color so the graphics state is unchanged after drawing.
		final Font save = g.getFont();
		final Color oldColor = g.getColor();

		g.setColor(palette.getColor(getFormat().getColorIndex()));
		g.setFont(getMetrics().getFont());

		int rx = pendingWidth;

		for (int i = 0; i < runCount; i++) {
			final TextRun run = runs[i];

			run.drawRotated(g, format, getMetrics(), text,
							x, y, layoutWidth, rx, angle, angleRadians,
							complementRadians, rotation);

			// The compound assignment truncates to int after each run. For example, two runs of
			// 10.6 move rx by 10 and then by 10.
			rx += run.getWidth();
		}

		g.setFont(save);
		g.setColor(oldColor);
	}

	private int alignY(final int y) {

		// Superscript wins when both flags are set. Smaller y is higher on screen, so superscript
		// subtracts and subscript adds.
		return format.isSuperscript()
			   ? y - FontMetricsUtil.getSuperscriptShift(getMetrics())
			   : format.isSubscript()
			   ? y + FontMetricsUtil.getSubscriptShift(getMetrics())
			   : y;
	}

	/**
	 * Paints the runs one after another and draws their decorations.
	 *
	 * @param g the graphics context
	 * @param text the text to render
	 * @param x the left edge of the line
	 * @param y the baseline
	 */
	private void paintRuns(final Graphics2D g, final char[] text, final int x, final int y) {

		// Leaves the line font set on g afterwards.
		g.setFont(getMetrics().getFont());

		int decoStart = x;
		// decoWidth holds the running total, so each run starts at x plus the sum of the earlier
		// widths, truncated to whole pixels.
		short decoWidth = 0;

		for (int i = 0; i < runCount; i++) {
			final TextRun run = runs[i];
			final byte type = run.getType(text);

			run.draw(g, format, getMetrics(), text, decoStart, y);

			final float extent = run.getWidth();
			decoWidth += extent;

			// Underscore runs get neither the strike-out line nor underlines.
			if (type != TextRun.TYPE_UNDERSCORE) {
				// The strike-out line is drawn first, then the underlines.
				drawStrikeout(g, decoStart, (int) extent, y);
				drawUnderline(g, decoStart, (int) extent, y);
			}

			decoStart = x + decoWidth;
		}
	}

	/**
	 * Measures the width of all runs of this line with the given render context.
	 *
	 * @param context the font render context
	 * @param text the text of the line
	 * @return the summed width
	 */
	public float measure(final FontRenderContext context,
						 final char[] text) {

		float width = 0;
		// Every run is measured with the line font, and the cached width is neither read nor
		// updated.
		final Font font = getMetrics().getFont();

		for (int i = 0; i < runCount; i++) {
			width += runs[i].measureWidth(context, font, text);
		}

		return width;
	}

	/*
	 * Draws a decoration line: a plain line for thin strokes, a filled
	 * rectangle otherwise.
	 */
	private final void drawRule(final Graphics2D g,
								final int x,
								final int y,
								final int extent,
								final int thickness) {

		// Strokes thinner than 3 become a one-pixel line. Thicker strokes fill thickness - 1 rows,
		// so a thickness of 4 gives a 3-pixel bar.
		if (thickness < 3) {
			g.drawLine(x, y, x + extent, y);

		} else {
			g.fillRect(x, y, extent, thickness - 1);
		}
	}

	/*
	 * Draws the strike-through line when the format asks for one.
	 */
	private void drawStrikeout(final Graphics2D g, final int x, final int extent, final int y) {

		if (format.isStrikeout()) {
			// The strike-out offset is subtracted, so the line sits above the baseline.
			final int low = y - FontMetricsUtil.getStrikeoutOffset(getMetrics());
			final int thickness = FontMetricsUtil.getStrikeoutThickness(getMetrics());

			drawRule(g, x, low, extent, thickness);
		}
	}

	/*
	 * Draws the single or double underline of the format.
	 */
	private void drawUnderline(final Graphics2D g, final int x, final int extent, final int y) {

		// 1 draws a single underline and 2 draws a double one. Any other value draws nothing.
		switch (format.getUnderlineType()) {
		case ParagraphFormat.UNDERLINE_SINGLE:
			drawSingleLine(g, x, extent, y);
			break;

		case ParagraphFormat.UNDERLINE_DOUBLE:
			drawDoubleLine(g, x, extent, y);
			break;

		default:
			break;
		}
	}

	/*
	 * Draws a single underline below the baseline.
	 */
	private void drawSingleLine(final Graphics2D g, final int x, final int extent, final int y) {
		final int thickness = FontMetricsUtil.getUnderlineThickness(getMetrics());
		final int y1 = y + FontMetricsUtil.getUnderlineOffset(getMetrics(), thickness);

		drawRule(g, x, y1, extent, thickness);
	}

	/*
	 * Draws a double underline below the baseline.
	 */
	private void drawDoubleLine(final Graphics2D g, final int x, final int extent, final int y) {
		final int thickness = FontMetricsUtil.getUnderlineThickness(getMetrics());
		final int delta = FontMetricsUtil.getDoubleUnderlineGap(getMetrics());
		final int y1 = y + FontMetricsUtil.getDoubleUnderlineOffset(getMetrics(), thickness, delta);

		drawRule(g, x, y1, extent, thickness);
		// The second rule sits delta pixels below the first.
		drawRule(g, x, y1 + delta, extent, thickness);
	}

	private void setMetrics(final FontMetrics metrics) {

		this.metrics = metrics;
	}

	/**
	 * @return metrics the current line font context.
	 */
	public FontMetrics getMetrics() {

		return metrics;
	}

	/**
	 * return an actual line of text.
	 *
	 * @param text the text the runs refer to
	 */
	public String getText(final char[] text) {

		// Needs at least one run, with runs in text order. The string spans from the first run's
		// start to the end of the last run.
		final int start = runs[0].getStart();
		final int end = runs[runCount - 1].getStart() + runs[runCount - 1]
						.getLength();

		return new String(text, start, end - start);
	}
}
