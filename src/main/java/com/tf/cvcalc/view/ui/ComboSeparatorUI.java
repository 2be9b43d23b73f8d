/*
 * Paints the separator row of the auto filter popup at half the component's height: a line in the
 * foreground colour, with a line in the background colour just below it.
 */
package com.tf.cvcalc.view.ui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicSeparatorUI;

/**
 * A class for rendering the separator in the auto filter combo box popup menu.
 */
class ComboSeparatorUI extends BasicSeparatorUI {
    final ComboItemRenderer owner;
    ComboSeparatorUI(ComboItemRenderer renderer) {
        super();
        owner = renderer;
    }
    
    @Override
    public void paint(Graphics g, JComponent c) {
        Dimension s = c.getSize();
        int pos = s.height / 2;
        g.setColor(c.getForeground());
        g.drawLine(0, pos, s.width, pos);
        g.setColor(c.getBackground());
        g.drawLine(0, pos + 1, s.width, pos + 1);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // The height is 13 pixels scaled by the combo box's zoom, reached through the renderer's
        // owner and truncated, so a zoom of 1.5 gives 19.
        return new Dimension(0, (int) (13 * AutoFilterComboBox.zoomOf(owner.owner)));
    }
}
