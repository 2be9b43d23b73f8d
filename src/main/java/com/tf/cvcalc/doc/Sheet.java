package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.doc.util.CellValue;
import com.tf.drawing.IShapeList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One sheet of a book: its cells (one {@link RowData} per used row), row heights and column
 * widths, hidden rows and columns, the selection, split or frozen panes, auto filter, print
 * settings and drawing layer. Sizes are pixels at 100 %.
 */
public class Sheet implements SheetLimits {

    /** {@link #getState()} of a hidden sheet: it is skipped when printing. */
    public static final int STATE_HIDDEN = 32;
    /** {@link #getContentType()} of a sheet with no cells. */
    public static final int CONTENT_EMPTY = 2;
    /** {@link #getContentType()} of a sheet with cells. */
    public static final int CONTENT_CELLS = 1;
    /** Splitter flags: no horizontal split (bit 0), no vertical split (bit 1). */
    public static final int NO_HORIZONTAL_SPLIT = 1;
    public static final int NO_VERTICAL_SPLIT = 2;

    private final SheetModel model;
    private final String name;
    private boolean hidden;
    private boolean selected;

    private final TreeMap<Integer, RowData> rows = new TreeMap<>();
    private final AxisLayout rowLayout = new AxisLayout(20);
    private final AxisLayout columnLayout = new AxisLayout(64);
    private final CellCursor cursor;
    private AutoFilter autoFilter;
    private final SheetPrintInfo printInfo = new SheetPrintInfo();
    private final PageMargins pageMargins = new PageMargins(this);
    private final Drawing drawing = new Drawing();
    private final SheetProtection protection = new SheetProtection();
    private final PaneInfo paneInfo = new PaneInfo(this);

    private int headRow;
    private int headColumn;
    private int splitRow;
    private int splitColumn;
    private int paneTopRow;
    private int paneLeftColumn;
    private int horizontalSplitPosition;
    private int verticalSplitPosition;
    private short splitterFlags = NO_HORIZONTAL_SPLIT | NO_VERTICAL_SPLIT;
    private boolean frozen;
    private boolean gridlinesVisible = true;
    private float zoom = 1f;

    public Sheet(SheetModel model, String name) {
        this.model = model;
        this.name = name;
        this.cursor = new CellCursor(-1);
    }

