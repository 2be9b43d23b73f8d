package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.util.CellValue;

import java.util.Arrays;

/**
 * One line of cells, indexed from 0: the cells of a row by column, or of a column by row.
 */
public class RowData {

    private CellValue[] cells = new CellValue[8];
    private int last = -1;

    public CellValue getCell(int index) {
        return index >= 0 && index < cells.length ? cells[index] : null;
    }

    public void setCell(int index, CellValue cell) {
        if (index >= cells.length) {
            cells = Arrays.copyOf(cells, Math.max(index + 1, cells.length * 2));
        }
        cells[index] = cell;
        if (cell != null && index > last) {
            last = index;
        } else if (cell == null && index == last) {
            while (last >= 0 && cells[last] == null) {
                last--;
            }
        }
    }

    /** The first index holding a cell, -1 when none. */
    public int getFirstIndex() {
        for (int i = 0; i <= last; i++) {
            if (cells[i] != null) {
                return i;
            }
        }
        return -1;
    }

    /** The last index holding a cell, -1 when none. */
    public int getLastIndex() {
        return last;
    }

    /**
     * The last index holding a cell, -1 when none (named for a column's line of rows; the value
     * is capped to the short range).
     */
    public short getLastRow() {
        return (short) Math.min(last, Short.MAX_VALUE);
    }
}
