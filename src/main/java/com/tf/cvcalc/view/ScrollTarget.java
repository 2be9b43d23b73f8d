package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellRange;

/**
 * A cell the view scrolls to, so that it becomes visible.
 */
public class ScrollTarget {

    private final int row;
    private final int column;

    /** Targets the top-left cell of the given range. */
    public ScrollTarget(CellRange cell) {
        this(cell.getFirstRow(), cell.getFirstColumn());
    }

    public ScrollTarget(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
