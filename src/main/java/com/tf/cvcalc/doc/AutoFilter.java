package com.tf.cvcalc.doc;

import java.util.BitSet;

/**
 * The auto filter of a sheet: a range whose first row holds the headers, with one column filter
 * ({@link ImageShape}) per column. Rows below the headers that fail a column's conditions are
 * hidden.
 */
public class AutoFilter {

    private final Sheet sheet;
    private final CellRange range;
    private final ImageShape[] columns;
    /** Rows hidden by this filter (other hidden rows are left alone). */
    private final BitSet hiddenRows = new BitSet();

    public AutoFilter(Sheet sheet, CellRange range) {
        this.sheet = sheet;
        this.range = range;
        this.columns = new ImageShape[range.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new ImageShape(this, range.getFirstColumn() + i);
        }
    }

    public Sheet getSheet() {
        return sheet;
    }

    /** The filter range, header row included. */
    public CellRange getRange() {
        return range;
    }

    public int getColumnCount() {
        return columns.length;
    }

    /** The filter of the i-th column of the range. */
    public ImageShape getColumnFilter(int i) {
        return columns[i];
    }

    /** Hides the data rows that fail a column filter and shows the others it had hidden. */
    public void apply() {
        for (int row = range.getFirstRow() + 1; row <= range.getLastRow(); row++) {
            boolean show = true;
            for (ImageShape column : columns) {
                if (!column.accepts(sheet.getCell(row, column.getColumn()))) {
                    show = false;
                    break;
                }
            }
            if (!show && !sheet.isRowHidden(row)) {
                sheet.getRowHeights().setHidden(row, true);
                hiddenRows.set(row);
            } else if (show && hiddenRows.get(row)) {
                sheet.getRowHeights().setHidden(row, false);
                hiddenRows.clear(row);
            }
        }
    }

    /** Shows again every row this filter hid; call before the sheet drops the filter. */
    public void remove() {
        for (int row = hiddenRows.nextSetBit(0); row >= 0; row = hiddenRows.nextSetBit(row + 1)) {
            sheet.getRowHeights().setHidden(row, false);
        }
        hiddenRows.clear();
    }

    /** A copy of the rows this filter hides (a BitSet of row indexes). */
    public Object getHiddenState() {
        return hiddenRows.clone();
    }
}
