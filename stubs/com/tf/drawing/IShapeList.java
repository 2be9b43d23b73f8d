// Stand-in for the maker's drawing library, written from the callers in this repository.
package com.tf.drawing;

/**
 * The shapes of a sheet in drawing order.
 */
public interface IShapeList {

    int getShapeCount();

    /** Same as {@link #getShapeCount()}. */
    int getCount();

    IShape getShape(int index);

    ShapeArray getShapes();

    /** The selected shapes; the result is also an {@code IShapeList}. */
    ShapeContainer getSelection();
}
