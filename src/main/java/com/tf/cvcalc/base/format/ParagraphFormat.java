package com.tf.cvcalc.base.format;

import java.awt.Font;
import java.awt.FontMetrics;

import com.tf.common.font.FontMetricsFactory;

/**
 * The font of a cell or of a rich-text run: name, size in points, bold, italic, underline,
 * strike-through, super/subscript and a colour index into the book's ColorPalette. Fonts are
 * shared: cells with the same font hold the same instance (the layout compares by identity).
 */
public class ParagraphFormat {

    public static final byte UNDERLINE_NONE = 0;
    public static final byte UNDERLINE_SINGLE = 1;
    public static final byte UNDERLINE_DOUBLE = 2;

    public static final byte SCRIPT_NONE = 0;
    public static final byte SCRIPT_SUPER = 1;
    public static final byte SCRIPT_SUB = 2;

    /** Pixels per point at 96 dpi: a scale of 1 is a zoom of 100 % on screen. */
    public static final float PIXELS_PER_POINT = 96f / 72f;

    private final String fontName;
    private final float fontSize;
    private final boolean bold;
    private final boolean italic;
    private byte underline;
    private boolean strikeout;
    private byte script;
    private int colorIndex = ColorPalette.AUTOMATIC;

    /** The last metrics handed out and the scale they were made for. */
    private FontMetrics metrics;
    private float metricsScale;

    /** A plain 10 point Arial (the logical sans-serif font where Arial is not installed). */
    public ParagraphFormat() {
        this("Arial", 10f, false, false);
    }

    public ParagraphFormat(String fontName, float fontSize, boolean bold, boolean italic) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.bold = bold;
        this.italic = italic;
    }

    /** Returns the pixel size of a point size at the given scale (1 = 100 % on screen). */
    public static float scale(int fontSize, float factor) {
        return fontSize * factor * PIXELS_PER_POINT;
    }

    /** Returns the AWT font at the scale; super/subscript text is drawn at two thirds. */
    public Font getFont(float scale) {
        float size = fontSize * scale * PIXELS_PER_POINT;
        if (script != SCRIPT_NONE) {
            size *= 0.67f;
        }
        int style = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
        return FontMetricsFactory.createFont(fontName, style, Math.max(1f, size));
    }

    /** Returns the metrics of the font at the scale; the last one is kept. */
    public FontMetrics getFontMetrics(float scale) {
        if (metrics == null || metricsScale != scale) {
            metrics = FontMetricsFactory.getFontMetrics(getFont(scale));
            metricsScale = scale;
        }
        return metrics;
    }

    /** The size in points. */
    public float getFontSize() {
        return fontSize;
    }

    /** One of the UNDERLINE_* values, or 33/34 for a single/double accounting underline (one rule under the whole text). */
    public byte getUnderlineType() {
        return underline;
    }

    /** The same value as getUnderlineType. */
    public byte getUnderlineMode() {
        return getUnderlineType();
    }

    public void setUnderlineType(byte underline) {
        this.underline = underline;
    }

    public boolean isStrikeout() {
        return strikeout;
    }

    /** The same value as isStrikeout. */
    public boolean isStrikeThrough() {
        return isStrikeout();
    }

    public void setStrikeout(boolean strikeout) {
        this.strikeout = strikeout;
    }

    public void setScript(byte script) {
        this.script = script;
        metrics = null;
    }

    public boolean isSuperscript() {
        return script == SCRIPT_SUPER;
    }

    public boolean isSubscript() {
        return script == SCRIPT_SUB;
    }

    /** The index of the text colour in the book's ColorPalette. */
    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
}
