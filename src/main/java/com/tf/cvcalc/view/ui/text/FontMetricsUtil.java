package com.tf.cvcalc.view.ui.text;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.format.ParagraphFormat;

/**
 * The geometry of text in a cell. An instance places a TextLayout2 in a content rectangle by a
 * TextAlignment (line and column positions, insets); the static methods give the decoration
 * metrics of a font (underlines, strike-out, super/subscript shifts).
 */
class FontMetricsUtil {

    /** Cell text: a small padding inside the cell edges. */
    static final int LAYOUT_CELL = 0;

    /** No padding: the text uses the whole rectangle. */
    static final int LAYOUT_TIGHT = 1;

    /** Pixels of one indent level at scale 1. */
    private static final int INDENT_WIDTH = 10;

    private final int layoutMode;
    private boolean scriptEnabled;
    private float scale = 1f;
    private TextAlignment alignment;
    private Rectangle bounds;
    private TextLayout2 layout;

    FontMetricsUtil() {
        this(LAYOUT_CELL);
    }

    FontMetricsUtil(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /** With script disabled, superscript cell text keeps the plain baseline (no room for the raise). */
    void setScriptEnabled(boolean scriptEnabled) {
        this.scriptEnabled = scriptEnabled;
    }

    void setScale(float scale) {
        this.scale = scale;
    }

    TextAlignment getAlignment() {
        return alignment;
    }

    void setAlignment(TextAlignment alignment) {
        this.alignment = alignment;
    }

    void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    void setLayout(TextLayout2 layout) {
        this.layout = layout;
    }

    /** The horizontal padding at a scale, as cell text gets it. */
    static int getPadding(float scale) {
        return Math.max(1, Math.round(2 * scale));
    }

    /** The width of an indent at a scale. */
    static int getIndentWidth(int indent, float scale) {
        return Math.round(indent * INDENT_WIDTH * scale);
    }

    private int getPadding() {
        return layoutMode == LAYOUT_TIGHT ? 0 : getPadding(scale);
    }

    private int getVerticalPadding() {
        return layoutMode == LAYOUT_TIGHT ? 0 : 1;
    }

    /** The padding plus the indent on the side the text is aligned to. */
    int getLeadingInset() {
        return getPadding() + getIndentWidth(alignment.indent, scale);
    }

    /** The padding of both sides plus the indent. */
    int getHorizontalInsets() {
        return 2 * getPadding() + getIndentWidth(alignment.indent, scale);
    }

    /** The x where a fill ('repeat') alignment starts its first copy. */
    int getFillStartX() {
        return bounds.x + getLeadingInset();
    }

    /** The x of line index, by the horizontal alignment; text wider than the cell spills over. */
    int getLineX(int index) {
        int width = (int) layout.getRun(index).getMetrics().width;
        switch (alignment.hAlign) {
        case AlignmentFormat.HORIZONTAL_RIGHT:
            return bounds.x + bounds.width - getLeadingInset() - width;
        case AlignmentFormat.HORIZONTAL_CENTER:
        case AlignmentFormat.HORIZONTAL_CENTER_SELECTION:
        case AlignmentFormat.HORIZONTAL_DISTRIBUTED:
            return bounds.x + (bounds.width - width) / 2;
        default:
            return bounds.x + getLeadingInset();
        }
    }

    /** The baseline of the first line, by the vertical alignment (bottom unless top, center or justify). */
    int getFirstLineY() {
        int ascent = layout.getRunCount() > 0 ? layout.getRun(0).getMetrics().ascent : getAscent(layout.getMetrics());
        if (!scriptEnabled && layout.getFormat().isSuperscript()) {
            ascent -= getSuperscriptShift(layout.getMetrics());
        }
        int height = layout.getTextHeight();
        switch (alignment.vAlign) {
        case AlignmentFormat.VERTICAL_TOP:
        case AlignmentFormat.VERTICAL_JUSTIFY:
            return bounds.y + getVerticalPadding() + ascent;
        case AlignmentFormat.VERTICAL_CENTER:
            return bounds.y + (bounds.height - height) / 2 + ascent;
        default:
            return bounds.y + bounds.height - getVerticalPadding() - height + ascent;
        }
    }

    /**
     * The x of the baseline start of rotated line index. The lines form a turned block whose
     * bounding box is placed in [x, x + width) by the horizontal alignment and in the bounds by
     * the vertical one; up to 90 degrees the text rises from the block's lower left, above 90 it
     * falls from its upper left.
     */
    int getColumnX(int index, int x, int width, int angle) {
        return (int) Math.round(getColumnOrigin(index, x, width, angle)[0]);
    }

    /** The y of the baseline start of rotated line index; see getColumnX. */
    int getColumnY(int index) {
        return (int) Math.round(getColumnOrigin(index, bounds.x, bounds.width, layout.getAngle())[1]);
    }

    private double[] getColumnOrigin(int index, int x, int width, int angle) {
        boolean up = angle <= 90;
        double radians = Math.toRadians(up ? angle : angle - 90);
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        double length = layout.getWidth();
        double thickness = layout.getTextHeight();
        int ascent = layout.getRunCount() > 0 ? layout.getRun(0).getMetrics().ascent : 0;
        double boxWidth = length * cos + thickness * sin;
        double boxHeight = length * sin + thickness * cos;

        double left;
        switch (alignment.hAlign) {
        case AlignmentFormat.HORIZONTAL_RIGHT:
            left = x + width - getLeadingInset() - boxWidth;
            break;
        case AlignmentFormat.HORIZONTAL_CENTER:
        case AlignmentFormat.HORIZONTAL_CENTER_SELECTION:
        case AlignmentFormat.HORIZONTAL_DISTRIBUTED:
            left = x + (width - boxWidth) / 2;
            break;
        default:
            left = x + getLeadingInset();
        }
        double top;
        switch (alignment.vAlign) {
        case AlignmentFormat.VERTICAL_TOP:
        case AlignmentFormat.VERTICAL_JUSTIFY:
            top = bounds.y + getVerticalPadding();
            break;
        case AlignmentFormat.VERTICAL_CENTER:
            top = bounds.y + (bounds.height - boxHeight) / 2;
            break;
        default:
            top = bounds.y + bounds.height - getVerticalPadding() - boxHeight;
        }

        int before = 0;
        for (int i = 0; i < index; i++) {
            before += layout.getRun(i).getMetrics().getLineSpacing();
        }
        // Each next line lies one spacing further across the text direction.
        if (up) {
            return new double[] {left + ascent * sin + before * sin,
                    top + boxHeight - (thickness - ascent) * cos + before * cos};
        }
        return new double[] {left + (thickness - ascent) * sin - before * sin, top + ascent * cos + before * cos};
    }

    static int getAscent(FontMetrics m) {
        return m.getAscent();
    }

    static int getDescent(FontMetrics m) {
        return m.getDescent();
    }

    /** The ascent of a segment, raised text included. */
    static int getAscent(FontMetrics m, ParagraphFormat format) {
        return m.getAscent() + (format.isSuperscript() ? getSuperscriptShift(m) : 0);
    }

    /** The descent of a segment, lowered text included. */
    static int getDescent(FontMetrics m, ParagraphFormat format) {
        return m.getDescent() + (format.isSubscript() ? getSubscriptShift(m) : 0);
    }

    /** How far superscript text (already drawn in its smaller font) is raised. */
    static int getSuperscriptShift(FontMetrics m) {
        return Math.round(m.getAscent() * 0.5f);
    }

    static int getSuperscriptOffset(FontMetrics m) {
        return getSuperscriptShift(m);
    }

    /** How far subscript text is lowered. */
    static int getSubscriptShift(FontMetrics m) {
        return Math.round(m.getAscent() * 0.25f);
    }

    static int getSubscriptOffset(FontMetrics m) {
        return getSubscriptShift(m);
    }

    private static LineMetrics lineMetrics(FontMetrics m) {
        return m.getFont().getLineMetrics("x", m.getFontRenderContext());
    }

    /** The distance of the strike-out line above the baseline. */
    static int getStrikeoutOffset(FontMetrics m) {
        return Math.max(1, Math.round(-lineMetrics(m).getStrikethroughOffset()));
    }

    static int getStrikeOffset(FontMetrics m) {
        return getStrikeoutOffset(m);
    }

    static int getStrikeoutThickness(FontMetrics m) {
        return Math.max(1, Math.round(lineMetrics(m).getStrikethroughThickness()));
    }

    static int getStrikeThickness(FontMetrics m) {
        return getStrikeoutThickness(m);
    }

    static int getUnderlineThickness(FontMetrics m) {
        return Math.max(1, Math.round(lineMetrics(m).getUnderlineThickness()));
    }

    /** The distance of a single underline of this thickness below the baseline. */
    static int getUnderlineOffset(FontMetrics m, int thickness) {
        return Math.max(1, Math.round(lineMetrics(m).getUnderlineOffset()) - (thickness - 1) / 2);
    }

    static int getSingleUnderlineY(FontMetrics m, int thickness) {
        return getUnderlineOffset(m, thickness);
    }

    /** The distance between the two rules of a double underline. */
    static int getDoubleUnderlineGap(FontMetrics m) {
        return getUnderlineThickness(m) + 1;
    }

    static int getUnderlineGap(FontMetrics m) {
        return getDoubleUnderlineGap(m);
    }

    /** The first rule of a double underline, raised so the second stays inside the descent. */
    static int getDoubleUnderlineOffset(FontMetrics m, int thickness, int gap) {
        return Math.max(1, Math.min(getUnderlineOffset(m, thickness), m.getDescent() - gap - 1));
    }

    static int getAccountingUnderlineThickness(FontMetrics m) {
        return getUnderlineThickness(m);
    }

    /** An accounting underline lies lower than a plain one, near the bottom of the descent. */
    static int getAccountingUnderlineOffset(FontMetrics m, int thickness) {
        return Math.max(getUnderlineOffset(m, thickness) + 1, m.getDescent() - thickness);
    }

    static int getAccountingUnderlineY(FontMetrics m, int thickness) {
        return getAccountingUnderlineOffset(m, thickness);
    }

    static int getAccountingUnderlineGap(FontMetrics m) {
        return getDoubleUnderlineGap(m);
    }

    /** The first rule of a double accounting underline. */
    static int getAccountingDoubleUnderlineOffset(FontMetrics m, int thickness, int gap) {
        return Math.max(getUnderlineOffset(m, thickness), m.getDescent() - gap - thickness);
    }

    /** The room a fill alignment leaves free at the right edge: half a space. */
    static int getFillMargin(FontMetrics m) {
        return m.charWidth(' ') / 2;
    }
}
