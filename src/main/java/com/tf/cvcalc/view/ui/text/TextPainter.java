package com.tf.cvcalc.view.ui.text;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.format.ColorPalette;

/**
 * Paints a laid out text into a clipped rectangle.
 */

public class TextPainter {

	private Rectangle bounds;
	private Rectangle visibleRect;
	private Rectangle contentRect;
	private TextLayout2 model;
	private ColorPalette palette;
	private FontMetricsUtil layout;
	private Shape savedClip;
	private final TextAlignment cellAlignment = new TextAlignment();

	public TextPainter(final Rectangle bounds, final ColorPalette palette) {

		this(bounds, palette, false);
	}

	public TextPainter(final Rectangle bounds, final ColorPalette palette, final boolean scriptEnabled) {

		this.bounds = bounds;
		this.palette = palette;
		this.layout = new FontMetricsUtil();
		this.layout.setScriptEnabled(scriptEnabled);
	}

	public TextPainter(final Rectangle bounds, final ColorPalette palette, final int layoutMode,
					   final boolean scriptEnabled) {

		this.bounds = bounds;
		this.palette = palette;
		this.layout = new FontMetricsUtil(layoutMode);
		this.layout.setScriptEnabled(scriptEnabled);
	}

	/**
	 * Updates the clip that is restored when no previous clip was set.
	 */
	public final void setBounds(final Rectangle bounds) {

		this.bounds = bounds;
	}

	/**
	 * Sets the palette passed to the runs when painting.
	 */
	public final void setPalette(final ColorPalette palette) {

		this.palette = palette;
	}

	/**
	 * Sets the scale used for the layout.
	 */
	public final void setScale(final float scale) {

		layout.setScale(scale);
	}

	public final void paint(final Graphics2D g, final TextLayout2 line, final Rectangle contentRect,
							final Rectangle visibleArea, final TextAlignment alignment) {

		// setState must run first so the layout knows the alignment and bounds. The clip is saved
		// before painting and restored after.
		setState(line, contentRect, visibleArea, alignment);

		clipToBounds(g);
		paintText(g);
		restoreClip(g);
	}

	/**
	 * Paints a layout made by TextLayoutEngine.layoutCell into the cell rectangle, clipped to
	 * clip (null: the cell). horizontal is the format's horizontal alignment, with GENERAL
	 * resolved by the caller (numbers right, text left, ...); GENERAL itself paints as left.
	 */
	public final void paintCell(final Graphics2D g, final TextLayout2 line, final AlignmentFormat format,
								final int horizontal, final Rectangle cell, final Rectangle clip) {

		cellAlignment.setAttributes(horizontal, format.getVerticalAlignment(), format.getIndent(),
				(short) line.getAngle(), format.isVertical(), format.isShrinkToFit());
		setScale(line.getSpacing());
		paint(g, line, cell, clip == null ? cell : clip, cellAlignment);
	}

	private void paintText(final Graphics2D g) {

		// A null color lets paintRun take each run's color from the palette. Otherwise every run
		// is drawn in this color.
		if (model.color != null) {
			g.setColor(model.color);
		}

		if (AlignmentFormat.isVertical(layout.getAlignment().angle)) {
			paintVertical(g);

		} else {
			paintRows(g);
		}
	}

	private void paintRows(final Graphics2D g) {

		// With fill alignment and no pending run, the first run is repeated across the width.
		if ((layout.getAlignment().hAlign == AlignmentFormat.HORIZONTAL_FILL) && (model.getPendingRun() == null)) {
			paintFilled(g);

		} else {
			paintLines(g);
		}
	}

	private void paintVertical(final Graphics2D g) {

		paintColumns(g);
	}

	private void paintColumns(final Graphics2D g) {

		final int columnCount = model.getRunCount();

		// The next column's x is computed only when another column follows.
		int x = layout.getColumnX(0, contentRect.x, contentRect.width, model.getAngle());

		for (int i = 0; i < columnCount; i++) {
			paintColumn(g, i, x);

			if (i < columnCount - 1) {
				x = layout.getColumnX(i + 1, contentRect.x, contentRect.width, model.getAngle());
			}
		}
	}

	private void paintColumn(final Graphics2D g, final int runIndex, final int x) {

		final GlyphRunList lineRun = model.getRun(runIndex);
		final char[] text = model.getText();
		final int y = layout.getColumnY(runIndex);
		// The drawing length for each column is the content height less the leading inset.
		final int escapement = contentRect.height - layout.getLeadingInset();
		final double angleRadians = model.getAngleRadians();
		final double complementRadians = model.getComplementRadians();
		final AffineTransform rotation = model.getRotation();

		lineRun.drawRunsTransformed(g, palette, text, x, y, escapement, model.getAngle(), angleRadians,
									complementRadians, rotation);
	}

	private void paintLines(final Graphics2D g) {

		final int yTop = layout.getFirstLineY();
		final int lineCount = model.getRunCount();
		final int spacing = getSpacing();

		int y = yTop;

		for (int i = 0; i < lineCount; i++) {

			final GlyphRunList runList = model.getRun(i);
			final RunMetrics metrics = runList.getMetrics();

			paintRun(g, i, y);

			// Each line moves down by its own ascent and descent plus the shared spacing.
			y += metrics.ascent + metrics.descent + spacing;
		}

		// The decoration is drawn once for the whole text, at the first line's y.
		paintDecoration(g, yTop);
	}

