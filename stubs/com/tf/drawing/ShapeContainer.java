// Stand-in for the maker's drawing library, written from the callers in this repository.
package com.tf.drawing;

/**
 * A group of shapes that can be marked (for example the selected ones).
 */
public interface ShapeContainer {

    int getChildCount();

    void setMarked(boolean marked);
}
