package com.tf.cvcalc.doc;

/**
 * Finds the range an auto filter covers: the selected range, or, when one cell is selected, the
 * block of filled cells around it.
 */
public class AutoFilterRangeFinder {

    private Sheet sheet;

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    /** The range, null when it holds no value. */
    public CellRange findRange(CellCursor cursor) {
        CellRange range = cursor.isSingleCell()
                ? sheet.getCurrentRegion(cursor.getActiveRow(), cursor.getActiveColumn())
                : cursor.getActiveRange().clone();
        range.normalize();
        if (!sheet.hasValueIn(range.getFirstRow(), range.getLastRow(), range.getFirstColumn(), range.getLastColumn())) {
            return null;
        }
        return range;
    }
}
