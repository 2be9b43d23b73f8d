package com.tf.cvcalc.doc;

/**
 * A selection of ranges that can tell whether it selects whole rows, whole columns or the sheet.
 */
public class CellSelection extends CellRangeList {

    /** Whether every range spans all columns. */
    public boolean isRowSelection(SheetModel book) {
        if (getCount() == 0) {
            return false;
        }
        for (CellRange r : rangeList()) {
            if (!r.isEntireRows(book)) {
                return false;
            }
        }
        return true;
    }

    /** Whether every range spans all rows. */
    public boolean isColumnSelection(SheetModel book) {
        if (getCount() == 0) {
            return false;
        }
        for (CellRange r : rangeList()) {
            if (!r.isEntireColumns(book)) {
                return false;
            }
        }
        return true;
    }

    /** Whether a range covers the whole sheet. */
    public boolean isSheetSelection(SheetModel book) {
        for (CellRange r : rangeList()) {
            if (r.isEntireRows(book) && r.isEntireColumns(book)) {
                return true;
            }
        }
        return false;
    }
}
