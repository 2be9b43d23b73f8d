package com.tf.cvcalc.doc;

/**
 * The selection of a sheet: its ranges, the active range among them and the active cell.
 */
public class CellCursor extends CellSelection {

    private int activeRow;
    private int activeColumn;
    private int activeRangeIndex;
    private boolean objectSelected;

    /** A cursor on cell A1 of the given sheet. */
    public CellCursor(int sheetIndex) {
        setSheetIndex(sheetIndex);
        select(CellRange.cell(0, 0), 0, 0);
    }

    /** Replaces every range by this one and puts the active cell at (row, column). */
    public void select(CellRange range, int row, int column) {
        clear();
        addRange(range);
        activeRangeIndex = 0;
        setActiveCell(row, column);
    }

    /** Selects the one cell and makes it active. */
    public void selectCell(int row, int column) {
        select(CellRange.cell(row, column), row, column);
    }

    public void setActiveCell(int row, int column) {
        this.activeRow = row;
        this.activeColumn = column;
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveColumn() {
        return activeColumn;
    }

    /** Same as {@link #getActiveColumn()}. */
    public int getActiveCol() {
        return getActiveColumn();
    }

    /** Same as {@link #getActiveRow()}. */
    public int getRow() {
        return getActiveRow();
    }

    /** Same as {@link #getActiveColumn()}. */
    public int getColumn() {
        return getActiveColumn();
    }

    /** The active cell as a range of one cell. */
    public CellRange getActiveCell() {
        return CellRange.cell(activeRow, activeColumn);
    }

    /** Same as {@link #getActiveCell()}. */
    public CellRange getFocusCell() {
        return getActiveCell();
    }

    public int getActiveRangeIndex() {
        return activeRangeIndex;
    }

    public void setActiveRangeIndex(int index) {
        this.activeRangeIndex = index;
    }

    /** The range holding the active cell. */
    public CellRange getActiveRange() {
        return getRange(activeRangeIndex);
    }

    /** Whether the selection is one cell. */
    public boolean isSingleCell() {
        return getCount() == 1 && getRange(0).isSingleCell();
    }

    /** Whether a drawing object, rather than cells, is selected. */
    public boolean isObjectSelected() {
        return objectSelected;
    }

    public void setObjectSelected(boolean objectSelected) {
        this.objectSelected = objectSelected;
    }

    @Override
    public CellCursor clone() {
        return (CellCursor) super.clone();
    }
}
