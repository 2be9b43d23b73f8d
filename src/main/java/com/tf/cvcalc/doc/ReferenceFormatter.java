package com.tf.cvcalc.doc;

/**
 * Writes ranges as A1-style references ("B3", "$A$1:$C$5", "2:4", "B:D").
 */
public final class ReferenceFormatter {

    private ReferenceFormatter() {
    }

    /**
     * @param book gives the sheet limits, so whole rows and columns are written short
     * @param absolute write '$' before columns and rows
     * @param rowOffset, columnOffset added to the range before it is written
     */
    public static String format(SheetModel book, CellRange range, boolean absolute, int rowOffset, int columnOffset) {
        CellRange r = new CellRange(range.getFirstColumn() + columnOffset, range.getFirstRow() + rowOffset,
                range.getLastColumn() + columnOffset, range.getLastRow() + rowOffset);
        String d = absolute ? "$" : "";
        boolean rows = range.isEntireRows(book);
        boolean columns = range.isEntireColumns(book);
        if (rows && !columns) {
            return d + (r.getFirstRow() + 1) + ":" + d + (r.getLastRow() + 1);
        }
        if (columns && !rows) {
            return d + columnName(r.getFirstColumn()) + ":" + d + columnName(r.getLastColumn());
        }
        return formatRange(r, absolute);
    }

    /** "A1" for one cell, else "A1:B2". */
    public static String formatRange(CellRange r, boolean absolute) {
        String first = cell(r.getFirstRow(), r.getFirstColumn(), absolute);
        return r.isSingleCell() ? first : first + ":" + cell(r.getLastRow(), r.getLastColumn(), absolute);
    }

    public static String cell(int row, int column, boolean absolute) {
        String d = absolute ? "$" : "";
        return d + columnName(column) + d + (row + 1);
    }

    /** "A" for 0, "Z" for 25, "AA" for 26. */
    public static String columnName(int column) {
        StringBuilder sb = new StringBuilder();
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            sb.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return sb.toString();
    }
}
