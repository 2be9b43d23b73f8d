package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.base.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Preview panel that draws stacks of numbered page boxes.
 */
public class ZoomPreviewPanel extends JPanel {
	
	/** compact mode if this flag is set */
	public boolean compact = false;
	
	/**
	 * Draw the preview area.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		//check whether compact mode or not.
		if (compact) {
			//draws two stacks of boxes.
			drawBoxes(g, 66, 0, compact, "0");
			// Compact mode draws two stacks of three boxes numbered 3, 2, 1. The label argument is
			// not drawn in this mode.
			drawBoxes(g, 136, 0, compact, "0");
		} else {
			//draws three stacks of boxes.
			drawBoxes(g, 50, 5, compact, "1");
			// Normal mode draws three stacks of two boxes, each labelled with its stack number.
			drawBoxes(g, 90, 5, compact, "2");
			drawBoxes(g, 130, 5, compact, "3");
		}//end if
	}
	
	/**
	 * Drawing boxes.
	 * <br>
	 * <ul>
	 * <li>x : x coordinate of first box</li>
	 * <li>y : y coordinate of first box</li>
	 * <li>compact : flag is set if compact mode</li>
	 * <li>str : label of each box when not in compact mode</li>
	 * </ul>
	 * @param g - graphic context
	 * @param x - x-coordinate
	 * @param y - y-coordinate
	 * @param compact - flag is set if compact mode
	 * @param str - label of each box when not in compact mode
	 */
	private void drawBoxes(Graphics g, int x, int y, boolean compact, String str) {
		int count, w = 20, h = 25;
		
		//in compact mode the boxes count is 3.
		count = compact?3:2;
		
		//loops box drawing routine.
		while (count > 0) {
			//sets white background color.
			g.setColor(Color.white);
			//draws white box ... just as a background.
			GraphicsUtil.fillRect(g, x, y, w, h);
			
			//draw black lines.
			g.setColor(Color.black);
			g.drawRect(x, y, w, h);
			// The two lines draw a shadow just below and right of the box.
			g.drawLine(x, y+h+1, x+w+1, y+h+1);
			g.drawLine(x+w+1, y+2, x+w+1, y+h+1);
			if (compact) {
				// The count runs down, so labels go 3, 2, 1 from the first box.
				g.drawString(String.valueOf(count), x+10, y+20);
			} else {
				g.drawString(str, x+10, y+20);
			}
			
			//next coordinates
			x -= 15;
			// Each box is drawn 15 pixels left and 10 down from the previous one, e.g. (50,5) then
			// (35,15), and is painted over it.
			y += 10;
			
			count--;
		}
	}
}
