/*
 * Holds the result of laying out one piece of text: a growable array of line objects
 * (GlyphRunList), plus the text, format, font metrics, colour and rotation data they were built
 * from. A layout is prepared with reset and then setup, and lines are appended with addRun.
 * Reading getWidth or getTextHeight computes and caches the widest line and the summed line
 * spacing. The array and its line objects are reused across layouts, so only the first runCount
 * entries are live, and invalidate drops the cached figures for the layout and for each live line.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.format.ParagraphFormat;

public class TextLayout2 {

    /**
     * Starts with room for one line and grows in ensureRunCapacity; entries past runCount are line
     * objects from an earlier layout, kept for reuse.
     */
    private GlyphRunList[] runs = new GlyphRunList[1];

    /**
     * Number of live lines at the front of runs; reset sets it back to 0 without discarding the
     * objects.
     */
    private int runCount;

    TextRun pendingRun;

    /**
     * Sum of all line spacings, filled in by computeMetrics.
     */
    private int textHeight;

    /**
     * Spacing of the widest line; neither reset nor a text with no lines clears it.
     */
    private int widestLineSpacing;

    private float width;

    private float spacing;

    private boolean wrapped;

    Color color;

    private int angle;

    /**
     * For angles above 90 this holds the angle minus 90, so it always stays within a quarter turn.
     */
    private double angleRadians;

    /**
     * 90 degrees minus angleRadians, in radians; drawing uses it to place superscript and
     * subscript offsets and fill height.
     */
    private double complementRadians;

    private AffineTransform rotation;

    /**
     * Set directly by the layout engine on every configure.
     */
    boolean autoSize;

    private ParagraphFormat format;

    private FontMetrics metrics;

    private char[] text;

    private short paragraphStyle;

    /**
     * Guards the cached width, textHeight and widestLineSpacing; reset and invalidate clear it.
     */
    private boolean computed;

    public TextLayout2() {
        reset();
    }

    public final ParagraphFormat getFormat() {
        return this.format;
    }

    public final FontMetrics getMetrics() {
        return this.metrics;
    }

    public final TextRun getPendingRun() {
        return pendingRun;
    }

    public final float getSpacing() {
        return spacing;
    }

    public final void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    final char[] getText() {
        return text;
    }

    final short getParagraphStyle() {
        return paragraphStyle;
    }

    final void setText(char[] text) {
        this.text = text;
    }

    /**
     * Clears the rotation but leaves angle and paragraphStyle as the previous setup call left
     * them.
     */
    final void setup(Color color, ParagraphFormat format, FontMetrics metrics, char[] text) {
        this.color = color;
        this.format = format;
        this.metrics = metrics;

        setText(text);

        this.rotation = null;
        this.angleRadians = 0.0;
        this.complementRadians = 0.0;
    }

    final void setup(Color color, ParagraphFormat format, FontMetrics metrics, char[] text, short paragraphStyle,
            int angle) {
        this.color = color;
        this.format = format;
        this.metrics = metrics;

        setText(text);

        this.paragraphStyle = paragraphStyle;

        this.angle = angle;
        if (AlignmentFormat.isRotated(angle)) {
            this.rotation = RotationCache.getCachedRotation(angle);
            // Example: 30 gives 30 and 60 degrees, and 120 gives the same 30 and 60 degrees, so
            // the angle itself is needed to tell the two sides apart.
            if (angle <= 90) {
                this.angleRadians = Math.toRadians(angle);
                int complementAngle = 90 - angle;
                this.complementRadians = Math.toRadians(complementAngle);
            } else {
                int angleForAngleRadians = angle - 90;
                this.angleRadians = Math.toRadians(angleForAngleRadians);
                int complementAngle = 90 - angleForAngleRadians;
                this.complementRadians = Math.toRadians(complementAngle);
            }
        } else {
            this.rotation = null;
            this.angleRadians = 0.0;
            this.complementRadians = 0.0;
        }
    }

    public final boolean isSingleRun() {
        return runCount == 1;
    }

    public final GlyphRunList[] getRuns() {
        return runs;
    }

    public final GlyphRunList getRun(int index) {
        return runs[index];
    }

    public final int getRunCount() {
        return runCount;
    }

    public final GlyphRunList getLastRun() {
        // Null before the first addRun after a reset.
        return runCount == 0 ? null : runs[runCount - 1];
    }

    /**
     * Clears only the live lines; the array and the line objects stay for reuse. Format, metrics,
     * text, angle and widestLineSpacing are not cleared.
     */
    public final void reset() {
        // Only live lines are reset; stale entries past runCount are reset again only when reused.
        for (int i = 0; i < runCount; i++)
            runs[i].reset();

        textHeight = 0;
        width = 0;
        runCount = 0;
        pendingRun = null;
        color = null;
        computed = false;
        spacing = 0;
        wrapped = false;
    }

    /**
     * Takes the maximum of each line's own measurement with the given render context; unlike
     * getWidth, this value is not cached. With no lines it returns 0.
     */
    public float measureWidth(FontRenderContext frc, char[] text) {
        float width = 0.0f;

        for (int i = 0; i < runCount; i++)
            width = Math.max(width, runs[i].measureWidth(frc, text));

        return width;
    }

    /**
     * Triggers computeMetrics, so the first call after a layout or invalidate does the full pass
     * over lines.
     */
    public final int getTextHeight() {
        computeMetrics();

        return textHeight;
    }

    /**
     * Descent is counted twice. For example, ascent 10, width 30.7 and descent 3 give 10 + 30 + 3
     * + 3 = 46.
     */
    public final int getTotalHeight() {
        int ascent = FontMetricsUtil.getAscent(metrics);
        int descent = FontMetricsUtil.getDescent(metrics);
        int width = (int) getWidth();

        return ascent + width + descent + descent;
    }

    public final float getWidth() {
        computeMetrics();
        return width;
    }

    /**
     * The advance of the widest line (what getWidth returns).
     */
    public final double getTextWidth() {
        return getWidth();
    }

    /**
     * Does not call computeMetrics, so this value is stale until getWidth or getTextHeight has
     * run.
     */
    public final int getWidestLineSpacing() {
        return widestLineSpacing;
    }

    /**
     * Returns an empty line object for the caller to fill, appended after the current last line.
     */
    public final GlyphRunList addRun() {
        // Make room for one more entry.
        ensureRunCapacity(runCount + 1);

        GlyphRunList plainRun = runs[runCount];
        if (plainRun == null) {
            // Entries kept from an earlier layout are reused; create only missing ones.
            plainRun = new GlyphRunList();
            runs[runCount] = plainRun;
        }

        runCount += 1;

        return plainRun;
    }

    private void ensureRunCapacity(int n) {
        int len = runs.length;
        if (n > len) {
            // Grows by half plus one: length 1 becomes 2, 2 becomes 4, and 4 becomes 7. A larger
            // request is taken as is.
            int newLen = 1 + len * 3 / 2;
            if (newLen < n)
                newLen = n;

            GlyphRunList[] oldRuns = runs;
            runs = new GlyphRunList[newLen];
            // Copies the old references, so line objects past runCount survive for reuse.
            System.arraycopy(oldRuns, 0, runs, 0, len);
        }
    }

    /**
     * The result is cached until invalidate or reset. width is the largest line width,
     * widestLineSpacing is that line's spacing (on a tie the first line wins), and textHeight is
     * the sum of all line spacings. With no lines, width and textHeight are 0.
     */
    final void computeMetrics() {
        if (!computed) {
            float width = 0;
            int textHeight = 0;
            for (int i = 0; i < runCount; i++) {
                RunMetrics runMetrics = runs[i].getMetrics();
                // The comparison is strict, so a later line of equal width does not replace the
                // recorded spacing.
                if (runMetrics.getWidth() > width) {
                    width = runMetrics.getWidth();
                    widestLineSpacing = runMetrics.getLineSpacing();
                }
                textHeight += runMetrics.getLineSpacing();
            }
            this.width = width;
            this.textHeight = textHeight;
            computed = true;
        }
    }

    /**
     * Clears the cached totals and asks each live line to invalidate its runs, so the next
     * getWidth or getTextHeight works from fresh line metrics.
     */
    public void invalidate() {
        computed = false;
        for (int i = 0; i < runCount; i++) {
            getRun(i).invalidateRuns();
        }
    }

    public int getAngle() {
        return angle;
    }

    public double getAngleRadians() {
        return angleRadians;
    }

    public double getComplementRadians() {
        return complementRadians;
    }

    public AffineTransform getRotation() {
        return rotation;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    public void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
    }
}
