/*
 * Lays out toolbar children left to right from x = 1. Buttons get fixed 22×22 cells, vertical
 * separators thin bars, and other components keep their size, roughly centered vertically.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.util.AbstractLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.AbstractButton;

public class ToolbarLayout extends AbstractLayout {
    
    public void layoutContainer(Container target) {
        int BUTTON_WIDTH = 22;
        int BUTTON_HEIGHT = 22;
            
        int px = 1;
        int count = target.getComponentCount();
        
        for (int i = 0; i< count; i++) {
            Component comp = target.getComponent(i);
            if(comp instanceof AbstractButton) {
                comp.setBounds(px, 3, BUTTON_WIDTH, BUTTON_HEIGHT);
                // Each button advances x by 23, so the second button starts at 24.
                px += BUTTON_WIDTH + 1;
                
            } else if (comp instanceof VerticalSeparator) {
                // A separator advances x by 7: a 2-pixel gap, the 2-pixel bar, then 3 pixels.
                px += 2;
                comp.setBounds(px, 4, 2, BUTTON_HEIGHT - 2);
                px += 5;
            } else {
                int py = (target.getBounds().height - comp.getBounds().height)/2;
                // Centers by height difference, then shifts down one pixel unless the result is
                // exactly 1. A 20-high child in a 28-high toolbar gets y = 5.
                if(py != 1) py++;
                
                comp.setLocation(new Point(px, py));
                px += comp.getBounds().width + 1;
            }
        }
    }
}
