package com.tf.cvcalc.base.format;

/**
 * The format of a cell: its font, horizontal and vertical alignment, wrapping, rotation, indent,
 * fill, and the style and colour of its four borders. Cells with the same format share one
 * instance. Alignments are the flag values below; border styles are BorderUtil's codes; colours
 * are indexes into the book's ColorPalette.
 */
public class AlignmentFormat {

    public static final int HORIZONTAL_GENERAL = 0x400000;
    public static final int HORIZONTAL_LEFT = 0x800000;
    public static final int HORIZONTAL_CENTER = 0x1000000;
    public static final int HORIZONTAL_RIGHT = 0x2000000;
    /** Repeats the text across the cell. */
    public static final int HORIZONTAL_FILL = 0x4000000;
    public static final int HORIZONTAL_JUSTIFY = 0x8000000;
    public static final int HORIZONTAL_CENTER_SELECTION = 0x20000000;
    public static final int HORIZONTAL_DISTRIBUTED = 0x40000000;

    public static final int VERTICAL_TOP = 0x10000;
    public static final int VERTICAL_CENTER = 0x20000;
    public static final int VERTICAL_BOTTOM = 0x40000;
    /** Justified (or distributed): spare height is spread between the lines. */
    public static final int VERTICAL_JUSTIFY = 0x200000;

    /** getValue of a format whose font is raised. */
    public static final int SUPERSCRIPT = 0x80000;
    public static final int SUBSCRIPT = 0x100000;

    /** getTextOrientation of stacked text (one character under the other). */
    public static final int ORIENTATION_STACKED = 0x10000000;
    public static final int ORIENTATION_HORIZONTAL = 0;

    /** The rotation value of stacked text; 1-90 turn the text up, 91-180 turn it down by (r - 90). */
    public static final int ROTATION_STACKED = 255;

    private ParagraphFormat font = new ParagraphFormat();
    private int horizontal = HORIZONTAL_GENERAL;
    private int vertical = VERTICAL_BOTTOM;
    private boolean wrap;
    private boolean shrinkToFit;
    private int rotation;
    private byte indent;
    private int fillColor = -1;
    private byte fillPattern;
    private int patternColor = ColorPalette.AUTOMATIC;
    private byte leftBorder, rightBorder, topBorder, bottomBorder;
    private int leftBorderColor = ColorPalette.AUTOMATIC, rightBorderColor = ColorPalette.AUTOMATIC,
            topBorderColor = ColorPalette.AUTOMATIC, bottomBorderColor = ColorPalette.AUTOMATIC;

    /** True for rotated text, 1-180 (stacked text, 255, is not rotated). */
    public static boolean isRotated(int angle) {
        return angle > 0 && angle <= 180;
    }

    /** True when text at this rotation is drawn turned, column by column: the same as isRotated. */
    public static boolean isVertical(int angle) {
        return isRotated(angle);
    }

    /** True when this format's text is drawn turned. */
    public boolean isVertical() {
        return isVertical(rotation);
    }

    /** ORIENTATION_STACKED for stacked text, otherwise ORIENTATION_HORIZONTAL. */
    public int getTextOrientation() {
        return rotation == ROTATION_STACKED ? ORIENTATION_STACKED : ORIENTATION_HORIZONTAL;
    }

    /** SUPERSCRIPT or SUBSCRIPT when the font is raised or lowered, otherwise the vertical alignment. */
    public int getValue() {
        return font.isSuperscript() ? SUPERSCRIPT : font.isSubscript() ? SUBSCRIPT : vertical;
    }

    public ParagraphFormat getFont() {
        return font;
    }

    public void setFont(ParagraphFormat font) {
        this.font = font;
    }

    /** One of the HORIZONTAL_* values. */
    public int getHorizontalAlignment() {
        return horizontal;
    }

    public void setHorizontalAlignment(int horizontal) {
        this.horizontal = horizontal;
    }

    /** One of the VERTICAL_* values. */
    public int getVerticalAlignment() {
        return vertical;
    }

    public void setVerticalAlignment(int vertical) {
        this.vertical = vertical;
    }

    public boolean isWrap() {
        return wrap;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    public boolean isShrinkToFit() {
        return shrinkToFit;
    }

    public void setShrinkToFit(boolean shrinkToFit) {
        this.shrinkToFit = shrinkToFit;
    }

    /** 0 level, 1-90 up, 91-180 down by (value - 90), 255 stacked. */
    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /** Indent level (about three characters each). */
    public byte getIndent() {
        return indent;
    }

    public void setIndent(byte indent) {
        this.indent = indent;
    }

    /** Background colour index, -1 for no fill. */
    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /** Fill pattern code (POI FillPatternType codes: 0 none, 1 solid, ...). */
    public byte getFillPattern() {
        return fillPattern;
    }

    public void setFillPattern(byte fillPattern) {
        this.fillPattern = fillPattern;
    }

    /** Colour index of the pattern drawn over the background. */
    public int getPatternColor() {
        return patternColor;
    }

    public void setPatternColor(int patternColor) {
        this.patternColor = patternColor;
    }

    public byte getLeftBorder() {
        return leftBorder;
    }

    public byte getRightBorder() {
        return rightBorder;
    }

    public byte getTopBorder() {
        return topBorder;
    }

    public byte getBottomBorder() {
        return bottomBorder;
    }

    /** Sets the four border styles (BorderUtil codes). */
    public void setBorders(byte left, byte right, byte top, byte bottom) {
        leftBorder = left;
        rightBorder = right;
        topBorder = top;
        bottomBorder = bottom;
    }

    public int getLeftBorderColor() {
        return leftBorderColor;
    }

    public int getRightBorderColor() {
        return rightBorderColor;
    }

    public int getTopBorderColor() {
        return topBorderColor;
    }

    public int getBottomBorderColor() {
        return bottomBorderColor;
    }

    /** Sets the four border colour indexes. */
    public void setBorderColors(int left, int right, int top, int bottom) {
        leftBorderColor = left;
        rightBorderColor = right;
        topBorderColor = top;
        bottomBorderColor = bottom;
    }
}
