/*
 * Lays out and paints one printed page as four panes: 0 is the corner where title rows and title
 * columns meet, 1 the title rows over the page's columns, 2 the title columns beside the page's
 * rows, and 3 the page's own cells. layout must run before paint. It writes the span into the
 * sheet's page margins, sets each pane's first row and column and visibility, and places the panes
 * on the page. paint then asks each visible pane to draw itself in index order.
 */
package com.tf.cvcalc.view.print;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.format.BorderUtil;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.PageMargins;
import com.tf.cvcalc.doc.RowData;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetPrintInfo;
import com.tf.cvcalc.doc.util.CellValue;
import com.tf.cvcalc.view.CellRenderer;
import com.tf.cvcalc.view.PrintMetrics;
import com.tf.cvcalc.view.ViewportCache;

import java.awt.Graphics;

public class PrintLayoutManager implements PrintablePage  {
    
    /** print information.*/
    private PrintContext source;
    /** It should be initialized at constructor and have a fixed size.*/
    private PaneRenderer[] panes = new PaneRenderer[4];
    
    public PrintLayoutManager(PrintContext context, PrintMetrics metrics) {
        this.source = context;
        
        Sheet sheet = context.getSheet();
        
        // One ViewportCache is shared by every pane, so each setFirstRow or setFirstColumn call on
        // any pane moves this same viewport. layout sets panes[3] last, which leaves the viewport
        // at the span's start.
        ViewportCache viewport = new ViewportCache();
        viewport.setSheet(sheet);
        for(int i=0; i<panes.length; i++){
            // Each pane gets its own CellRenderer, while the sheet, metrics and viewport are
            // common to all of them.
            CellRenderer renderer = new CellRenderer(sheet, metrics);
            panes[i] = new PaneRenderer(context, renderer, viewport);
        }
    }

    /** 
     * It should take care of margin boundaries and the freeze portion 
     * 
     * @see com.tf.cvcalc.view.print.PrintablePage#layout(com.tf.cvcalc.doc.CellRange)
     */
    public void layout(CellRange span) {
        Sheet sheet = source.getSheet();
        SheetPrintInfo printInfo = sheet.getPrintInfo();
        
        PageMargins margins = sheet.getPageMargins();
        //Two range(row, column) is included into margin's span
        margins.setStartRow(span.getStartRow());
        margins.setStartColumn(span.getStartColumn());
        margins.setEnd(span.getEndRow(), span.getEndColumn());
        margins.update();
        
        CellRange titleRows = printInfo.getTitleRows();
        CellRange titleColumns = printInfo.getTitleColumns();
        
        // updateColumnPanes receives the title rows and updateRowPanes the title columns. Both set
        // the visibility of panes[0]; the corner pane shows only when both titles exist, since
        // only then are its first row and column both set.
        updateColumnPanes(span, titleRows);
        updateRowPanes(span, titleColumns);
        panes[0].setVisible(titleRows != null && titleColumns != null);
        
        // The sheet's percent zoom is combined with the context zoom; for example, 80 percent at a
        // context zoom of 1.5 gives 0.8 * 1.5 = 1.2.
        float sheetZoom = printInfo.getZoom() / 100.0f;
        double sourceZoom = source.getZoom();
        float currentZoom = (float) (sheetZoom * sourceZoom);
        
        // This width, the span's columns plus any extra from thick left borders in the span's last
        // column, becomes the width of panes 1 and 3.
        int rowTitleWidth = source.getSheet().getColumnsWidth(span.getStartColumn(), span.getEndColumn() + 1, currentZoom) 
        	+ this.computeRowTitleWidth(sheet, span.getStartRow(), span.getEndRow(), span.getEndColumn());
        // The span's row heights plus any extra from thick bottom borders in its last row give the
        // height of panes 2 and 3.
        int colTitleHeight = sheet.getRowsHeight(span.getStartRow(), span.getEndRow() + 1, currentZoom) 
        	+ this.computeColumnTitleHeight(sheet, span.getStartColumn(), span.getEndColumn(), span.getEndRow());
        
        // Margins are scaled by the context zoom only, not by the sheet's print zoom.
        int marginLeft = (int) (margins.getLeft() * sourceZoom);
        int marginTop = (int) (margins.getTop() * sourceZoom);
        
        // Both sizes are 0 unless the span starts past the titles, so titles get room only on
        // pages where they are repeated.
        int frozenColumnsWidth = computeFrozenColumnsWidth(sheet, titleColumns, span, currentZoom);
        int frozenRowsHeight = computeFrozenRowsHeight(sheet, titleRows, span, currentZoom);
        
        int paintWidth = computeExtent(false, margins, span, sheet, currentZoom) + frozenColumnsWidth;
        int paintHeight = computeExtent(true, margins, span, sheet, currentZoom) + frozenRowsHeight;
        
        // Content panes start right after the frozen titles; for example, a left margin of 50 and
        // title columns 120 wide put panes 1 and 3 at x 170.
        int paintRightX = marginLeft + frozenColumnsWidth;
        int paintBottomY = marginTop + frozenRowsHeight;
        
        // The title panes are exactly as large as the titles (computeExtent may return the
        // printable limit, which is larger than the page's cells).
        panes[0].setPaintBounds(marginLeft, marginTop, frozenColumnsWidth, frozenRowsHeight);
        
        panes[1].setPaintBounds(paintRightX, marginTop, rowTitleWidth, frozenRowsHeight);
        
        panes[2].setPaintBounds(marginLeft, paintBottomY, frozenColumnsWidth, colTitleHeight);
        
        panes[3].setPaintBounds(paintRightX, paintBottomY, rowTitleWidth, colTitleHeight);
        
        panes[3].setFirstRow(span.getStartRow());
        panes[3].setFirstColumn(span.getStartColumn());
    }
    
