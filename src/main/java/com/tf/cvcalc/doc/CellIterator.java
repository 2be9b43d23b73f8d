package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.util.CellValue;

import java.util.NoSuchElementException;

/**
 * Walks the stored cells of a range of a sheet, row by row.
 */
public class CellIterator {

    /** Visit only cells holding a value (number, text, boolean, error). */
    public static final byte VALUES = 76;

    private final Sheet sheet;
    private byte type;
    private int row;
    private int column;
    private int firstColumn;
    private int lastRow;
    private int lastColumn;
    private CellValue next;

    /** See {@link Sheet#createCellIterator(byte, int, short, int, short)}. */
    CellIterator(Sheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Starts over on another range. With {@link #VALUES} blank cells are skipped; any other type
     * also visits cells that only carry a format.
     */
    public void reset(byte type, int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.type = type;
        this.row = firstRow;
        this.column = firstColumn;
        this.firstColumn = firstColumn;
        this.lastRow = Math.min(lastRow, sheet.getLastUsedRow());
        this.lastColumn = lastColumn;
        this.next = null;
        advance();
    }

    private void advance() {
        next = null;
        while (row <= lastRow) {
            RowData data = sheet.getRow(row);
            int end = data == null ? -1 : Math.min(lastColumn, data.getLastIndex());
            while (column <= end) {
                CellValue c = data.getCell(column++);
                if (c != null && (type != VALUES || !c.isEmpty())) {
                    next = c;
                    return;
                }
            }
            row++;
            column = firstColumn;
        }
    }

    public boolean hasNext() {
        return next != null;
    }

    public CellValue next() {
        if (next == null) {
            throw new NoSuchElementException();
        }
        CellValue c = next;
        advance();
        return c;
    }
}
