// Stand-in for the maker's drawing library, written from the callers in this repository.
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of shapes; the selection is another ShapeList of the marked shapes.
 */
public class ShapeList implements IShapeList, ShapeContainer {
    private final List<IShape> shapes = new ArrayList<>();
    private ShapeList selection;
    private boolean marked;

    public int getShapeCount() {
        return shapes.size();
    }

    public int getCount() {
        return getShapeCount();
    }

    public IShape getShape(int index) {
        return shapes.get(index);
    }

    public ShapeArray getShapes() {
        return new ShapeArray(shapes);
    }

    public ShapeContainer getSelection() {
        if (selection == null) {
            selection = new ShapeList();
        }
        return selection;
    }

    public int getChildCount() {
        return shapes.size();
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
}
