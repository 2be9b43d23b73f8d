/* Stand-in for the maker's shared library, written from its callers in this program. */
package com.tf.common.util;

import java.awt.Image;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Loads images from the class path.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Loads the image at a class-path location.
     *
     * @param installer a class, or an object whose class, names the class loader to use
     * @param path the resource path, such as "com/tf/cvcalc/view/images/x.gif"
     * @return the image, or null when there is no such resource
     */
    public static Image loadImage(Object installer, String path) {
        Class<?> anchor = installer instanceof Class ? (Class<?>) installer
                : installer != null ? installer.getClass() : ImageLoader.class;
        ClassLoader loader = anchor.getClassLoader();
        if (loader == null) {
            loader = ImageLoader.class.getClassLoader();
        }
        URL url = loader.getResource(path);
        if (url == null) {
            return null;
        }
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read image " + path, e);
        }
    }
}
