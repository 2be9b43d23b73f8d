package com.tf.cvcalc.doc;

/**
 * A rectangle of cells, both corners included. Rows and columns are 0-based.
 */
public class CellRange implements Cloneable {

    private int firstRow;
    private int firstColumn;
    private int lastRow;
    private int lastColumn;

    /** Note the column-first order of the arguments. */
    public CellRange(int firstColumn, int firstRow, int lastColumn, int lastRow) {
        this.firstColumn = firstColumn;
        this.firstRow = firstRow;
        this.lastColumn = lastColumn;
        this.lastRow = lastRow;
    }

    /** A range of one cell. */
    public static CellRange cell(int row, int column) {
        return new CellRange(column, row, column, row);
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    /** Same as {@link #getFirstRow()}. */
    public int getStartRow() {
        return getFirstRow();
    }

    /** Same as {@link #getFirstColumn()}. */
    public int getStartColumn() {
        return getFirstColumn();
    }

    /** Same as {@link #getFirstColumn()}. */
    public int getStartCol() {
        return getFirstColumn();
    }

    /** Same as {@link #getLastRow()}. */
    public int getEndRow() {
        return getLastRow();
    }

    /** Same as {@link #getLastColumn()}. */
    public int getEndColumn() {
        return getLastColumn();
    }

    /** Same as {@link #getLastColumn()}. */
    public int getEndCol() {
        return getLastColumn();
    }

    public void set(int firstColumn, int firstRow, int lastColumn, int lastRow) {
        this.firstColumn = firstColumn;
        this.firstRow = firstRow;
        this.lastColumn = lastColumn;
        this.lastRow = lastRow;
    }

    /** Puts the corners in order, so first is never after last. */
    public void normalize() {
        set(Math.min(firstColumn, lastColumn), Math.min(firstRow, lastRow),
                Math.max(firstColumn, lastColumn), Math.max(firstRow, lastRow));
    }

    public boolean contains(int row, int column) {
        return row >= firstRow && row <= lastRow && column >= firstColumn && column <= lastColumn;
    }

    public boolean contains(CellRange r) {
        return contains(r.firstRow, r.firstColumn) && contains(r.lastRow, r.lastColumn);
    }

    public boolean intersects(CellRange r) {
        return r.firstRow <= lastRow && r.lastRow >= firstRow && r.firstColumn <= lastColumn && r.lastColumn >= firstColumn;
    }

    public boolean isSingleCell() {
        return firstRow == lastRow && firstColumn == lastColumn;
    }

    public int getColumnCount() {
        return lastColumn - firstColumn + 1;
    }

    /** Whether the range spans every column, so it selects whole rows. */
    public boolean isEntireRows(SheetModel book) {
        return firstColumn == 0 && lastColumn >= book.getMaxColumn();
    }

    /** Whether the range spans every row, so it selects whole columns. */
    public boolean isEntireColumns(SheetModel book) {
        return firstRow == 0 && lastRow >= book.getMaxRow();
    }

    @Override
    public CellRange clone() {
        try {
            return (CellRange) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellRange)) {
            return false;
        }
        CellRange r = (CellRange) o;
        return r.firstRow == firstRow && r.firstColumn == firstColumn && r.lastRow == lastRow && r.lastColumn == lastColumn;
    }

    @Override
    public int hashCode() {
        return ((firstRow * 31 + firstColumn) * 31 + lastRow) * 31 + lastColumn;
    }

    @Override
    public String toString() {
        return ReferenceFormatter.formatRange(this, false);
    }
}
