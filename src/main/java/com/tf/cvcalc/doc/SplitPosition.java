package com.tf.cvcalc.doc;

/**
 * The cell at which a sheet's panes meet: rows above and columns left of it form the other panes.
 */
public class SplitPosition {

    private final int row;
    private final int column;

    public SplitPosition(int row, int column) {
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
