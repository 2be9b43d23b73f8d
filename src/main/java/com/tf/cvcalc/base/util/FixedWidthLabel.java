package com.tf.cvcalc.base.util;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A label that always asks for the same width, so the status bar does not jump as its text changes.
 */
public class FixedWidthLabel extends JLabel {

    private final int fixedWidth;

    public FixedWidthLabel(String text, int width) {
        super(text);
        this.fixedWidth = width;
    }

    @Override
    public Dimension getPreferredSize() {
        // An empty label still takes one text line, so its border frames a field.
        java.awt.Insets in = getInsets();
        int line = getFontMetrics(getFont()).getHeight() + in.top + in.bottom;
        return new Dimension(fixedWidth, Math.max(line, super.getPreferredSize().height));
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
