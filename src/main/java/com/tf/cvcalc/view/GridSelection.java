package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.action.AddSelectionAction;

/**
 * The {@link SelectionManipulator} of a {@link BookView}: keyboard and mouse selection on the
 * shown sheet's cell cursor. Moves skip hidden rows and columns and keep the active cell in
 * view. An extension keeps the active cell and moves the opposite corner of the active range.
 */
public class GridSelection implements SelectionManipulator {

    private final BookView view;
    /** The active cell the current extension started from. */
    private int anchorRow = -1;
    private int anchorColumn = -1;
    /** The moving corner of the active range. */
    private int endRow;
    private int endColumn;

    GridSelection(BookView view) {
        this.view = view;
    }

    private Sheet sheet() {
        return view.getSheet();
    }

    private CellCursor cursor() {
        return sheet().getCellCursor();
    }

    /** The selection of the shown sheet. */
    public CellCursor getCursor() {
        return cursor();
    }

    /** Starts from the active cell unless an extension from it is under way. */
    private void syncAnchor() {
        CellCursor c = cursor();
        if (c.getActiveRow() != anchorRow || c.getActiveColumn() != anchorColumn) {
            anchorRow = c.getActiveRow();
            anchorColumn = c.getActiveColumn();
            endRow = anchorRow;
            endColumn = anchorColumn;
        }
    }

    /** The next shown row from row in the direction step (+1/-1), or row at the sheet's edge. */
    private int nextRow(int row, int step) {
        Sheet s = sheet();
        int r = row + step;
        while (r >= 0 && r <= s.getMaxRow() && s.getRowHeight(r, 1f) <= 0) {
            r += step;
        }
        return r < 0 || r > s.getMaxRow() ? row : r;
    }

    private int nextColumn(int column, int step) {
        Sheet s = sheet();
        int c = column + step;
        while (c >= 0 && c <= s.getMaxColumn() && s.getColumnsWidth(c, c + 1, 1f) <= 0) {
            c += step;
        }
        return c < 0 || c > s.getMaxColumn() ? column : c;
    }

    /** Makes the given cell the only selected one; ends any extension under way. */
    void moveTo(int row, int column) {
        if (sheet() == null) {
            return;
        }
        anchorRow = endRow = row;
        anchorColumn = endColumn = column;
        CellCursor old = view.beginSelectionChange();
        cursor().select(new CellRange(column, row, column, row), row, column);
        view.getCanvas().ensureVisible(row, column);
        view.fireSelectionChanged(old, cursor());
    }

    /** Sets the active range to span the active cell and the given corner. */
    void extendTo(int row, int column) {
        if (sheet() == null) {
            return;
        }
        syncAnchor();
        CellCursor old = view.beginSelectionChange();
        endRow = row;
        endColumn = column;
        CellCursor c = cursor();
        c.setRange(c.getActiveRangeIndex(), new CellRange(Math.min(anchorColumn, column), Math.min(anchorRow, row),
                Math.max(anchorColumn, column), Math.max(anchorRow, row)));
        view.getCanvas().ensureVisible(row, column);
        view.fireSelectionChanged(old, c);
    }

    private void move(int rowStep, int columnStep) {
        if (sheet() == null) {
            return;
        }
        CellCursor c = cursor();
        moveTo(nextRow(c.getActiveRow(), rowStep), nextColumn(c.getActiveColumn(), columnStep));
    }

    private void extend(int rowStep, int columnStep) {
        if (sheet() == null) {
            return;
        }
        syncAnchor();
        extendTo(nextRow(endRow, rowStep), nextColumn(endColumn, columnStep));
    }

    /** A mouse press on a cell: select it, extend to it (Shift) or add it as a range (Ctrl). */
    void press(int row, int column, boolean add, boolean extend) {
        if (extend) {
            extendTo(row, column);
        } else if (add) {
            AddSelectionAction.INSTANCE.start(sheet(), cursor(), new CellRange(column, row, column, row));
            syncAnchor();
        } else {
            moveTo(row, column);
        }
    }

    /** A mouse drag over a cell: the active range spans from the pressed cell to it. */
    void dragTo(int row, int column) {
        if (row != endRow || column != endColumn) {
            extendTo(row, column);
        }
    }

    /** Selects whole columns (or rows) at k: alone, extended from the active one, or added. */
    void selectLines(int k, boolean columns, boolean extend, boolean add) {
        Sheet s = sheet();
        CellCursor c = cursor();
        int from = extend ? (columns ? c.getActiveColumn() : c.getActiveRow()) : k;
        int lo = Math.min(from, k);
        int hi = Math.max(from, k);
        CellRange range = columns ? new CellRange(lo, 0, hi, s.getMaxRow()) : new CellRange(0, lo, s.getMaxColumn(), hi);
        if (add) {
            AddSelectionAction.INSTANCE.start(s, c, range);
            return;
        }
        CellCursor old = view.beginSelectionChange();
        if (extend) {
            c.setRange(c.getActiveRangeIndex(), range);
        } else {
            c.select(range, columns ? range.getFirstRow() : k, columns ? k : range.getFirstColumn());
        }
        view.fireSelectionChanged(old, c);
    }

    public void cancelSelection() {
        if (sheet() == null) {
            return;
        }
        CellCursor c = cursor();
        CellCursor old = view.beginSelectionChange();
        c.select(c.getRange(c.getActiveRangeIndex()), c.getActiveRow(), c.getActiveColumn());
        view.fireSelectionChanged(old, c);
    }

    public void clearSelection() {
        if (sheet() != null) {
            moveTo(cursor().getActiveRow(), cursor().getActiveColumn());
        }
    }

    public void moveDown() {
        move(1, 0);
    }

    public void moveUp() {
        move(-1, 0);
    }

    public void moveLeft() {
        move(0, -1);
    }

    public void moveRight() {
        move(0, 1);
    }

    public void extendDown() {
        extend(1, 0);
    }

    public void extendUp() {
        extend(-1, 0);
    }

    public void extendLeft() {
        extend(0, -1);
    }

    public void extendRight() {
        extend(0, 1);
    }

    /** The first cell, or the first cell below and right of frozen panes. */
    public void moveToFirstCell() {
        Sheet s = sheet();
        if (s != null) {
            moveTo(s.isFrozen() ? s.getSplitRow() : 0, s.isFrozen() ? s.getSplitColumn() : 0);
        }
    }

    public void moveToLastCell() {
        Sheet s = sheet();
        if (s != null) {
            moveTo(Math.max(0, s.getLastRow()), Math.max(0, s.getLastColumn()));
        }
    }

    public void moveToRowStart() {
        if (sheet() != null) {
            moveTo(cursor().getActiveRow(), 0);
        }
    }

    public void pageDown() {
        pageDown(view.getCanvas().getVisibleRowCount());
    }

    /** Moves the active cell and the view the given number of rows down. */
    public void pageDown(int rows) {
        page(rows);
    }

    public void pageUp(int rows) {
        page(-rows);
    }

    public void pageUp(ViewportState state) {
        pageUp(state.getVisibleRowCount());
    }

    private void page(int rows) {
        Sheet s = sheet();
        if (s == null) {
            return;
        }
        SheetCanvas canvas = view.getCanvas();
        int row = Math.max(0, Math.min(cursor().getActiveRow() + rows, s.getMaxRow()));
        canvas.setTopRow(canvas.getTopRow() + rows);
        moveTo(row, cursor().getActiveColumn());
    }
}
