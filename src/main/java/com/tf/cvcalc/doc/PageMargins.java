package com.tf.cvcalc.doc;

/**
 * The margins of the page being laid out for one sheet, in page pixels. It follows the cell span
 * of the current page and the print scale, so that centering on the page can be worked out by
 * {@link #update()}.
 */
public class PageMargins {
    private final Sheet sheet;

    private int startRow;
    private int startColumn;
    private int endRow = -1;
    private int endColumn = -1;
    private int lastColumnLimit = Integer.MAX_VALUE;
    private int lastRowLimit = Integer.MAX_VALUE;
    private float scale = 1f;

    private int left;
    private int top;
    private int printableWidth;
    private int printableHeight;

    public PageMargins(Sheet sheet) {
        this.sheet = sheet;
    }

    /** Sets the first column of the page (the print cursor calls it its anchor). */
    public void setRowAnchor(int column) {
        startColumn = column;
    }

    /** Sets the first row of the page. */
    public void setRowEnd(int row) {
        startRow = row;
    }

    public void setStartRow(int row) {
        startRow = row;
    }

    public void setStartColumn(int column) {
        startColumn = column;
    }

    /** Sets the last row and column of the page. */
    public void setEnd(int endRow, int endColumn) {
        this.endRow = endRow;
        this.endColumn = endColumn;
    }

    /** Limits the page span to the given last column and row. */
    public void setLimits(int lastColumn, int lastRow) {
        lastColumnLimit = lastColumn;
        lastRowLimit = lastRow;
    }

    /** The print scale (1 = 100 %). */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Works the margins out again from the sheet's print info: the printable size, and the left
     * and top offsets, moved to center the page's cells when centering is on.
     */
    public void update() {
        SheetPrintInfo info = sheet.getPrintInfo();
        java.awt.Dimension page = info.getPageSize();
        left = SheetPrintInfo.toPixels(info.getLeftMargin(), false);
        top = SheetPrintInfo.toPixels(info.getTopMargin(), true);
        printableWidth = page.width - left - SheetPrintInfo.toPixels(info.getRightMargin(), false);
        printableHeight = page.height - top - SheetPrintInfo.toPixels(info.getBottomMargin(), true);

        int lastColumn = Math.min(endColumn, lastColumnLimit);
        if (info.isHorizontallyCentered() && lastColumn >= startColumn) {
            int used = sheet.getColumnsWidth(startColumn, lastColumn + 1, scale);
            left += Math.max(0, (printableWidth - used) / 2);
        }
        int lastRow = Math.min(endRow, lastRowLimit);
        if (info.isVerticallyCentered() && lastRow >= startRow) {
            int used = sheet.getRowsHeight(startRow, lastRow + 1, scale);
            top += Math.max(0, (printableHeight - used) / 2);
        }
    }

    /** Same as {@link #update()}; the page setup dialog calls it after changing the margins. */
    public void recalculate() {
        update();
    }

    /** The left edge of the printed cells in page pixels. */
    public int getLeft() {
        return left;
    }

    /** The top edge of the printed cells in page pixels. */
    public int getTop() {
        return top;
    }

    public int getPrintableWidth() {
        return printableWidth;
    }

    public int getPrintableHeight() {
        return printableHeight;
    }
}
