// Stand-in for the maker's drawing library, written from the callers in this repository.
package com.tf.drawing;

import java.awt.Rectangle;

/**
 * A drawing object placed on a sheet.
 */
public interface IShape {

    /** The bounds in shape coordinates (unscaled sheet pixels). */
    Rectangle getBounds();
}
