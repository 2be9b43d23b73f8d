// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Loads icons from the class path. */
public final class IconLoader {
    private IconLoader() {
    }

    /** The icon at the class-path location, found through the anchor's class loader. */
    public static Icon loadIcon(Object anchor, String path) {
        return new ImageIcon(ImageLoader.loadImage(anchor, path));
    }
}
