/*
 * Lays out text into one reusable TextLayout2 and returns that same object from every public
 * layout method. Each entry point first copies its inputs into fields with configureFull or
 * configure, which also reset and set up the layout. It then runs either the fast path (single
 * line) or the slow path. Those helper objects are built with the engine and read its state back
 * through the static accessors at the end. Because the layout object is shared, a returned layout
 * changes on the next call. layoutCell derives all arguments from a cell's alignment format and
 * lays out again at a smaller scale for shrink-to-fit.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.format.FormatContext;
import com.tf.cvcalc.base.format.ParagraphFormat;
import com.tf.cvcalc.base.text.AttributeRun;

public class TextLayoutEngine {

    /**
     * May be null; layoutText passes none, and setAttributeRuns can replace it during a layout.
     */
    private AttributeRun[] attributeRuns;

    private int startOffset;

    private FormatContext formatContext;

    /**
     * No transform, no antialiasing, fractional metrics; layoutCell falls back to it when the
     * caller passes no context.
     */
    private static final FontRenderContext DEFAULT_CONTEXT = new FontRenderContext(null, false, true);

    /**
     * Null after any configure call; only configureFull sets a real context.
     */
    private FontRenderContext context;

    /**
     * Holds the interrelation flags passed by the caller.
     */
    private short style;

    private ParagraphFormat formatInfo;

    private char[] text;

    private boolean hasSelection;

    /**
     * layoutEmpty, layoutPlain and layoutText set it to -1; layoutCell passes the cell width less
     * padding and indent.
     */
    private int widthLimit;

    private FontRunSplitter runSplitter;

    /**
     * The single layout filled and returned by every entry point.
     */
    protected TextLayout2 layout = new TextLayout2();

    private FastLayoutPath fastPath = new FastLayoutPath(this, null);

    private SlowLayoutPath slowPath = new SlowLayoutPath(this, null);

    private boolean wrapping;

    private float scale;

    /**
     * Set only by configureFull; layoutCell passes the cell height minus 2.
     */
    private int rotatedLimit;

    protected int angle;

    /**
     * Used whenever text is null. TextRun.getType reads the escape char followed by '*' as
     * TYPE_ASTERISK, and the fill drawing repeats the third character, '#'.
     */
    private static final char[] DEFAULT_TEXT = {'\uffff', '*', '#'};

    /**
     * The splitter is built with this engine so it can read the engine's state.
     */
    public TextLayoutEngine() {
        this.runSplitter = new FontRunSplitter(this, null);
    }

    public final TextLayout2 layoutEmpty(FormatContext formatContext, ParagraphFormat formatInfo, FontMetrics metrics,
            short interrelationFlags, int defaultTabStop, float scale, int angle, FontRenderContext context) {

        // The metrics argument is replaced inside configureFull, so what the caller passes here
        // has no effect.
        configureFull(formatContext, DEFAULT_TEXT, false, null /* textColor */, formatInfo, metrics, interrelationFlags,
                null, 0, -1, -1, true, true, scale, (short) 4, angle, context);

        // For slow layout path
        slowPath.apply();
        // Relies on the slow path having left a pending run; its width becomes the default tab
        // stop, cast to short first.
        layout.getPendingRun().setWidth((short) defaultTabStop);

        return layout;
    }

    public final TextLayout2 layoutFull(FormatContext formatContext, char[] text, boolean hasSelection, Color textColor,
            ParagraphFormat formatInfo, FontMetrics metrics, short interrelationFlags, AttributeRun[] attributeRuns,
            int startOffset, boolean singleLine, int widthLimit, int rotatedLimit, boolean wrapping, boolean autoSize,
            float scale, short paragraphStyle, int angle, FontRenderContext context) {

        configureFull(formatContext, text, hasSelection, textColor, formatInfo, metrics, interrelationFlags,
                attributeRuns, startOffset, widthLimit, rotatedLimit, wrapping, autoSize, scale, paragraphStyle, angle,
                context);

        // singleLine selects the fast path; every other layout goes through the slow path.
        if (singleLine)
            fastPath.apply();
        else
            slowPath.apply();

        return layout;
    }

    /**
     * rotatedLimit and angle are not touched here, so they keep the values of the last full
     * layout. The render context is null.
     */
    public final TextLayout2 layoutNoMetrics(FormatContext formatContext, char[] text, boolean hasSelection,
            Color textColor, ParagraphFormat formatInfo, short interrelationFlags, AttributeRun[] attributeRuns,
            int startOffset, boolean singleLine, int widthLimit, boolean wrapping, boolean bAutoSize, float scale) {

        configure(formatContext, text, hasSelection, textColor, formatInfo, interrelationFlags, attributeRuns,
                startOffset, widthLimit, wrapping, bAutoSize, scale);

        if (singleLine)
            fastPath.apply();
        else
            slowPath.apply();

        return layout;
    }

    /**
     * Always the slow path, with no selection, no color and widthLimit -1.
     */
    public final TextLayout2 layoutPlain(FormatContext formatContext, char[] text, ParagraphFormat formatInfo,
            short interrelationFlags, AttributeRun[] attributeRuns, int startOffset, boolean wrapping,
            boolean bAutoSize, float scale) {

        configure(formatContext, text, false, null /* textColor */, formatInfo, interrelationFlags, attributeRuns,
                startOffset, -1, wrapping, bAutoSize, scale);

        slowPath.apply();
        return layout;
    }

    public final TextLayout2 layoutText(char[] text, ParagraphFormat formatInfo, boolean autoSize, float scale) {

        // No format context and no attribute runs, with wrapping on and widthLimit -1; applyPlain
        // is used instead of apply.
        configure(null, text, false, null /* textColor */, formatInfo, (short) 0, null, 0, -1,
                true, autoSize, scale);

        slowPath.applyPlain();
        return layout;
    }

    /**
     * Lays out the text of a cell: the one entry point of the grid and of printing. The cell's
     * font, wrapping, rotation and shrink-to-fit come from the format; rich-text runs (may be
     * null) name fonts of the format context. A null text color paints each run in its font's
     * palette colour. width and height are the cell's size in pixels at the scale (a zoom, 1 =
     * 100 %). A null text lays out a '#' fill across the cell (a number too wide for it). Paint
     * the result with TextPainter.paintCell.
     */
    public final TextLayout2 layoutCell(FormatContext formatContext, char[] text, AttributeRun[] attributeRuns,
            AlignmentFormat format, Color textColor, int width, int height, float scale, FontRenderContext context) {
        int rotation = format.getRotation();
        boolean stacked = format.getTextOrientation() == AlignmentFormat.ORIENTATION_STACKED;
        int horizontal = format.getHorizontalAlignment();
        // Justify and distributed alignment force wrapping in the same way as stacked text.
        boolean wrap = format.isWrap() || stacked || horizontal == AlignmentFormat.HORIZONTAL_JUSTIFY
                || horizontal == AlignmentFormat.HORIZONTAL_DISTRIBUTED;
        // Only angles that AlignmentFormat treats as rotated reach the layout; any other value
        // lays out flat.
        int angle = AlignmentFormat.isRotated(rotation) ? rotation : 0;
        // Stacked text: one character a line, as if the line were one pixel wide.
        int limit = stacked ? 1 : width - 2 * FontMetricsUtil.getPadding(scale)
                - FontMetricsUtil.getIndentWidth(format.getIndent(), scale);
        int rotatedLimit = height - 2;
        // Not wrapping means singleLine is true, so the fast path runs; null metrics are
        // acceptable because configureFull takes them from the format.
        TextLayout2 result = layoutFull(formatContext, text, false, textColor, format.getFont(), null, (short) 0,
                attributeRuns, 0, !wrap, limit, rotatedLimit, wrap, false, scale, (short) 0, angle,
                context == null ? DEFAULT_CONTEXT : context);
        // Shrink to fit: one line wider than the cell is laid out again at a smaller scale.
        double textWidth = result.getTextWidth();
        // Only a single, unrotated, unwrapped line that overflows a positive limit is retried.
        if (format.isShrinkToFit() && !wrap && angle == 0 && textWidth > limit && limit > 0) {
            // For example, scale 1, limit 86 and text width 120 give a new scale of 86 / 120,
            // about 0.717.
            float smaller = (float) (scale * limit / textWidth);
            // The retry forces one line with no wrapping and angle 0. It returns the same layout
            // object as the first call, now refilled.
            result = layoutFull(formatContext, text, false, textColor, format.getFont(), null, (short) 0,
                    attributeRuns, 0, true, limit, rotatedLimit, false, false, smaller, (short) 0, 0,
                    context == null ? DEFAULT_CONTEXT : context);
        }
        return result;
    }

    /**
     * Copies every per-layout input into fields, then resets and sets up the shared layout
     * including rotation and paragraph style.
     */
    private void configureFull(FormatContext formatContext, char[] text, boolean hasSelection, Color textColor,
            ParagraphFormat formatInfo, FontMetrics metrics, short interrelationFlags, AttributeRun[] attributeRuns,
            int startOffset, int widthLimit, int rotatedLimit, boolean wrapping, boolean autoSize, float scale,
            short paragraphStyle, int angle, FontRenderContext context) {

        this.formatContext = formatContext;
        this.text = ((text == null) ? DEFAULT_TEXT : text);
        this.hasSelection = hasSelection;
        this.formatInfo = formatInfo;
        this.attributeRuns = attributeRuns;
        this.startOffset = startOffset;
        this.style = interrelationFlags;
        this.wrapping = wrapping;
        this.scale = scale;

        // The caller's metrics are discarded; the format's metrics at this scale are used instead.
        metrics = formatInfo.getFontMetrics(this.scale);

        this.widthLimit = widthLimit;
        this.rotatedLimit = rotatedLimit;

        // Must come before setup: reset clears the colour, so setting up first would lose the text
        // colour.
        this.layout.reset();
        this.angle = angle;

        this.layout.setup(textColor, formatInfo, metrics, this.text, paragraphStyle, this.angle);
        this.layout.autoSize = autoSize;
        // The layout's spacing is the scale itself.
        this.layout.setSpacing(this.scale);

        this.context = context;
    }

    /**
     * Same as configureFull but without metrics, rotation or context. rotatedLimit and angle keep
     * earlier values, the layout's rotation is cleared, and the context becomes null.
     */
    private void configure(FormatContext formatContext, char[] text, boolean hasSelection, Color textColor,
            ParagraphFormat formatInfo, short interrelationFlags, AttributeRun[] attributeRuns, int startOffset,
            int widthLimit, boolean wrapping, boolean autoSize, float scale) {

        this.formatContext = formatContext;
        this.text = ((text == null) ? DEFAULT_TEXT : text);
        this.hasSelection = hasSelection;
        this.formatInfo = formatInfo;
        this.attributeRuns = attributeRuns;
        this.startOffset = startOffset;

        this.style = interrelationFlags;
        this.wrapping = wrapping;
        this.scale = scale;
        FontMetrics metrics = formatInfo.getFontMetrics(this.scale);
        this.widthLimit = widthLimit;

        this.layout.reset();
        this.layout.setup(textColor, formatInfo, metrics, this.text);
        this.layout.autoSize = autoSize;
        this.layout.setSpacing(this.scale);

        this.context = null;
    }

    /**
     * Requires at least one line, because getLastLine returns null when there are none.
     */
    private LineRun getLastSegment() {
        return getLastLine().getLastRun();
    }

    private GlyphRunList getLastLine() {
        return layout.getLastRun();
    }

    /**
     * Any char from U+0100 up counts as wide; for example U+00E9 does not, and U+0100 does.
     */
    private boolean isWideChar(char ch) {
        return (ch >= 0x0100);
    }

    /**
     * The static accessors below expose the engine's per-layout state to helper classes in this
     * package.
     */
    static FontRenderContext getFontRenderContext(TextLayoutEngine engine) {
        return engine.context;
    }

    static char[] getText(TextLayoutEngine engine) {
        return engine.text;
    }

    static AttributeRun[] getAttributeRuns(TextLayoutEngine engine) {
        return engine.attributeRuns;
    }

    static int getWidthLimit(TextLayoutEngine engine) {
        return engine.widthLimit;
    }

    static int getRotatedLimit(TextLayoutEngine engine) {
        return engine.rotatedLimit;
    }

    static ParagraphFormat getFormatInfo(TextLayoutEngine engine) {
        return engine.formatInfo;
    }

    static float getScale(TextLayoutEngine engine) {
        return engine.scale;
    }

    /**
     * Returns the value just assigned.
     */
    static AttributeRun[] setAttributeRuns(TextLayoutEngine engine, AttributeRun[] attributeRuns) {
        return engine.attributeRuns = attributeRuns;
    }

    static FontRunSplitter getRunSplitter(TextLayoutEngine engine) {
        return engine.runSplitter;
    }

    static FormatContext getFormatContext(TextLayoutEngine engine) {
        return engine.formatContext;
    }

    static boolean isWrapping(TextLayoutEngine engine) {
        return engine.wrapping;
    }

    static LineRun getLastSegment(TextLayoutEngine engine) {
        return engine.getLastSegment();
    }

    static boolean isWideChar(TextLayoutEngine engine, char ch) {
        return engine.isWideChar(ch);
    }

    static boolean hasSelection(TextLayoutEngine engine) {
        return engine.hasSelection;
    }

    static GlyphRunList getLastLine(TextLayoutEngine engine) {
        return engine.getLastLine();
    }

    static int getStartOffset(TextLayoutEngine engine) {
        return engine.startOffset;
    }

    static short getStyle(TextLayoutEngine engine) {
        return engine.style;
    }
}
