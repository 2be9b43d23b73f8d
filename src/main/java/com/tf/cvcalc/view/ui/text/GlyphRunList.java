/*
 * Holds the formatted segments of one line of text as TextLine objects in a growable array, with
 * runCount marking how many are live. A line is built by resetting the list and then calling
 * setFormat, getRun or appendRun. The first two reuse the last segment when its format is the same
 * object and otherwise append a new one. getMetrics sums segment widths and takes the largest
 * ascent and descent, caching the result until reset or invalidateRuns clears it. The draw and
 * measure methods walk the same live segments left to right, advancing x by each segment's width.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.ParagraphFormat;

public class GlyphRunList {

	/**
	 * Slots past runCount keep their old TextLine objects after reset, so appendRun can reuse them
	 * instead of allocating.
	 */
	private TextLine[] runs = new TextLine[1];
	private RunMetrics metrics = new RunMetrics(this);

	private int runCount;
	/**
	 * metricsValid is true while metrics holds the sums for the current runs. updateMetrics recomputes
	 * only when it is false.
	 */
	private boolean metricsValid;
	/**
	 * Format with the largest font size among appended segments; only a strictly larger size
	 * replaces it, so the earliest one wins ties.
	 */
	private ParagraphFormat lastFormat;

	public GlyphRunList() {
		super();
		reset();
	}

	public final int getRunCount() {
		return runCount;
	}

	final void removeRuns(int numRuns) {
		runCount -= numRuns;
	}

	final void addRuns(int numRuns) {
		runCount += numRuns;
	}

	public final TextLine getLastRun() {
		if (runCount == 0) {
			return null;
		} else {
			return runs[runCount - 1];
		}
	}

	public final ParagraphFormat getLastFormat() {
		return lastFormat;
	}

	public final TextLine getRun(ParagraphFormat fmt, FontMetrics fm,
		FontMetrics fallbackFM) {
		TextLine run = getLastRun();
		// Identity comparison: an equal but distinct ParagraphFormat object starts a new segment.
		if ((run != null) && (run.getFormat() == fmt)) {
			return run;
		}

		return appendRun(fmt, fm);
	}

	/**
	 * Makes the format current on this line: returns the last segment if it has this format,
	 * otherwise a new segment with it.
	 */
	public final TextLine setFormat(ParagraphFormat fmt, FontMetrics fm) {
		return getRun(fmt, fm, fm);
	}

	public final TextLine getRunAt(int idx) {
		return runs[idx];
	}

	public final TextLine[] getRuns() {
		return runs;
	}

	public final void reset() {
		for (int ii = 0; ii < runCount; ii++) {
			runs[ii].resetCache();
		}
		runCount = 0;
		metricsValid = false;
		metrics.clear();
		lastFormat = null;
	}
	
	final void updateMetrics() {
		
		if (!metricsValid) {
			float advance = 0;
			int ascent = 0;
			int descent = 0;

			for (int ii = 0; ii < runCount; ii++) { 
				TextLine r = runs[ii];
	
				advance += r.getWidth();
				ascent = Math.max(ascent, r.getAscent());
				descent = Math.max(descent, r.getDescent());
			}

			metrics.width = advance;

			// Ascent and descent are stored as shorts, so values above 32767 would wrap.
			metrics.ascent = (short) ascent;
			metrics.descent = (short) descent;

			metricsValid = true;
		}
	}

	void invalidateRuns() {
		metricsValid = false;
		for (int ii = 0; ii < runCount; ii++) {
			TextLine r = runs[ii];
			// Called when metrics have changed and the cached values
			// in the text runs need to be recalculated.
			r.invalidateCache();
		}
	}

	public final TextLine appendRun(ParagraphFormat fmt, FontMetrics fm) {
		ensureCapacity(runCount + 1);

		TextLine result = runs[runCount];
		// An empty slot gets a new segment; otherwise the segment left there by an earlier reset
		// is reused and given the new format.
		if (result == null) {
			result = new TextLine(fmt, fm);
			runs[runCount] = result;
		} else {
			result.setFormat(fmt, fm);
		}

		if (lastFormat == null) {
			lastFormat = fmt;
		} else if (fmt.getFontSize() > lastFormat.getFontSize()) {
			lastFormat = fmt;
		}

		runCount++;
		return result;
	}

	void ensureCapacity(int minCapacity) {
		int oldCapacity = runs.length;
		if (minCapacity > oldCapacity) {
			Object oldData[] = runs;
			// Grows by half plus one: capacity 1 becomes 2, then 4, then 7.
			int newCapacity = (oldCapacity * 3) / 2 + 1;
			if (newCapacity < minCapacity)
				newCapacity = minCapacity;
			runs = new TextLine[newCapacity];
			System.arraycopy(oldData, 0, runs, 0, oldCapacity);
		}
	}

	public RunMetrics getMetrics() {
		updateMetrics();
		return metrics;
	}
	
	void drawRuns(Graphics2D g2d, ColorPalette palette, char[] buf, int xPos, int yPos) {
		
		for (int ii = 0; ii < runCount; ii++) {
			
			// Each segment is painted in the palette color chosen by its format's color index.
			g2d.setColor( palette.getColor( runs[ii].getFormat().getColorIndex() ));
			TextLine r = runs[ii];
			r.paintText(g2d, buf, xPos, yPos );
			
			xPos += r.getWidth();
		}
	}

	void drawRunsTransformed(Graphics2D g2d, ColorPalette palette, char[] buf, int xPos, int yPos, int layoutWidth, int 
			angle, double angleRadians, double complementRadians, AffineTransform rotation) {
		
		// Offset from the line start handed to each segment, while xPos and yPos stay fixed at the
		// line origin for the rotated drawing.
		int paintXPos = 0;
		
		for (int ii = 0; ii < runCount; ii++) {
			
			TextLine run = runs[ii];
			
			run.drawRuns(g2d, palette, buf, xPos, yPos, layoutWidth, paintXPos, angle,  angleRadians, complementRadians, rotation);
			
			paintXPos += run.getWidth();
		}
	}
	
	public float measureWidth(  FontRenderContext frc, char[] buffer ) {
		
		float width = 0;
		for (int i = 0; i < runCount; i++) {
			TextLine r = runs[i];
			width += r.measure( frc, buffer );
		}
		return width;
	}
	

	void drawText(Graphics2D g2d, char[] buf, int xPos, int yPos) {
		for (int ii = 0; ii < runCount; ii++) {
			TextLine r = runs[ii];
			r.paintText(g2d, buf, xPos, yPos);
			xPos += r.getWidth();
		}
	}

	/**
	 * Returns the cached metrics without calling updateMetrics, so they may be stale.
	 */
	static RunMetrics metricsOf(GlyphRunList list) {
		return list.metrics;
	}
}
