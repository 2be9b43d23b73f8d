package com.tf.cvcalc.view.ui;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * The status bar's text label: it may shrink to nothing and is never wider than its status bar,
 * so a long description is cut off instead of pushing the fixed fields out of view.
 */
public class MinimumSizeLabel extends JLabel {

    private final StatusBar owner;

    public MinimumSizeLabel(StatusBar owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(0, super.getMinimumSize().height);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (owner.getWidth() > 0 && d.width > owner.getWidth()) {
            d.width = owner.getWidth();
        }
        return d;
    }
}
