package com.tf.cvcalc.base.text;

/**
 * One rich-text run of a cell's text: the characters [start, start + length) use the font at
 * styleIndex in the book's FormatContext.
 */
public class AttributeRun {

    private final short start;
    private final short length;
    private final int styleIndex;

    public AttributeRun(int start, int length, int styleIndex) {
        this.start = (short) start;
        this.length = (short) length;
        this.styleIndex = styleIndex;
    }

    public short getStart() {
        return start;
    }

    public short getLength() {
        return length;
    }

    public int getStyleIndex() {
        return styleIndex;
    }
}
