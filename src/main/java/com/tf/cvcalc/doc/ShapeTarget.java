package com.tf.cvcalc.doc;

/**
 * What a shape holder shows: an image, a chart or another holder. A marker type; the painter
 * tells the kinds apart with instanceof.
 */
public interface ShapeTarget {
}
