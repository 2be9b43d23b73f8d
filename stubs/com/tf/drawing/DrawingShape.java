// Stand-in for the maker's drawing library, written from the callers in this repository.
package com.tf.drawing;

/**
 * A shape as kept in a {@link ShapeArray}.
 */
public interface DrawingShape extends IShape {
}
