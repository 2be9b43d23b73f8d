package com.tf.cvcalc.view.print;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.PageBreaks;
import com.tf.cvcalc.doc.Sheet;

/**
 * This class handles the dynamic page break detection while printing a sheet.
 */
public class PrintCellCursor {
    
    /**
     * rowAnchor and colCursor are advanced by column widths against the scaled page height; rowEnd
     * and colEnd by row heights against the scaled page width. The offsets hold the size used
     * before the last item taken.
     */
    private int rowAnchor, 
        
        colCursor, 
        
        rowEnd, 
        
        colEnd, 
        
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
        // These start values are replaced by fillCellRanges through setRowAnchor and setRowEnd
        // before the first advance.
        rowAnchor = owner.startRow;
        rowEnd = owner.startColumn;
    }
    
    /**
     * Sets the anchor and stores it to the given sheet's page settings.
     * @param row the anchor
     * @param sheet the sheet to store the anchor to
     */
    public final void setRowAnchor(int row, Sheet sheet) {
        rowAnchor = row;
        // The page margins of the sheet are updated together with the field, so both always hold
        // the same anchor.
        sheet.getPageMargins().setRowAnchor(row);
    }
    
    
    /**
     * Gets the anchor.
     * 
     * @return the anchor
     */
    public final int getRowAnchor() {
        return rowAnchor;
    }

    
    /**
     * Gets the position reached by the last advance from the anchor.
     * @return the cursor position
     */
    public final int getColCursor() {
        return colCursor;
    }

    public void setColCursor(int attr) {
    	this.colCursor = attr;
    }
    
    public void setColEnd(int colEnd){
        this.colEnd = colEnd;
    }
    
    /**
     * Sets the end and stores it to the given sheet's page settings.
     * @param lastRow the end
     * @param sheet the sheet to store the end to
     */
    public final void setRowEnd(int lastRow, Sheet sheet) {
        this.rowEnd = lastRow;
        sheet.getPageMargins().setRowEnd(lastRow);
    }
    
    public final int getRowEnd() {
        return rowEnd;
    }
    
    /**
     * Returns the position reached by the last advance from the end.
     * 
     * @return the end position
     */
    public final int getColEnd() {
        return colEnd;
    }
    /**
     * Advances from the end until the scaled page width is used up or a page
     * break is found, and stores the reached position in <code>colEnd</code>.
     * 
     * @param sheet the sheet
     * @return the size used before the last added item
     */
    public final int advanceColEnd(Sheet sheet) {
        int colWidth = 0;
        int width = 0;
        
        // colEnd is exclusive after the advance; fillCellRanges takes colEnd - 1 as the last index
        // on the page.
        colEnd = rowEnd;
        this.rowOffset = width;
        
        int scaledPgWidth = sheet.getPrintInfo().getScaledPageWidth() - titleExtent(sheet, false, rowEnd);
        short lastColumn = sheet.getLastRow();
        
        // The bound lets colEnd reach one past lastColumn, so an exclusive end can cover the final
        // item.
        while (width <= scaledPgWidth && colEnd <= lastColumn + 1) {
            this.rowOffset = width;
            colWidth = sheet.getRowHeights().getHeight(colEnd++);
            
            //check for split rows:
            if (SheetPrinter.isSplitRows(owner) && PageBreaks.isBreakBefore(sheet, (colEnd), false)) {
                // does not fit on the current page, step back
                if (colEnd != rowEnd + 1 && width + (int) (colWidth * SheetPrinter.getScales(owner)[sheetIndex] + 0.5) > scaledPgWidth) {
                    // A break before colEnd ends the page; the item is dropped only when adding it
                    // would exceed the scaled page width and it is not the page's only item.
                    this.colEnd--;
                }
                
                return rowOffset;
            } else {
                // The compound assignment truncates, so this rounds half up: height 15 at scale
                // 0.5 adds 8, height 13 at scale 0.5 adds 7.
                width += (colWidth * SheetPrinter.getScales(owner)[sheetIndex] + 0.5);
            }
        }
        
        // The overflowing item is given back unless it was the only one, so a page always advances
        // by at least one item even if that item is wider than the page.
        if (colEnd != rowEnd + 1) { // more than one item
            colEnd--;
        }
        
        return rowOffset;
    }
    /**
     * Advances from the anchor until the scaled page height is used up or a page
     * break is found, and stores the reached position in <code>colCursor</code>.
     * 
     * @param sheet the sheet
     * @return the size used before the last added item
     */
    public final int advanceColCursor(Sheet sheet) {
        int rowHeight = 0;
        int height = 0;
        
        colCursor = rowAnchor;
        colOffset = height;

        int scaledPgHeight = sheet.getPrintInfo().getScaledPageHeight() - titleExtent(sheet, true, rowAnchor);
        int lastRow = sheet.getLastColumn();
        
        while (height <= scaledPgHeight && colCursor <= lastRow + 1) {
            colOffset = height;
            rowHeight = sheet.getColumnWidth(colCursor);
            colCursor++;
            
            // check for split columns:
            if (SheetPrinter.isSplitColumns(owner) && PageBreaks.isBreakBefore(sheet, (colCursor), true)) {
                // does not fit on the current page, step back
                if (colCursor != rowAnchor + 1 && height + (int) (rowHeight * SheetPrinter.getScales(owner)[sheetIndex] + 0.5) > scaledPgHeight) {
                    // As in advanceColEnd, the item stays on the page when it fits below the
                    // scaled page height or is the page's only item.
                    colCursor--;
                }
                
                return colOffset;
            } else {
                height += (rowHeight * SheetPrinter.getScales(owner)[sheetIndex] + 0.5);
            }
        }
        
        // As in advanceColEnd, a column wider than the page stays on it alone; stepping back
        // there would leave the cursor at the anchor and the page loop would never end.
        if (colCursor != rowAnchor + 1) {
            colCursor--;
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
        // colCursor is computed before colEnd; fillCellRanges reads both after this call to form
        // the next page's range.
        advanceColCursor(sheet);
        advanceColEnd(sheet);
    }
    
    /**
     * Gets the size used by the last advance from the anchor.
     * @return the used size
     */
    public final int getColOffset() {
        return colOffset;

    }

    /**
     * Gets the size used by the last advance from the end.
     * @return the used size
     */
    public final int getRowOffset() {
        return rowOffset;
    }
    
}
