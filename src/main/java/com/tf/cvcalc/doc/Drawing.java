package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing layer of a sheet: its shapes and the cell range each is anchored to.
 */
public class Drawing {

    private final ShapeList shapes = new ShapeList();
    private final List<IShape> anchored = new ArrayList<>();
    private final List<CellRange> anchors = new ArrayList<>();

    public ShapeList getShapes() {
        return shapes;
    }

    /** The index of the shape anchored exactly to the range, -1 when none. */
    public int indexOf(CellRange range) {
        return anchors.indexOf(range);
    }

    /** The anchor range of a shape of this drawing, null when it is not one. */
    public CellRange lookup(IShape shape) {
        int i = anchored.indexOf(shape);
        return i < 0 ? null : anchors.get(i);
    }
}
