// Stand-in for the maker's drawing library, written from the callers in this repository.
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * An indexed snapshot of shapes.
 */
public class ShapeArray {
    private final List<DrawingShape> shapes = new ArrayList<>();

    public ShapeArray(List<? extends IShape> source) {
        for (IShape s : source) {
            if (s instanceof DrawingShape) {
                shapes.add((DrawingShape) s);
            }
        }
    }

    public DrawingShape get(int index) {
        return shapes.get(index);
    }
}