    /**
     * Returns the widest left border weight in the given rows of a column, or 0 if it is at most 1.
     */
    private int computeRowTitleWidth(Sheet sheet, int startRow, int endRow, int column) {
    	int maxWidth = 0;
        for (int r = startRow; r <= endRow; r++) {
        	AlignmentFormat cf = sheet.getFormat(sheet.getFormatIndex(r, column));
        	maxWidth = Math.max(BorderUtil.getLineWeight(cf.getLeftBorder()), maxWidth);
		}
        // Weights of 0 or 1 give 0, so thin lines add no room; for example, left border weights 1,
        // 3 and 2 give 3.
        return maxWidth > 1 ? maxWidth : 0;
    }
    
    private int computeColumnTitleHeight(Sheet sheet, int startColumn, int endColumn, int row) {
    	int maxHeight = 0;
        for (int c = startColumn; c <= endColumn; c++) {
        	AlignmentFormat cf = sheet.getFormat(sheet.getFormatIndex(row, c));
        	// The bottom border of the span's last row is measured with the same rule as the left
        	// borders above.
        	maxHeight = Math.max(BorderUtil.getLineWeight(cf.getBottomBorder()), maxHeight);
		}
        return maxHeight > 1 ? maxHeight : 0;
    }
    
    private void updateRowPanes(CellRange span, CellRange titleColumns) {
        // With title columns, panes 0 and 2 start at the first title column, and pane 2 follows
        // the page's rows from the span's start.
        if(titleColumns != null){
            panes[0].setVisible(true);
            panes[2].setVisible(true);
            
            panes[0].setFirstColumn(titleColumns.getStartColumn());
            panes[2].setFirstColumn(titleColumns.getStartColumn());
            
            panes[2].setFirstRow(span.getStartRow());
        }else{
            panes[0].setVisible(false);
            panes[2].setVisible(false);
        }
    }
    
    private void updateColumnPanes(CellRange span, CellRange titleRows) {
        // With title rows, panes 0 and 1 start at the first title row, and pane 1 follows the
        // page's columns from the span's start.
        if(titleRows != null){
            panes[0].setVisible(true);
            panes[1].setVisible(true);
            
            panes[0].setFirstRow(titleRows.getStartRow());
            panes[1].setFirstColumn(span.getStartColumn());
            
            panes[1].setFirstRow(titleRows.getStartRow());
        }else{
            panes[0].setVisible(false);
            panes[1].setVisible(false);
        }
    }
    
