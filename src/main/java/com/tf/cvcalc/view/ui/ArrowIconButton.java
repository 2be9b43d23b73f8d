/*
 * Draws a flat button whose face is a small arrow painted by hand instead of through an icon.
 * paint fills the face, draws either a pressed outline or a raised bevel, and then passes
 * paintArrow a square size worked out from the button's bounds. paintArrow picks the shape from
 * arrowType and builds it with the fillTriangle and fillQuad polygon helpers.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.base.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ArrowIconButton extends JButton implements SwingConstants {
    
    /**
     * These are extra direction values for paintArrow beside the SwingConstants compass values;
     * each one draws a triangle next to a two-pixel vertical bar.
     */
    public static final int ARROW_LEFT = 9;
    public static final int ARROW_RIGHT = 10; 

    /**
     * The field is read on every paint, and setArrowType does not repaint by itself.
     */
    protected int arrowType;        
    
    public ArrowIconButton(int type) {
        super();
        setArrowType(type);
        setBackground(UIManager.getColor("control"));
    }

    public int getArrowType() {
        return arrowType;
    }

    public void setArrowType(int type) {
        this.arrowType = type;
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(5, 5);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public boolean isFocusTraversable() {
        return false;
    }

    @Override
    public void paint(Graphics g) {
        int w = getSize().width;
        int h = getSize().height;
        Color origColor = g.getColor();
        boolean isPressed = getModel().isPressed();
        boolean isEnabled = isEnabled();
        g.setColor(getBackground());
        // The face is filled one pixel in from each edge, and the outline or bevel below covers
        // that outer ring.
        GraphicsUtil.fillRect( g, 1, 1, w - 2, h - 2);

        // A pressed button gets a single shadow-coloured rectangle; otherwise the left edge and
        // the row below the top are white, and the top, bottom and right edges are dark gray.
        if (isPressed) {
            g.setColor(UIManager.getColor("controlShadow"));
            g.drawRect(0, 0, w - 1, h - 1);
        } else {
            // Draw the bevel
            g.setColor(Color.white);
            g.drawLine(0, 1, 0, h - 1);
            g.drawLine(1, 1, w - 2, 1);

            g.setColor(Color.darkGray);
            g.drawLine(0, 0, w - 1, 0);
            g.drawLine(0, h - 1, w - 1, h - 1);
            g.drawLine(w - 1, h - 1, w - 1, 0);
        }

        // If there's no room to draw arrow, bail
        if (h < 5 || w < 5) {
            g.setColor(origColor);
            return;
        }

        // The one-pixel shift makes the arrow look sunk while pressed; the matching translate
        // below undoes it so later painting is not offset.
        if (isPressed) {
            g.translate(1, 1);
        }

        // Draw the arrow
        int size = Math.min((h - 2) / 3, (w - 2) / 3);
        // For example, a 20 by 17 button gives size min(15 / 3, 18 / 3) = 5, and the arrow's box
        // starts at (7, 6).
        paintArrow(g, (w - size) / 2, (h - size) / 2, size, arrowType, isEnabled);

        if (isPressed) {
            g.translate(-1, -1);
        }

        g.setColor(origColor);
    }

    /**
     * The outline is drawn as well as filled so the border pixels belong to the shape.
     */
    public void fillTriangle(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3) {
        Polygon poly = new Polygon();
        poly.addPoint(x1, y1);
        poly.addPoint(x2, y2);
        poly.addPoint(x3, y3);
        g.drawPolygon(poly);
        g.fillPolygon(poly);
    }

    public void fillQuad(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        Polygon poly = new Polygon();
        poly.addPoint(x1, y1);
        poly.addPoint(x2, y2);
        poly.addPoint(x3, y3);
        poly.addPoint(x4, y4);
        g.drawPolygon(poly);
        g.fillPolygon(poly);
    }

    /**
     * Shapes reach size pixels along the arrow's axis and about 2 * size across it, centred on
     * mid, so they can extend above or left of the (xOffset, yOffset) origin; a direction value
     * with no case draws nothing.
     */
    public void paintArrow(Graphics g, int xOffset, int yOffset, int size, int direction, boolean isEnabled) {
        int mid, i, j;

        j = 0;
        size = Math.max(size, 2);
        mid = (size / 2);

        // The origin is translated back at the end, leaving the caller's Graphics as it was.
        g.translate(xOffset, yOffset);

        if (isEnabled) {
            g.setColor(Color.black);
        } else {
            g.setColor(UIManager.getColor("controlShadow"));
        }

        switch (direction) {
        case NORTH:
            fillTriangle(g, (mid - size + 1), (size - 1), (mid + size - 1), (size - 1), (mid), 0);
            if (!isEnabled) {
                g.setColor(UIManager.getColor("controlHighlight"));
                g.drawLine((mid - size + 1), (size - 1), (mid + size - 1), (size - 1));
            }
            break;

        case EAST:
            // When disabled, the EAST, SOUTH and ARROW_LEFT cases first draw a highlight copy one
            // pixel down and right, one line per step with j counting up from 0, and then fill the
            // shadow-coloured shape over it.
            if (!isEnabled) {
                g.translate(1, 1);
                g.setColor(UIManager.getColor("controlHighlight"));
                for (i = size - 1; i >= 0; i--) {
                    g.drawLine(j, mid - i, j, mid + i);
                    j++;
                }
                g.translate(-1, -1);
                g.setColor(UIManager.getColor("controlShadow"));
            }
            // With size 5, mid is 2, the wide edge at x 0 runs from y -3 to 6, and the point sits
            // at x 4.
            fillQuad(g, 0, (mid - size), 0, (mid + size - 1), (size - 1), (mid), (size - 1), (mid - 1));
            break;

        case SOUTH:
            if (!isEnabled) {
                g.translate(1, 1);
                g.setColor(UIManager.getColor("controlHighlight"));
                for (i = size - 1; i >= 0; i--) {
                    g.drawLine(mid - i, j, mid + i, j);
                    j++;
                }
                g.translate(-1, -1);
                g.setColor(UIManager.getColor("controlShadow"));
            }
            g.translate(0, +1);
            fillTriangle(g, (mid - size + 1), 0, (mid + size - 1), 0, (mid), (size - 1));
            g.translate(0, -1);
            break;

        case WEST:
            fillQuad(g, (size - 1), (mid - size), (size - 1), (mid + size - 1), 0, (mid), 0, (mid - 1));
            if (!isEnabled) {
                g.setColor(UIManager.getColor("controlHighlight"));
                g.drawLine((size - 1), (mid - size + 1), (size - 1), (mid + size - 1));
            }
            break;

        case ARROW_LEFT:
            if (!isEnabled) {
                g.translate(1, 1);
                g.setColor(UIManager.getColor("controlHighlight"));
                for (i = size - 1; i >= 0; i--) {
                    g.drawLine(j, mid - i, j, mid + i);
                    j++;
                }
                g.translate(-1, -1);
                g.setColor(UIManager.getColor("controlShadow"));
            }
            // The wide side is at x -1 and the point at x size - 2, followed by a two-pixel bar at
            // x size and size + 1.
            fillQuad(g, (-1), mid - size, (-1), mid + size - 1, size - 2, (mid), size - 2, (mid - 1));
            g.drawLine( size+1, mid - size, size+1, mid + size - 1);
            g.drawLine( size, mid - size, size, mid + size - 1);
            break;

        case ARROW_RIGHT:
            // The two-pixel bar at x -1 and -2 comes first, then a triangle whose wide side is at
            // x size and whose point is at x 1.
            g.drawLine( -1, mid - size, -1, mid + size - 1);
            g.drawLine( -2, mid - size, -2, mid + size - 1);
            fillQuad(g, (size), mid - size, (size), mid + size - 1, 1, (mid), 1, (mid - 1));
            if (!isEnabled) {
                g.setColor(UIManager.getColor("controlHighlight"));
                g.drawLine((size - 1), (mid - size + 1), (size - 1), (mid + size - 1));
            }
            break;

        }
        g.translate(-xOffset, -yOffset);
    }
}
