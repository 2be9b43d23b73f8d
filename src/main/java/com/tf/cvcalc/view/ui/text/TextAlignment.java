/*
 * Holds one cell's text alignment settings: horizontal and vertical alignment, indent, rotation
 * angle, and the vertical-text and shrink-to-fit flags. The five-argument setAttributes passes
 * false for shrinkToFit to the six-argument one, so each call overwrites all six fields.
 * setHAlignment is the only setter for a single field, and toString reports every field except
 * shrinkToFit.
 */
package com.tf.cvcalc.view.ui.text;

public final class TextAlignment {
    int hAlign;
    int vAlign;

    byte indent;

    short angle;

    boolean verticalText;

    boolean shrinkToFit;

    /**
     * Also clears shrinkToFit, because the delegate always receives false for it.
     */
    public final void setAttributes(int hAlign, int vAlign, byte indent,
            short angle, boolean verticalText) {
        setAttributes(hAlign, vAlign, indent, angle, verticalText, false);
    }

    /**
     * Every field is overwritten on each call.
     */
    public final void setAttributes(int hAlign, int vAlign, byte indent,
            short angle, boolean verticalText, boolean shrinkToFit) {
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        this.indent = indent;
        this.angle = angle;
        this.verticalText = verticalText;
        this.shrinkToFit = shrinkToFit;
    }

    public final void setHAlignment(int i) {
        this.hAlign = i;
    }

    public final int getVAlignment() {
        return this.vAlign;
    }

    public final int getHAlignment() {
        return this.hAlign;
    }

    public final boolean isShrinkToFit() {
        return this.shrinkToFit;
    }

    @Override
    public final String toString() {
        return "hAlign=" + hAlign + ", vAlign=" + vAlign + ", indent="
                + this.indent + ", angle=" + this.angle + "m_bVerticalText="
                + this.verticalText;
    }
}