	private void paintDecoration(final Graphics2D g, final int y) {

		final byte decorationType = model.getFormat().getUnderlineType();

		// Only the accounting underlines are drawn here. Other values draw nothing.
		if (decorationType == TextAttributes.UNDERLINE_SINGLE_ACCOUNTING) {
			paintUnderline(g, y);

		} else if (decorationType == TextAttributes.UNDERLINE_DOUBLE_ACCOUNTING) {
			paintDoubleUnderline(g, y);
		}
	}

	private void paintUnderline(final Graphics2D g, final int y) {

		final FontMetrics metrics = model.getMetrics();
		final int x = getLeftEdge();
		final int thickness = FontMetricsUtil.getAccountingUnderlineThickness(metrics);
		final int adjustedY = y + FontMetricsUtil.getAccountingUnderlineOffset(metrics, thickness);

		drawRule(g, x, adjustedY, getLineWidth(), thickness);
	}

	private void paintDoubleUnderline(final Graphics2D g, final int y) {

		final FontMetrics metrics = model.getMetrics();
		final int extent = getLineWidth();
		final int thickness = FontMetricsUtil.getAccountingUnderlineThickness(metrics);
		final int delta = FontMetricsUtil.getAccountingUnderlineGap(metrics);
		final int x = getLeftEdge();
		final int y1 = y + FontMetricsUtil.getAccountingDoubleUnderlineOffset(metrics, thickness, delta);

		drawRule(g, x, y1, extent, thickness);
		drawRule(g, x, y1 + delta, extent, thickness);
	}

	private int getLeftEdge() {

		int x;

		if (model.autoSize) {
			x = contentRect.x + layout.getLeadingInset();

		} else {
			x = layout.getLineX(0);
		}

		return x;
	}

	private int getLineWidth() {

		int extent;

		if (model.autoSize) {
			extent = contentRect.width - layout.getHorizontalInsets();

		} else {

			final TextRun pendingRun = model.getPendingRun();

			// Pending run width plus model width, each truncated. For example, 40.7 and 12.3 give
			// 52. With no pending run only the model width counts.
			extent = (pendingRun == null
					  ? 0
					  : (int) pendingRun.getWidth()) + (int) model.getWidth();
		}
		return extent;
	}

	/*
	 * Draws a decoration line: a plain line for thin strokes, a filled
	 * rectangle otherwise.
	 */
	private final void drawRule(final Graphics2D g, final int x, final int y, final int extent, final int thickness) {

		// Thickness below 3 gives a one-pixel line. Otherwise thickness - 1 rows are filled.
		if (thickness < 3) {
			g.drawLine(x, y, x + extent, y);

		} else {
			g.fillRect(x, y, extent, thickness - 1);
		}
	}

	private void paintFilled(final Graphics2D g) {

		final char[] text = model.getText();

		// Null or empty text draws nothing, not even the decoration.
		if ((text == null) || (text.length == 0)) {
			return;
		}

		final GlyphRunList runList = model.getRun(0);

		int x = layout.getFillStartX();
		final int yTop = layout.getFirstLineY();
		final int spacing = (int) model.getWidth();
		final int xRight = contentRect.x + contentRect.width - FontMetricsUtil.getFillMargin(model.getMetrics());

		// Draws a copy at x and then steps by the width while the next step stays below xRight.
		// x = 10, spacing 20, xRight 75 draws at 10, 30 and 50. If the first step does not fit,
		// one copy is still drawn.
		if ((x + spacing) < xRight) {
			while ((x + spacing) < xRight) {
				runList.drawRuns(g, palette, text, x, yTop);
				x = x + spacing;
			}
		} else {

			runList.drawRuns(g, palette, text, x, yTop);
		}

		// handle underline
		paintDecoration(g, yTop);
	}

	private int getSpacing() {

		// This is the number of gaps between lines, one less than the run count.
		final int lineCount = model.getRunCount() - 1;

		int spacing;

		// Spare height is spread only for justify alignment, only with two or more lines, and
		// not for vertical text. Height 100, text height 70 and 3 lines give 15 per gap, and a
		// negative share becomes 0.
		if ((layout.getAlignment().vAlign == AlignmentFormat.VERTICAL_JUSTIFY) && (lineCount > 0)
			&& !AlignmentFormat.isVertical(model.getAngle())) {
			final int extent = contentRect.height - model.getTextHeight();

			spacing = Math.max(0, extent / lineCount);

		} else {
			spacing = 0;
		}

		return spacing;
	}

	private void paintRun(final Graphics2D g, final int runIndex, final int y) {

		final GlyphRunList lineRun = model.getRun(runIndex);
		final char[] text = model.getText();
		final int x = layout.getLineX(runIndex);

		if (model.color == null) {
			lineRun.drawRuns(g, palette, text, x, y);

		} else {
			lineRun.drawText(g, text, x, y);
		}
	}

	private void setState(final TextLayout2 line, final Rectangle contentRect, final Rectangle visibleRect,
						  final TextAlignment alignment) {

		this.model = line;
		this.contentRect = contentRect;
		this.visibleRect = visibleRect;

		layout.setAlignment(alignment);
		layout.setBounds(contentRect);
		layout.setLayout(line);
	}

	private void clipToBounds(final Graphics2D g) {

		// clipRect intersects with the current clip, so painting never goes outside what the
		// caller allowed.
		savedClip = g.getClip();
		g.clipRect(visibleRect.x, visibleRect.y, visibleRect.width, visibleRect.height);
	}

	private void restoreClip(final Graphics2D g) {

		Shape clipBounds;

		// When there was no clip before, the clip becomes bounds rather than null, so later
		// painting stays inside bounds.
		if (savedClip == null) {
			clipBounds = bounds;

		} else {
			clipBounds = savedClip;
		}

		g.setClip(clipBounds);
	}
}
