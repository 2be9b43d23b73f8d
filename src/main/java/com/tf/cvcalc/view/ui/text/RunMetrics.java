package com.tf.cvcalc.view.ui.text;

/**
 * The totals of one laid-out line (GlyphRunList): its advance (width), and the largest ascent and
 * descent of its segments.
 */
public class RunMetrics {

    private final GlyphRunList line;

    float width;

    short ascent;

    short descent;

    RunMetrics(GlyphRunList line) {
        this.line = line;
    }

    void clear() {
        width = 0;
        ascent = 0;
        descent = 0;
    }

    /** The advance (width) of the line. */
    public float getWidth() {
        line.updateMetrics();
        return width;
    }

    /** The distance from this line's baseline to the next one's. */
    public int getLineSpacing() {
        line.updateMetrics();
        return ascent + descent;
    }
}
