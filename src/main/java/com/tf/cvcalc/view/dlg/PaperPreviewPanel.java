/*
 * Paints a small page image for the page setup dialog. The image is an upright or sideways page
 * outline with a shadow, light-gray margin guides and a grid of cell lines. The host decides the
 * orientation on every paint. Optional shifts move the grid, and one guide can be redrawn in black
 * through selectedEdge. Each setter stores its value and calls refresh, which repaints.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import com.tf.cvcalc.base.util.GraphicsUtil;

class PaperPreviewPanel extends JPanel {
    /**
     * -1 means no guide is highlighted; only values 0 to 5 draw anything in drawSelectedEdge.
     */
    int selectedEdge = -1;
    /**
     * When set, the cell grid is offset: in the portrait branch by 4 px right, in the landscape
     * branch by 10 px right.
     */
    boolean shiftX = false;
    /**
     * When set, the cell grid is offset: in the portrait branch by 10 px down, in the landscape
     * branch by 4 px down.
     */
    boolean shiftY = false;

    /**
     * Offset of the page drawing from the panel's top-left corner; every coordinate below is built
     * from these.
     */
    private static final int marginX = 20;
    private static final int marginY = 20;
    private PageSetupHost host;
	
    PaperPreviewPanel(PageSetupHost ph) {
        host = ph;
        // The size works out to 88 by 112: 20 + 48 + 20 wide and 20 + 72 + 20 high.
        setSize(marginX + 48 + 20, marginY + 72 + 20);
    }

    public boolean isLandscape() {
    	return host.isLandscape();
    }

    @Override
    public void paint(Graphics g) {
		// Only paintComponent is called, not the rest of Swing's paint chain, so the background is
		// cleared but no border or child component is painted.
		super.paintComponent(g);
        if (!isLandscape()) { // this branch draws the upright (portrait) page
            int startX, startY;

            // Page outline with a drop shadow on the right and bottom.
            g.setColor(Color.white);
            // The upright page covers x 20 to 88 and y 10 to 102; the two black lines one pixel
            // outside its right and bottom edges form the shadow.
            GraphicsUtil.fillRect(g, marginX, marginY - 10, 48 + 20, 72 + 20);

            g.setColor(Color.black);
            g.drawRect(marginX, marginY - 10, 48 + 20, 72 + 20);

            g.drawLine(marginX + 1, marginY - 10 + 72 + 20 + 1, marginX + 1 + 48 + 20, marginY - 10 + 72 + 20 + 1);
            g.drawLine(marginX + 48 + 20 + 1, marginY - 10 + 1, marginX + 48 + 20 + 1, marginY - 10 + 72 + 20 + 1);

            // Margin guide lines.
            g.setColor(Color.lightGray);

            // The guides sit 5 and 12 px inside the top and bottom edges and 10 px inside the left
            // and right edges; drawSelectedEdge redraws these same lines in black.
            g.drawLine(marginX + 1, marginY - 10 + 5, marginX + 48 + 20, marginY - 10 + 5);
            g.drawLine(marginX + 1, marginY - 10 + 12, marginX + 48 + 20, marginY - 10 + 12);
            g.drawLine(marginX + 1, marginY - 10 + 72 + 20 - 5, marginX + 48 + 20, marginY - 10 + 72 + 20 - 5);
            g.drawLine(marginX + 1, marginY - 10 + 72 + 20 - 12, marginX + 48 + 20, marginY - 10 + 72 + 20 - 12);
            g.drawLine(marginX + 10, marginY - 10 + 1, marginX + 10, marginY - 10 + 72 + 20 - 1);
            g.drawLine(marginX + 48 + 20 - 10, marginY - 10 + 1, marginX + 48 + 20 - 10, marginY - 10 + 72 + 20 - 1);

            // The grid starts at (30, 22); shiftY moves it to y 32 and shiftX to x 34. Sixteen
            // rows 3 px apart span 45 px, 40 px wide.
            startX = marginX + 10;
            startY = marginY - 10 + 12;
            if (shiftY)
                startY += 10;
            if (shiftX)
                startX += 4;
            for (int i = 0; i < 16; i++) {
                g.drawLine(startX, startY + i * 3, startX + 40, startY + i * 3);
            }

            // The start point is rebuilt with the same shifts, so the five column lines, 10 px
            // apart and 44 px tall, line up with the rows.
            startX = marginX + 10;
            startY = marginY - 10 + 12;
            if (shiftY)
                startY += 10;
            if (shiftX)
                startX += 4;
            for (int i = 0; i < 5; i++) {
                g.drawLine(startX + i * 10, startY, startX + i * 10, startY + 44);
            }
        } else {
            int startX, startY;

            g.setColor(Color.white);
            // The sideways page covers x 10 to 102 and y 30 to 98, the upright size with width and
            // height swapped.
            GraphicsUtil.fillRect(g, marginX - 10, marginY + 10, 72 + 20, 48 + 20);

            g.setColor(Color.black);
            g.drawRect(marginX - 10, marginY + 10, 72 + 20, 48 + 20);

            g.drawLine(marginX - 10 + 72 + 20 + 1, marginY + 10 + 1, marginX - 10 + 72 + 20 + 1, marginY + 10 + 48 + 20 + 1);
            g.drawLine(marginX - 10 + 1, marginY + 10 + 48 + 20 + 1, marginX - 10 + 72 + 20 + 1, marginY + 10 + 48 + 20 + 1);

            g.setColor(Color.lightGray);
            // The vertical guides are at x 20 and x 91; the horizontal ones sit 6 and 14 px below
            // the top and 13 and 6 px above the bottom.
            g.drawLine(marginX, marginY + 10 + 1, marginX, marginY + 10 + 48 + 20 - 1);
            g.drawLine(marginX + 72 - 1, marginY + 10 + 1, marginX + 72 - 1, marginY + 10 + 48 + 20 - 1);
            g.drawLine(marginX - 10 + 1, marginY + 10 + 6, marginX - 10 + 72 + 20 - 1, marginY + 10 + 6);
            g.drawLine(marginX - 10 + 1, marginY + 10 + 14, marginX - 10 + 72 + 20 - 1, marginY + 10 + 14);
            g.drawLine(marginX - 10 + 1, marginY + 10 + 48 + 20 - 13, marginX - 10 + 72 + 20 - 1, marginY + 10 + 48 + 20 - 13);
            g.drawLine(marginX - 10 + 1, marginY + 10 + 48 + 20 - 6, marginX - 10 + 72 + 20 - 1, marginY + 10 + 48 + 20 - 6);

            // The grid starts at (20, 54). Here shiftY adds only 4 and shiftX adds 10, the reverse
            // of the upright case. There are nine columns 6 px apart and twelve rows 3 px apart,
            // 48 px wide.
            startX = marginX;
            startY = marginY + 10 + 14;
            if (shiftY)
                startY += 4;
            if (shiftX)
                startX += 10;
            for (int i = 0; i < 9; i++) {
                g.drawLine(startX + i * 6, startY, startX + i * 6, startY + 33);
            }

            startX = marginX;
            startY = marginY + 10 + 14;
            if (shiftY)
                startY += 4;
            if (shiftX)
                startX += 10;
            for (int i = 0; i < 12; i++) {
                g.drawLine(startX, startY + 3 * i, startX + 48, startY + 3 * i);
            }
        }
        // The highlight is drawn last, so it covers the gray guide it matches.
        drawSelectedEdge(g);
	}

    public void setSelectedEdge(int edge) {
		selectedEdge = edge; 
        refresh(true);
    }

    private void drawSelectedEdge(Graphics g) {
		g.setColor(Color.black);
		// In the upright page, edge 0 is the guide 12 px below the top and 1 the left guide. Edge
		// 2 is 12 px above the bottom, 3 is 5 px above the bottom, 4 the right guide, and 5 the
		// guide 5 px below the top.
		if (!isLandscape()) { // this branch draws the upright (portrait) page
		    if (selectedEdge == 0)
		        g.drawLine(marginX + 1, marginY - 10 + 12, marginX + 48 + 20, marginY - 10 + 12);
		    else if (selectedEdge == 1)
		        g.drawLine(marginX + 10, marginY - 10 + 1, marginX + 10, marginY - 10 + 72 + 20 - 1);
		    else if (selectedEdge == 2)
		        g.drawLine(marginX + 1, marginY - 10 + 72 + 20 - 12, marginX + 48 + 20, marginY - 10 + 72 + 20 - 12);
		    else if (selectedEdge == 3)
		        g.drawLine(marginX + 1, marginY - 10 + 72 + 20 - 5, marginX + 48 + 20, marginY - 10 + 72 + 20 - 5);
		    else if (selectedEdge == 4)
		        g.drawLine(marginX + 48 + 20 - 10, marginY - 10 + 1, marginX + 48 + 20 - 10, marginY - 10 + 72 + 20 - 1);
		    else if (selectedEdge == 5)
		        g.drawLine(marginX + 1, marginY - 10 + 5, marginX + 48 + 20, marginY - 10 + 5);
		} else {
		    // The sideways mapping follows the same order: 0 is 14 px below the top and 1 is x 20.
		    // Then 2 is 13 px above the bottom, 3 is 6 px above the bottom, 4 is x 91, and 5 is 6
		    // px below the top.
		    if (selectedEdge == 0)
		        g.drawLine(marginX - 10 + 1, marginY + 10 + 14, marginX - 10 + 72 + 20 - 1, marginY + 10 + 14);
		    else if (selectedEdge == 1)
		        g.drawLine(marginX, marginY + 10 + 1, marginX, marginY + 10 + 48 + 20 - 1);
		    else if (selectedEdge == 2)
		        g.drawLine(marginX - 10 + 1, marginY + 10 + 48 + 20 - 13, marginX - 10 + 72 + 20 - 1, marginY + 10 + 48 + 20 - 13);
		    else if (selectedEdge == 3)
		        g.drawLine(marginX - 10 + 1, marginY + 10 + 48 + 20 - 6, marginX - 10 + 72 + 20 - 1, marginY + 10 + 48 + 20 - 6);
		    else if (selectedEdge == 4)
		        g.drawLine(marginX + 72 - 1, marginY + 10 + 1, marginX + 72 - 1, marginY + 10 + 48 + 20 - 1);
		    else if (selectedEdge == 5)
		        g.drawLine(marginX - 10 + 1, marginY + 10 + 6, marginX - 10 + 72 + 20 - 1, marginY + 10 + 6);		        		    
		}	
    }

    public void setShiftX(boolean x) {
		shiftX = x;
		refresh(true);
    }
    
    public void setShiftY(boolean y) {
		shiftY = y;
		refresh(true);
	}
    
    /**
     * The argument is ignored; every call schedules a repaint.
     */
    public void refresh(boolean repaint) {
    	repaint();
    }
}
