package com.tf.cvcalc.view.ui.text;

public final class TextAlignment {
    int hAlign;
    int vAlign;

    byte indent;

    short angle;

    boolean verticalText;

    boolean shrinkToFit;

    /**
     * Leaves shrink-to-fit off by passing false to the six-argument form.
     */
    public final void setAttributes(int h_align, int v_align, byte indent,
            short angle, boolean bVRotated) {
        setAttributes(h_align, v_align, indent, angle, bVRotated, false);
    }

    /**
     * Every field is overwritten on each call: bVRotated sets verticalText and bDistributeAdjust
     * sets shrinkToFit.
     */
    public final void setAttributes(int h_align, int v_align, byte indent,
            short angle, boolean bVRotated, boolean bDistributeAdjust) {
        this.hAlign = h_align;
        this.vAlign = v_align;
        this.indent = indent;
        this.angle = angle;
        this.verticalText = bVRotated;
        this.shrinkToFit = bDistributeAdjust;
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
        // shrinkToFit is not included in this string.
        return "hAlign=" + hAlign + ", vAlign=" + vAlign + ", indent="
                + this.indent + ", angle=" + this.angle + "m_bVerticalText="
                + this.verticalText;
    }
}
