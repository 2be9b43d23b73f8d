/* Stand-in for the maker's shared library, written from its callers in this program. */
package com.tf.common.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Base of layouts that only place children: the preferred and minimum sizes are the area that
 * holds every visible child where {@link #layoutContainer} puts it.
 */
public abstract class AbstractLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
        // children are placed from the container's list alone
    }

    public void removeLayoutComponent(Component comp) {
        // children are placed from the container's list alone
    }

    public Dimension preferredLayoutSize(Container parent) {
        layoutContainer(parent);
        int w = 0;
        int h = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                w = Math.max(w, c.getX() + c.getWidth());
                h = Math.max(h, c.getY() + c.getHeight());
            }
        }
        Insets in = parent.getInsets();
        return new Dimension(w + in.right + 3, h + in.bottom + 3);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }
}
