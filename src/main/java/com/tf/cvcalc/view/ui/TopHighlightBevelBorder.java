package com.tf.cvcalc.view.ui;

import com.tf.common.util.ColorConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

/**
 * A Border that paints a one pixel bevel on the top of a component.
 */
public class TopHighlightBevelBorder extends BevelBorder {

    /**
     * Creates bevel border.
     * 
     * @param bevelType there are two supported types: <code>RAISED</code> and <code>LOWERED</code>. 
     */
    public TopHighlightBevelBorder(int bevelType) {
        super(bevelType);
    }

    /**
     * @see javax.swing.border.BevelBorder#paintRaisedBevel(java.awt.Component, java.awt.Graphics, int, int, int, int)
     */
    @Override
    protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height) {
       // Only the raised bevel is customised; lowered bevels keep the BevelBorder painting.
       Color oldColor = g.getColor();
       int w = width; 

       // Lines are drawn relative to the border origin. The translation and colour are undone at
       // the end because the Graphics is shared with later painting.
       g.translate(x, y);

       // Two one-pixel rows across the full width: the top colour at y=0 and the outer highlight
       // at y=1. The height is not used.
       g.setColor(ColorConstants.BEVEL_TOP);
       g.drawLine(0, 0, w-1, 0);

       g.setColor(this.getHighlightOuterColor(c));
       g.drawLine(0, 1, w-1, 1);

       g.translate(-x, -y);
       g.setColor(oldColor);
    }


}
