package com.tf.cvcalc.view.print;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.PageBreaks;
import com.tf.cvcalc.doc.Sheet;

/**
 * This class handles the dynamic page break detection while printing a sheet.
 */
public class PrintCellCursor {
    
    /**
     * startColumn and endColumn are advanced by column widths against the printable width across
     * the page (SheetPrintInfo.getScaledPageHeight); startRow and endRow by row heights against the
     * printable height down the page (getScaledPageWidth). The offsets hold the size used before
     * the last item taken.
     */
    private int startColumn, 
        
        endColumn, 
        
        startRow, 
        
        endRow, 
        
        rowOffset, 
        
        colOffset,
        
        /** The index of the sheet being printed. */
        sheetIndex;

	final SheetPrinter owner;
    
    /**
     * Construct a CellCursor for printing.
     * 
     * @param sheetPrinter the printer owning this cursor
     * @param sheetIndex the sheet index to participate with
     */
    public PrintCellCursor(SheetPrinter sheetPrinter, int sheetIndex) {
		owner = sheetPrinter;
        this.sheetIndex = sheetIndex;
        // These start values are replaced by fillCellRanges through setStartColumn and setStartRow
        // before the first advance.
        startColumn = owner.startColumn;
        startRow = owner.startRow;
    }
    
    /**
     * Sets the first column of the page and stores it to the given sheet's page settings.
     * @param column the first column
     * @param sheet the sheet to store the column to
     */
    public final void setStartColumn(int column, Sheet sheet) {
        startColumn = column;
        // The page margins of the sheet are updated together with the field, so both always hold
        // the same first column.
        sheet.getPageMargins().setRowAnchor(column);
    }
    
    
    /**
     * Gets the first column of the page.
     * 
     * @return the first column
     */
    public final int getStartColumn() {
        return startColumn;
    }

    
    /**
     * Gets the column reached by the last advance from the first column.
     * @return the column reached
     */
    public final int getEndColumn() {
        return endColumn;
    }

    public void setEndColumn(int endColumn) {
    	this.endColumn = endColumn;
    }
    
    public void setEndRow(int endRow){
        this.endRow = endRow;
    }
    
    /**
     * Sets the first row of the page and stores it to the given sheet's page settings.
     * @param row the first row
     * @param sheet the sheet to store the row to
     */
    public final void setStartRow(int row, Sheet sheet) {
        this.startRow = row;
        sheet.getPageMargins().setRowEnd(row);
    }
    
    public final int getStartRow() {
        return startRow;
    }
    
    /**
     * Returns the row reached by the last advance from the first row.
     * 
     * @return the row reached
     */
    public final int getEndRow() {
        return endRow;
    }
    /**
     * Advances from the first row until the printable height is used up or a page
     * break is found, and stores the reached position in <code>endRow</code>.
     * 
     * @param sheet the sheet
     * @return the size used before the last added item
     */
    public final int advanceRows(Sheet sheet) {
        int rowHeight = 0;
        int height = 0;
        
        // endRow is exclusive after the advance; fillCellRanges takes endRow - 1 as the last index
        // on the page.
        endRow = startRow;
        this.rowOffset = height;
        
        int printableHeight = sheet.getPrintInfo().getScaledPageWidth() - titleExtent(sheet, false, startRow);
        short lastRow = sheet.getLastRow();
        
        // The bound lets endRow reach one past lastRow, so an exclusive end can cover the final
        // item.
        while (height <= printableHeight && endRow <= lastRow + 1) {
            this.rowOffset = height;
            rowHeight = sheet.getRowHeights().getHeight(endRow++);
            
            //check for split rows:
            if (SheetPrinter.isSplitRows(owner) && PageBreaks.isBreakBefore(sheet, (endRow), false)) {
                // does not fit on the current page, step back
                if (endRow != startRow + 1 && height + (int) (rowHeight * SheetPrinter.getScales(owner)[sheetIndex] + 0.5) > printableHeight) {
                    // A break before endRow ends the page; the item is dropped only when adding it
                    // would exceed the printable height and it is not the page's only item.
                    this.endRow--;
                }
                
                return rowOffset;
            } else {
                // The compound assignment truncates, so this rounds half up: height 15 at scale
                // 0.5 adds 8, height 13 at scale 0.5 adds 7.
                height += (rowHeight * SheetPrinter.getScales(owner)[sheetIndex] + 0.5);
            }
        }
        
        // The overflowing item is given back unless it was the only one, so a page always advances
        // by at least one item even if that item is taller than the page.
        if (endRow != startRow + 1) { // more than one item
            endRow--;
        }
        
        return rowOffset;
    }
    /**
     * Advances from the first column until the printable width is used up or a page
     * break is found, and stores the reached position in <code>endColumn</code>.
     * 
     * @param sheet the sheet
     * @return the size used before the last added item
     */
    public final int advanceColumns(Sheet sheet) {
        int columnWidth = 0;
        int width = 0;
        
        endColumn = startColumn;
        colOffset = width;

        int printableWidth = sheet.getPrintInfo().getScaledPageHeight() - titleExtent(sheet, true, startColumn);
        int lastColumn = sheet.getLastColumn();
        
        while (width <= printableWidth && endColumn <= lastColumn + 1) {
            colOffset = width;
            columnWidth = sheet.getColumnWidth(endColumn);
            endColumn++;
            
            // check for split columns:
            if (SheetPrinter.isSplitColumns(owner) && PageBreaks.isBreakBefore(sheet, (endColumn), true)) {
                // does not fit on the current page, step back
                if (endColumn != startColumn + 1 && width + (int) (columnWidth * SheetPrinter.getScales(owner)[sheetIndex] + 0.5) > printableWidth) {
                    // As in advanceRows, the item stays on the page when it fits within the
                    // printable width or is the page's only item.
                    endColumn--;
                }
                
                return colOffset;
            } else {
                width += (columnWidth * SheetPrinter.getScales(owner)[sheetIndex] + 0.5);
            }
        }
        
        // As in advanceRows, a column wider than the page stays on it alone; stepping back
        // there would leave the end at the first column and the page loop would never end.
        if (endColumn != startColumn + 1) {
            endColumn--;
        }
        return colOffset;
    }
    
    

    
    /**
     * The scaled size of the title columns (or rows) repeated on a page that starts after them
     * at start, as PrintLayoutManager places them; 0 when none repeat there.
     */
    private int titleExtent(Sheet sheet, boolean columns, int start) {
        CellRange t = columns ? sheet.getPrintInfo().getTitleColumns() : sheet.getPrintInfo().getTitleRows();
        float scale = (float) SheetPrinter.getScales(owner)[sheetIndex];
        if (t == null || start <= (columns ? t.getEndColumn() : t.getEndRow())) {
            return 0;
        }
        return columns ? sheet.getColumnsWidth(t.getStartColumn(), t.getEndColumn() + 1, scale)
                : sheet.getRowsHeight(t.getStartRow(), t.getEndRow() + 1, scale);
    }

    /**
     * Computes the extent of the next page.
     * 
     * @param sheet the sheet
     */
    public final void advance(Sheet sheet) {
        // endColumn is computed before endRow; fillCellRanges reads both after this call to form
        // the next page's range.
        advanceColumns(sheet);
        advanceRows(sheet);
    }
    
    /**
     * Gets the size used by the last advance from the first column.
     * @return the used size
     */
    public final int getColOffset() {
        return colOffset;

    }

    /**
     * Gets the size used by the last advance from the first row.
     * @return the used size
     */
    public final int getRowOffset() {
        return rowOffset;
    }
    
}