    /**
     * Sums sizes from the span's start through one past its end while the total stays within the
     * printable limit. last holds the sum before the latest addition, or the limit once the sum
     * overflows it.
     */
    private int computeExtent(boolean rowOriented, PageMargins margins, CellRange span, Sheet sheet, float zoom) {
        int limitExtent = rowOriented ? margins.getPrintableHeight() : margins.getPrintableWidth();
        int extent = 0;
        int start = rowOriented ? span.getStartRow() : span.getStartColumn();
        int end = rowOriented ? span.getEndRow() : span.getEndColumn();
        int last = 0;

        // Example with limit 100: sizes 40, 40 and 40 give 40, then 80, then 120 > 100, so 100 is
        // returned. With sizes 30, 30 and 30 and a span of two items, the sum ends at 90 and 60 is
        // returned, since the item past the end is never kept.
        for (int i = start; Math.floor(extent) <= limitExtent && i <= end + 1; i++) {
            last = extent;
            extent += rowOriented ? sheet.getRowHeight(i, zoom) :  (int)sheet.getColumnLayout().getWidth(i, zoom);
            if (extent > limitExtent) {
                last = limitExtent;
            }
        }
        
        return last;
    }
    
    private int computeFrozenRowsHeight(Sheet sheet, CellRange titleRows, CellRange span, float zoom) {
        // If the span itself contains the title rows they print in place, so no extra height is
        // reserved.
        if(titleRows != null && span.getStartRow() > titleRows.getEndRow()){
            return sheet.getRowsHeight(titleRows.getStartRow(), titleRows.getEndRow() + 1, zoom);
        }
        return 0;
    }
    
    private int computeFrozenColumnsWidth(Sheet sheet, CellRange titleColumns, CellRange span, float zoom) {
        if(titleColumns != null && span.getStartColumn() > titleColumns.getEndColumn()){
            return sheet.getColumnsWidth(titleColumns.getStartColumn(), titleColumns.getEndColumn() + 1, zoom);
        }
        return 0;
    }
    
    /**
     * Raises the given height to the columns width of the span when a row's cell in
     * the span's last column has empty text or is wrapped.
     */
    private int computeWrappedRowHeight(CellRange span, Sheet sheetInstance, float zoom, int computedRowHeight) {
        int r = span.getStartRow();
        int lastRow = span.getEndRow();
        for(; r <= lastRow; r++) {
            RowData rowData = sheetInstance.getRow(r);
            if(rowData == null)
                continue;
            
            CellValue cv = rowData.getCell(span.getEndColumn());
            String text = cv.getText(sheetInstance.getModel());
            
            if((text != null && text.equals("")) || cv.isWrapped()) {
                int resultRowHeight = sheetInstance.getColumnsWidth(span.getStartColumn() - 1, span.getEndColumn(), zoom);
                if(computedRowHeight < resultRowHeight) {
                    computedRowHeight = resultRowHeight;
                }
            }
        }
        
        return computedRowHeight;
    }
    
    /** The part of the page the laid-out cells cover, titles included. */
    java.awt.Rectangle getCellArea() {
        // Extends the content pane's bounds to the corner pane's top-left point. For example, pane
        // 3 at (170, 90) sized 400 x 300 and pane 0 at (50, 40) give (50, 40) sized 520 x 350.
        java.awt.Rectangle area = new java.awt.Rectangle(panes[3].getBounds());
        area.add(panes[0].getBounds().getLocation());
        return area;
    }

    /**
     * call painting job of pane paint delegation.
     */
    public void paint(Graphics g) {
        // Panes paint in index order, so the content pane 3 comes last. Each pane translates the
        // graphics to its own bounds and back, which lets them share one Graphics.
        for(int i=0; i<panes.length; i++){
            if(panes[i].isVisible()) {
                if(com.tf.common.debug.DebugOptions.enabled) {
                    if(i == 0) {
                        System.out.println("#Title corner painting.. " );
                    }else if(i == 1) {
                        System.out.println("#Paint Row title painting..");
                    }else if(i == 2) {
                        System.out.println("#Paint Col title painting..");
                    }else {
                        System.out.println("#Paint Content painting..");
                    }
                }
                panes[i].paint(g);
            }
        }
    }
}
