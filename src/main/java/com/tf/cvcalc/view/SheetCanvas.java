package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ui.AutoFilterComboBox;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The cell area of a {@link BookView}: the shown sheet in one, two or four panes (split or
 * frozen), its selection and active cell. The bottom-right pane scrolls; its position is kept
 * in the sheet (head row/column when unsplit, pane top row/left column when split).
 */
public class SheetCanvas extends JComponent implements ViewportState {

    /** Thickness of the bar between split panes. */
    static final int SPLITTER_SIZE = 4;

    private static final Color ACTIVE_CELL = new Color(33, 115, 70);

    private final BookView view;
    private final CellRenderer renderer;
    private int pageIndex;

    SheetCanvas(BookView view) {
        this.view = view;
        this.renderer = new CellRenderer(null, view.getMetrics());
        setBackground(Color.WHITE);
        setOpaque(true);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                view.requestFocusInWindow();
                int[] cell = cellAt(e.getPoint());
                if (cell != null) {
                    view.getManipulator().press(cell[0], cell[1], e.isControlDown(), e.isShiftDown());
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                Point p = e.getPoint();
                // Dragging past the bottom or right edge scrolls one row or column at a time.
                if (p.y >= getHeight()) {
                    setTopRow(getTopRow() + 1);
                }
                if (p.x >= getWidth()) {
                    setLeftColumn(getLeftColumn() + 1);
                }
                p.x = Math.max(0, Math.min(p.x, getWidth() - 1));
                p.y = Math.max(0, Math.min(p.y, getHeight() - 1));
                int[] cell = cellAt(p);
                if (cell != null) {
                    view.getManipulator().dragTo(cell[0], cell[1]);
                }
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                setTopRow(getTopRow() + 3 * e.getWheelRotation());
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
    }

    BookView getView() {
        return view;
    }

    /** The shown sheet, or null before a book is applied. */
    public Sheet getSheet() {
        return view.getSheet();
    }

    float getZoom() {
        return getSheet().getZoom();
    }

    /**
     * The first row of the scrolling pane when the rows are split or frozen, else 0. A split at
     * or above the head row leaves no upper pane, so it does not count.
     */
    int getMinRow() {
        Sheet s = getSheet();
        return s == null || s.getSplitRow() <= s.getHeadRow() ? 0 : s.getSplitRow();
    }

    int getMinColumn() {
        Sheet s = getSheet();
        return s == null || s.getSplitColumn() <= s.getHeadColumn() ? 0 : s.getSplitColumn();
    }

    public int getTopRow() {
        Sheet s = getSheet();
        return s == null ? 0 : getMinRow() > 0 ? s.getPaneTopRow() : s.getHeadRow();
    }

    public void setTopRow(int row) {
        Sheet s = getSheet();
        if (s == null) {
            return;
        }
        row = Math.max(getMinRow(), Math.min(row, s.getMaxRow()));
        if (getMinRow() > 0) {
            s.setPaneTopRow(row);
        } else {
            s.setHeadRow(row);
        }
        view.viewportChanged();
    }

    public int getLeftColumn() {
        Sheet s = getSheet();
        return s == null ? 0 : getMinColumn() > 0 ? s.getPaneLeftColumn() : s.getHeadColumn();
    }

    public void setLeftColumn(int column) {
        Sheet s = getSheet();
        if (s == null) {
            return;
        }
        column = Math.max(getMinColumn(), Math.min(column, s.getMaxColumn()));
        if (getMinColumn() > 0) {
            s.setPaneLeftColumn(column);
        } else {
            s.setHeadColumn(column);
        }
        view.viewportChanged();
    }

    public void scrollToRow(int row) {
        setTopRow(row);
    }

    public int getBottomRow() {
        return lastFitting(getTopRow(), scrollingPane().bounds.height, false);
    }

    public int getRightColumn() {
        return lastFitting(getLeftColumn(), scrollingPane().bounds.width, true);
    }

    public int getVisibleRowCount() {
        return Math.max(1, getBottomRow() - getTopRow() + 1);
    }

    public int getVisibleColumnCount() {
        return Math.max(1, getRightColumn() - getLeftColumn() + 1);
    }

    /** The last row (column) that shows completely in the given size from first; first at least. */
    private int lastFitting(int first, int size, boolean columns) {
        Sheet s = getSheet();
        int max = columns ? s.getMaxColumn() : s.getMaxRow();
        int k = first;
        int pos = 0;
        while (k <= max) {
            pos += columns ? s.getColumnsWidth(k, k + 1, getZoom()) : s.getRowHeight(k, getZoom());
            if (pos > size) {
                break;
            }
            k++;
        }
        return Math.max(first, k - 1);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int index) {
        int old = pageIndex;
        pageIndex = Math.max(0, index);
        firePropertyChange("pageIndex", old, pageIndex);
    }

    /** Scrolls so that the target cell shows. */
    public void scrollTo(ScrollTarget target) {
        ensureVisible(target.getRow(), target.getColumn());
    }

    /** Scrolls the least needed so that the cell shows in a scrolling pane. */
    public void ensureVisible(int row, int column) {
        if (row >= getMinRow()) {
            if (row < getTopRow()) {
                setTopRow(row);
            } else if (row > getBottomRow()) {
                int h = scrollingPane().bounds.height;
                int top = row;
                while (top > getMinRow() && getSheet().getRowsHeight(top - 1, row + 1, getZoom()) <= h) {
                    top--;
                }
                setTopRow(top);
            }
        }
        if (column >= getMinColumn()) {
            if (column < getLeftColumn()) {
                setLeftColumn(column);
            } else if (column > getRightColumn()) {
                int w = scrollingPane().bounds.width;
                int left = column;
                while (left > getMinColumn() && getSheet().getColumnsWidth(left - 1, column + 1, getZoom()) <= w) {
                    left--;
                }
                setLeftColumn(left);
            }
        }
    }

    /** One pane: the cells it starts at, its zoom and its place in the canvas. */
    static final class Pane {
        final ViewportCache cache = new ViewportCache();
        final Rectangle bounds = new Rectangle();
    }

    /**
     * The panes of the shown sheet, top-left first; the last one scrolls. Split panes are kept
     * apart by the splitter size, frozen ones touch.
     */
    List<Pane> getPanes() {
        Sheet s = getSheet();
        List<Pane> panes = new ArrayList<>(4);
        int splitRow = getMinRow();
        int splitColumn = getMinColumn();
        int gap = s.isFrozen() ? 0 : SPLITTER_SIZE;
        int top = splitRow > 0 ? s.getRowsHeight(s.getHeadRow(), splitRow, getZoom()) : 0;
        int left = splitColumn > 0 ? s.getColumnsWidth(s.getHeadColumn(), splitColumn, getZoom()) : 0;
        int[][] rowBands = splitRow > 0
                ? new int[][] {{s.getHeadRow(), 0, top}, {getTopRow(), top + gap, getHeight() - top - gap}}
                : new int[][] {{getTopRow(), 0, getHeight()}};
        int[][] columnBands = splitColumn > 0
                ? new int[][] {{s.getHeadColumn(), 0, left}, {getLeftColumn(), left + gap, getWidth() - left - gap}}
                : new int[][] {{getLeftColumn(), 0, getWidth()}};
        for (int[] rb : rowBands) {
            for (int[] cb : columnBands) {
                Pane p = new Pane();
                p.cache.setSheet(s);
                p.cache.setFirstRow(rb[0]);
                p.cache.setFirstColumn(cb[0]);
                p.cache.setZoomPercent(Math.round(getZoom() * 100));
                p.bounds.setBounds(cb[1], rb[1], Math.max(0, cb[2]), Math.max(0, rb[2]));
                panes.add(p);
            }
        }
        return panes;
    }

    /** The auto filter whose drop-downs are shown, and the zoom they were made for. */
    private AutoFilter shownFilter;
    private float shownZoom;

    /**
     * Puts a drop-down on each header cell of the shown sheet's auto filter, at the right edge of
     * the first pane showing the cell; they are made again when the filter or the zoom changes.
     */
    void layoutFilterButtons() {
        Sheet s = getSheet();
        AutoFilter filter = s == null ? null : s.getAutoFilter();
        if (filter != shownFilter || filter != null && getZoom() != shownZoom) {
            removeAll();
            shownFilter = filter;
            shownZoom = s == null ? 1f : getZoom();
            for (int i = 0; filter != null && i < filter.getColumnCount(); i++) {
                add(new AutoFilterComboBox(ModeUtil.findViewFrame(view), filter.getColumnFilter(i), shownZoom));
            }
        }
        List<Pane> panes = filter == null ? null : getPanes();
        for (int i = 0; i < getComponentCount(); i++) {
            int row = filter.getRange().getFirstRow();
            int column = filter.getRange().getFirstColumn() + i;
            int w = s.getColumnsWidth(column, column + 1, getZoom());
            int size = Math.min(w, s.getRowHeight(row, getZoom()));
            Pane shown = null;
            for (Pane p : panes) {
                if (shown == null && row >= p.cache.getFirstRow() && row <= p.cache.rowAt(p.bounds.height)
                        && column >= p.cache.getFirstColumn() && column <= p.cache.columnAt(p.bounds.width)) {
                    shown = p;
                }
            }
            getComponent(i).setVisible(shown != null && size > 0);
            if (shown != null) {
                getComponent(i).setBounds(shown.bounds.x + shown.cache.getColumnX(column) + w - size,
                        shown.bounds.y + shown.cache.getRowY(row), size, size);
            }
        }
    }

    private Pane scrollingPane() {
        List<Pane> panes = getPanes();
        return panes.get(panes.size() - 1);
    }

    /** The row and column under a canvas point, or null outside the panes. */
    int[] cellAt(Point p) {
        if (getSheet() == null) {
            return null;
        }
        for (Pane pane : getPanes()) {
            if (pane.bounds.contains(p)) {
                return new int[] {pane.cache.rowAt(p.y - pane.bounds.y), pane.cache.columnAt(p.x - pane.bounds.x)};
            }
        }
        return null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        Sheet s = getSheet();
        if (s == null) {
            return;
        }
        CellCursor cursor = s.getCellCursor();
        List<Pane> panes = getPanes();
        for (Pane pane : panes) {
            Rectangle b = pane.bounds;
            Graphics2D pg = (Graphics2D) g.create(b.x, b.y, b.width, b.height);
            Rectangle local = new Rectangle(0, 0, b.width, b.height);
            renderer.paintCells(pg, s, local, pane.cache.getFirstRow(), pane.cache.getFirstColumn(), 0, 0, b.width,
                    b.height, getZoom(), s.isGridlinesVisible(), true, getZoom(), 3);
            paintActiveCell(pg, pane, cursor.getActiveRow(), cursor.getActiveColumn());
            pg.dispose();
        }
        if (s.isFrozen()) {
            g.setColor(Color.DARK_GRAY);
            if (getMinRow() > 0) {
                g.drawLine(0, panes.get(panes.size() - 1).bounds.y - 1, getWidth(), panes.get(panes.size() - 1).bounds.y - 1);
            }
            if (getMinColumn() > 0) {
                g.drawLine(panes.get(panes.size() - 1).bounds.x - 1, 0, panes.get(panes.size() - 1).bounds.x - 1, getHeight());
            }
        }
    }

    private void paintActiveCell(Graphics2D g, Pane pane, int row, int column) {
        Sheet s = getSheet();
        ViewportCache c = pane.cache;
        if (row < c.getFirstRow() || column < c.getFirstColumn() || row > c.rowAt(pane.bounds.height)
                || column > c.columnAt(pane.bounds.width)) {
            return;
        }
        int x = pane.cache.getColumnX(column);
        int y = pane.cache.getRowY(row);
        int w = s.getColumnsWidth(column, column + 1, getZoom());
        int h = s.getRowHeight(row, getZoom());
        g.setColor(ACTIVE_CELL);
        g.drawRect(x - 1, y - 1, w, h);
        g.drawRect(x, y, w - 2, h - 2);
    }
}