    public SheetModel getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    /** The index of this sheet in its book. */
    public int getSheetIndex() {
        return model.indexOf(this);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** The opposite of {@link #isHidden()}. */
    public boolean isVisible() {
        return !isHidden();
    }

    /** Whether the sheet is among the selected sheets of the book. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getState() {
        return hidden ? STATE_HIDDEN : 0;
    }

    public int getMaxRow() {
        return model.getMaxRow();
    }

    public int getMaxColumn() {
        return model.getMaxColumn();
    }

    // ---- cells ----

    public RowData getRow(int row) {
        return rows.get(row);
    }

    /** Stores a cell (null removes it). */
    public void setCell(int row, int column, CellValue cell) {
        RowData data = rows.get(row);
        if (data == null) {
            if (cell == null) {
                return;
            }
            data = new RowData();
            rows.put(row, data);
        }
        data.setCell(column, cell);
        if (data.getLastIndex() < 0) {
            rows.remove(row);
        }
    }

    /** Column first, like the print code calls it. */
    public CellValue getCellValue(int column, int row) {
        RowData data = rows.get(row);
        return data == null ? null : data.getCell(column);
    }

    /** The cell at (row, column), null when none is stored. */
    public CellValue getCell(int row, int column) {
        return getCellValue(column, row);
    }

    /** -1 when no cell is stored, else the value kind (0 for a cell with only a format). */
    public int getCellType(int column, int row) {
        CellValue c = getCellValue(column, row);
        return c == null ? -1 : c.getKind();
    }

    /** The text shown in the cell, "" when empty. */
    public String getCellText(int row, int column) {
        CellValue c = getCellValue(column, row);
        return c == null ? "" : c.getDisplayText();
    }

    /** Whether the cell holds a value (not only a format). */
    public boolean hasValue(int row, int column) {
        CellValue c = getCellValue(column, row);
        return c != null && !c.isEmpty();
    }

    /**
     * The characters to draw for a cell shown with the given horizontal alignment, null when
     * there is nothing to draw.
     */
    public char[] getDisplayText(CellValue cell, int horizontalAlignment) {
        if (cell == null || cell.getDisplayText().isEmpty()) {
            return null;
        }
        return cell.getDisplayText().toCharArray();
    }

    /** The cells of one column as a line indexed by row, null when the column has none. */
    public RowData getColumnData(int column) {
        RowData line = null;
        for (Map.Entry<Integer, RowData> e : rows.entrySet()) {
            CellValue c = e.getValue().getCell(column);
            if (c != null) {
                if (line == null) {
                    line = new RowData();
                }
                line.setCell(e.getKey(), c);
            }
        }
        return line;
    }

    /** A new iterator over the stored cells of the range (see {@link CellIterator#VALUES}). */
    public CellIterator createCellIterator(byte type, int firstRow, short firstColumn, int lastRow, short lastColumn) {
        CellIterator it = new CellIterator(this);
        it.reset(type, firstRow, firstColumn, lastRow, lastColumn);
        return it;
    }

    /** Points an iterator at another range. */
    public void resetCellIterator(CellIterator it, byte type, int firstRow, short firstColumn, int lastRow, short lastColumn) {
        it.reset(type, firstRow, firstColumn, lastRow, lastColumn);
    }

    /** The last row holding a cell, -1 when none. */
    public int getLastUsedRow() {
        return rows.isEmpty() ? -1 : rows.lastKey();
    }

    /** The first column holding a cell, -1 when none. */
    public int getFirstUsedColumn() {
        int first = -1;
        for (RowData r : rows.values()) {
            int f = r.getFirstIndex();
            if (f >= 0 && (first < 0 || f < first)) {
                first = f;
            }
        }
        return first;
    }

    /** The last column holding a cell, -1 when none. */
    public int getLastUsedColumn() {
        int last = -1;
        for (RowData r : rows.values()) {
            last = Math.max(last, r.getLastIndex());
        }
        return last;
    }

    /** Same as {@link #getLastUsedRow()}, capped to the short range as the print code reads it. */
    public short getLastRow() {
        return (short) Math.min(getLastUsedRow(), Short.MAX_VALUE);
    }

    /** Same as {@link #getLastUsedColumn()}. */
    public int getLastColumn() {
        return getLastUsedColumn();
    }

    /** The number of used columns. */
    public short getColumnCount() {
        return (short) (getLastUsedColumn() + 1);
    }

    public int getContentType() {
        return rows.isEmpty() ? CONTENT_EMPTY : CONTENT_CELLS;
    }

    /** Only an empty sheet may print an empty page. */
    public boolean isEmptyPrintAllowed() {
        return getContentType() == CONTENT_EMPTY;
    }

    // ---- formats ----

    /** The index of the cell's format in the book's format list (0 = default). */
    public int getFormatIndex(int row, int column) {
        CellValue c = getCellValue(column, row);
        return c == null ? 0 : c.getFormatIndex();
    }

    public AlignmentFormat getFormat(int formatIndex) {
        return model.getFormat(formatIndex);
    }

    public AlignmentFormat getCellFormat(int row, int column) {
        return getFormat(getFormatIndex(row, column));
    }

    /** Column first, like the print code calls it. */
    public AlignmentFormat getAlignmentFormat(int column, int row) {
        return getCellFormat(row, column);
    }

    // ---- sizes ----

    public AxisLayout getRowHeights() {
        return rowLayout;
    }

    public AxisLayout getColumnLayout() {
        return columnLayout;
    }

    public int getColumnWidth(int column) {
        return columnLayout.getSize(column);
    }

    public int getRowHeight(int row, float zoom) {
        return rowLayout.getSize(row, zoom);
    }

    /** The width of columns from (included) to end (excluded) at the zoom. */
    public int getColumnsWidth(int from, int end, float zoom) {
        return columnLayout.getTotal(from, end, zoom);
    }

    /** The width of columns from (included) to end (excluded) at the sheet's zoom. */
    public int getColumnsWidth(int from, int end) {
        return getColumnsWidth(from, end, zoom);
    }

    public int getRowsHeight(int from, int end, float zoom) {
        return rowLayout.getTotal(from, end, zoom);
    }

    public int getRowsHeight(int from, int end) {
        return getRowsHeight(from, end, zoom);
    }

    /** The width of columns first to last, both included, at the zoom. */
    public int getWidth(int firstColumn, int lastColumn, float zoom) {
        return getColumnsWidth(firstColumn, lastColumn + 1, zoom);
    }

    /** The last column stacked text of the cell reaches: stacked text stays in its column. */
    public int getStackedExtent(int column, int row) {
        return column;
    }

    public boolean isRowHidden(int row) {
        return rowLayout.isHidden(row);
    }

    public boolean isColumnHidden(int column) {
        return columnLayout.isHidden(column);
    }

    /** How many rows from the row fit completely into the height (in pixels at the sheet zoom). */
    public int getVisibleRowCount(int row, int height) {
        return countFitting(rowLayout, row, height, getMaxRow(), true);
    }

    public int getVisibleColumnCount(int column, int width) {
        return countFitting(columnLayout, column, width, getMaxColumn(), true);
    }

    /** The last row from the row that still shows at least partly within the height. */
    public int getLastValidRow(int row, int height) {
        return row + countFitting(rowLayout, row, height, getMaxRow(), false) - 1;
    }

    public int getLastValidColumn(int column, int width) {
        return column + countFitting(columnLayout, column, width, getMaxColumn(), false) - 1;
    }

    private int countFitting(AxisLayout axis, int from, int extent, int max, boolean whole) {
        int used = 0;
        int i = from;
        while (i <= max) {
            int size = axis.getSize(i, zoom);
            if (whole ? used + size > extent : used >= extent) {
                break;
            }
            used += size;
            i++;
        }
        return i - from;
    }

    public float getZoom() {
        return zoom;
    }

    /** 1 = 100 %. */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    // ---- selection ----

    public CellCursor getCellCursor() {
        cursor.setSheetIndex(getSheetIndex());
        return cursor;
    }

    /** Same as {@link #getCellCursor()}. */
    public CellCursor getSelection() {
        return getCellCursor();
    }

    /** Makes the cells, not drawing objects, the selection before ranges are added to it. */
    public void prepareSelection() {
        cursor.setObjectSelected(false);
    }

    /** The row a search starts after: the active cell's. */
    public int getStartRow() {
        return cursor.getActiveRow();
    }

    public int getStartColumn() {
        return cursor.getActiveColumn();
    }

    /**
     * Finds the next cell whose shown text matches, after (startRow, startColumn) and wrapping
     * around, and makes it the selection.
     *
     * @param byRows search along rows (else along columns)
     * @param direction 1 forward, any other value backward
     * @return whether a cell was found
     */
    public boolean find(boolean byRows, byte direction, boolean matchCase, boolean entireCell, String text,
            int startRow, int startColumn) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        String needle = matchCase ? text : text.toLowerCase();
        List<int[]> hits = new ArrayList<>();
        for (Map.Entry<Integer, RowData> e : rows.entrySet()) {
            RowData data = e.getValue();
            for (int c = 0; c <= data.getLastIndex(); c++) {
                CellValue v = data.getCell(c);
                if (v == null || isRowHidden(e.getKey()) || isColumnHidden(c)) {
                    continue;
                }
                String s = matchCase ? v.getDisplayText() : v.getDisplayText().toLowerCase();
                if (entireCell ? s.equals(needle) : s.contains(needle)) {
                    hits.add(new int[] {e.getKey(), c});
                }
            }
        }
        if (hits.isEmpty()) {
            return false;
        }
        int major = byRows ? 0 : 1;
        hits.sort((a, b) -> a[major] != b[major] ? Integer.compare(a[major], b[major]) : Integer.compare(a[1 - major], b[1 - major]));
        int[] start = {startRow, startColumn};
        int[] found = null;
        boolean forward = direction == 1;
        for (int k = 0; k < hits.size(); k++) {
            int[] h = hits.get(forward ? k : hits.size() - 1 - k);
            int cmp = h[major] != start[major] ? Integer.compare(h[major], start[major]) : Integer.compare(h[1 - major], start[1 - major]);
            if (forward ? cmp > 0 : cmp < 0) {
                found = h;
                break;
            }
        }
        if (found == null) {
            found = hits.get(forward ? 0 : hits.size() - 1);
        }
        cursor.selectCell(found[0], found[1]);
        return true;
    }

    /**
     * The block of filled cells around a cell: the smallest range holding the cell whose
     * neighbouring rows and columns are empty.
     */
    public CellRange getCurrentRegion(int row, int column) {
        int r1 = row, c1 = column, r2 = row, c2 = column;
        boolean grown = true;
        while (grown) {
            grown = false;
            if (r1 > 0 && hasValueIn(r1 - 1, r1 - 1, Math.max(0, c1 - 1), c2 + 1)) {
                r1--;
                grown = true;
            }
            if (r2 < getMaxRow() && hasValueIn(r2 + 1, r2 + 1, Math.max(0, c1 - 1), c2 + 1)) {
                r2++;
                grown = true;
            }
            if (c1 > 0 && hasValueIn(Math.max(0, r1 - 1), r2 + 1, c1 - 1, c1 - 1)) {
                c1--;
                grown = true;
            }
            if (c2 < getMaxColumn() && hasValueIn(Math.max(0, r1 - 1), r2 + 1, c2 + 1, c2 + 1)) {
                c2++;
                grown = true;
            }
        }
        return new CellRange(c1, r1, c2, r2);
    }

    /** Whether any cell of the range holds a value. */
    public boolean hasValueIn(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        for (RowData data : rows.subMap(firstRow, true, lastRow, true).values()) {
            for (int c = firstColumn; c <= Math.min(lastColumn, data.getLastIndex()); c++) {
                CellValue v = data.getCell(c);
                if (v != null && !v.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- panes ----

    /** The first row of the top-left pane (the scroll position when there is no split). */
    public int getHeadRow() {
        return headRow;
    }

    public void setHeadRow(int headRow) {
        this.headRow = headRow;
    }

    public int getHeadColumn() {
        return headColumn;
    }

    public void setHeadColumn(int headColumn) {
        this.headColumn = headColumn;
    }

    /** The first row of the lower panes, 0 when there is no horizontal split. */
    public int getSplitRow() {
        return splitRow;
    }

    public void setSplitRow(int splitRow) {
        this.splitRow = splitRow;
    }

    public int getSplitColumn() {
        return splitColumn;
    }

    public void setSplitColumn(int splitColumn) {
        this.splitColumn = splitColumn;
    }

    /** The first row shown in the scrolling (lower) pane. */
    public int getPaneTopRow() {
        return paneTopRow;
    }

    public void setPaneTopRow(int paneTopRow) {
        this.paneTopRow = paneTopRow;
    }

    public int getPaneLeftColumn() {
        return paneLeftColumn;
    }

    public void setPaneLeftColumn(int paneLeftColumn) {
        this.paneLeftColumn = paneLeftColumn;
    }

    /** The distance of the vertical splitter from the left, in pixels (0 = none). */
    public void setHorizontalSplitPosition(int position) {
        this.horizontalSplitPosition = position;
    }

    public void setVerticalSplitPosition(int position) {
        this.verticalSplitPosition = position;
    }

    public void setSplitterFlags(short flags) {
        this.splitterFlags = flags;
    }

    /** The splitter flags for splits whose positions are (or are not) zero. */
    public static int computeSplitterFlags(boolean horizontalZero, boolean verticalZero) {
        return (horizontalZero ? NO_HORIZONTAL_SPLIT : 0) | (verticalZero ? NO_VERTICAL_SPLIT : 0);
    }

    /** Whether the window is split (frozen panes do not count). */
    public boolean isSplit() {
        return !frozen && (splitterFlags & (NO_HORIZONTAL_SPLIT | NO_VERTICAL_SPLIT)) != (NO_HORIZONTAL_SPLIT | NO_VERTICAL_SPLIT);
    }

    public boolean isFrozen() {
        return frozen;
    }

    /**
     * Freezes the panes at the split row and column, or releases them: the split is then
     * removed, and the head row and column keep the upper-left pane's position.
     */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
        if (!frozen) {
            splitRow = 0;
            splitColumn = 0;
            horizontalSplitPosition = 0;
            verticalSplitPosition = 0;
            splitterFlags = NO_HORIZONTAL_SPLIT | NO_VERTICAL_SPLIT;
        }
    }

    /** Freezes the rows above and the columns left of (row, column). */
    public void freezeAt(int row, int column) {
        splitRow = row;
        splitColumn = column;
        paneTopRow = row;
        paneLeftColumn = column;
        frozen = row > 0 || column > 0;
    }

    public PaneInfo getPaneInfo() {
        return paneInfo;
    }

    /** False in page-break preview, which this viewer does not offer: always the normal view. */
    public boolean isNormalView() {
        return true;
    }

    /** Whether the grid lines between cells are shown on screen. */
    public boolean isGridlinesVisible() {
        return gridlinesVisible;
    }

    public void setGridlinesVisible(boolean visible) {
        this.gridlinesVisible = visible;
    }

    // ---- filter, print, drawing, protection ----

    public AutoFilter getAutoFilter() {
        return autoFilter;
    }

    public void setAutoFilter(AutoFilter autoFilter) {
        this.autoFilter = autoFilter;
    }

    public SheetPrintInfo getPrintInfo() {
        return printInfo;
    }

    public PageMargins getPageMargins() {
        return pageMargins;
    }

    public boolean hasPrintService() {
        return printInfo.getPrintService() != null;
    }

    /** Drops an empty print area, so that the used range prints. */
    public void initPrintRange() {
        CellRangeList area = printInfo.getPrintArea();
        if (area != null && area.getCount() == 0) {
            printInfo.setPrintArea(null);
        }
    }

    /** The print area, null when the used range prints. */
    public CellRangeList getPrintArea() {
        return printInfo.getPrintArea();
    }

    public Drawing getDrawing() {
        return drawing;
    }

    /** Same as {@link #getDrawing()}: looks up the anchor of a shape. */
    public Drawing getShapeRegistry() {
        return getDrawing();
    }

    public IShapeList getShapeList() {
        return drawing.getShapes();
    }

    public IShapeList getSelectedShapes() {
        return (IShapeList) drawing.getShapes().getSelection();
    }

    public SheetProtection getProtection() {
        return protection;
    }
}
