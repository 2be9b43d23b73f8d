package com.tf.cvcalc.doc;

/**
 * Manual page breaks of a sheet, as kept by its print info.
 */
public final class PageBreaks {
    private PageBreaks() {
    }

    /**
     * Whether a manual break starts a new page at the given row or column.
     *
     * @param sheet the sheet
     * @param index the zero-based row or column index
     * @param isColumn true for a column break, false for a row break
     */
    public static boolean isBreakBefore(Sheet sheet, int index, boolean isColumn) {
        SheetPrintInfo info = sheet.getPrintInfo();
        int[] breaks = isColumn ? info.getColumnBreaks() : info.getRowBreaks();
        if (breaks == null) {
            return false;
        }
        for (int b : breaks) {
            if (b == index) {
                return true;
            }
        }
        return false;
    }
}
