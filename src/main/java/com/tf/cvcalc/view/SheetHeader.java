/*
 * Draws a strip of column letters or row numbers beside a SheetCanvas and turns mouse presses and
 * drags on it into whole-column or whole-row selections. The columns flag picks the axis for
 * painting and for hit testing alike. Painting walks the canvas panes, starts at each pane's first
 * visible line from its cache and advances by the sheet's zoomed sizes, shading lines that any
 * range of the sheet's cell cursor covers. A press or drag finds the pane under the mouse and
 * passes that line's index to the view's GridSelection.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The column letters above or the row numbers beside the cell area of a {@link BookView},
 * following its panes. The headers of selected columns or rows are highlighted; a click
 * selects the whole column or row.
 */
class SheetHeader extends JComponent {

    private static final Color BACKGROUND = new Color(240, 240, 240);
    private static final Color SELECTED = new Color(210, 210, 210);
    private static final Color LINE = new Color(190, 190, 190);

    private final SheetCanvas canvas;
    /**
     * True for the column header, false for the row header; every method branches on it to choose
     * x or y, width or height.
     */
    private final boolean columns;

    SheetHeader(SheetCanvas canvas, boolean columns) {
        this.canvas = canvas;
        this.columns = columns;
        setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
        // One adapter serves both listeners: a press starts a selection and each drag event
        // extends it to the line under the mouse.
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                select(e, false);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                select(e, true);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /** Selects the whole column or row under the mouse, or extends to it when dragging. */
    private void select(MouseEvent e, boolean drag) {
        Sheet s = canvas.getSheet();
        if (s == null) {
            return;
        }
        for (SheetCanvas.Pane pane : canvas.getPanes()) {
            // The mouse position is made relative to each pane along the header's axis only, so a
            // pane whose span contains it is the one clicked.
            int pos = columns ? e.getX() - pane.bounds.x : e.getY() - pane.bounds.y;
            int extent = columns ? pane.bounds.width : pane.bounds.height;
            if (pos >= 0 && pos < extent) {
                int k = columns ? pane.cache.columnAt(pos) : pane.cache.rowAt(pos);
                GridSelection m = canvas.getView().getManipulator();
                if (columns) {
                    // The third argument is true when dragging or when Shift is held; the fourth
                    // is true only for a Ctrl press, never during a drag.
                    m.selectLines(k, true, drag || e.isShiftDown(), e.isControlDown() && !drag);
                } else {
                    m.selectLines(k, false, drag || e.isShiftDown(), e.isControlDown() && !drag);
                }
                // The first pane in list order whose span holds the mouse wins, and the others are
                // not checked.
                return;
            }
        }
    }

    /** The label font at the sheet's zoom. */
    private Font zoomedFont() {
        Sheet s = canvas.getSheet();
        // The base font is scaled by the sheet's zoom; for example 11 points at zoom 1.5 gives
        // 16.5 points.
        return s == null ? getFont() : getFont().deriveFont(getFont().getSize2D() * s.getZoom());
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(zoomedFont());
        // The row header is wide enough for "1048576" plus 10 pixels; the zero on the other axis
        // leaves that size to the layout.
        return columns ? new Dimension(0, fm.getHeight() + 6) : new Dimension(fm.stringWidth("1048576") + 10, 0);
    }

    /** The label of a column: A to Z, then AA, AB and so on. */
    static String columnName(int column) {
        StringBuilder sb = new StringBuilder();
        // Works in bijective base 26: for column 27, c is 28, giving 'B', then c becomes 1, giving
        // 'A', so the label is "AB"; for column 25, c is 26, giving 'Z', and the loop ends.
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            sb.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return sb.toString();
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, getWidth(), getHeight());
        Sheet s = canvas.getSheet();
        if (s == null) {
            return;
        }
        CellCursor cursor = s.getCellCursor();
        Font font = zoomedFont();
        FontMetrics fm = g.getFontMetrics(font);
        float zoom = s.getZoom();
        for (SheetCanvas.Pane pane : canvas.getPanes()) {
            // Only panes lined up with the first pane on the other axis are painted, so with the
            // window split into two rows of panes the column labels come from the first row alone.
            if (columns ? pane.bounds.y != canvas.getPanes().get(0).bounds.y
                    : pane.bounds.x != canvas.getPanes().get(0).bounds.x) {
                continue;
            }
            int start = columns ? pane.bounds.x : pane.bounds.y;
            int end = start + (columns ? pane.bounds.width : pane.bounds.height);
            // The pane's span becomes a clipped, translated graphics context, so pos starts at 0
            // and labels past the pane's end are cut off.
            Graphics pg = columns ? g.create(start, 0, end - start, getHeight()) : g.create(0, start, getWidth(), end - start);
            int first = columns ? pane.cache.getFirstColumn() : pane.cache.getFirstRow();
            int max = columns ? s.getMaxColumn() : s.getMaxRow();
            int pos = 0;
            for (int k = first; k <= max && pos < end - start; k++) {
                int size = columns ? s.getColumnsWidth(k, k + 1, zoom) : s.getRowHeight(k, zoom);
                // A line of size zero or less gets no label and takes up no space.
                if (size <= 0) {
                    continue;
                }
                String label = columns ? columnName(k) : Integer.toString(k + 1);
                if (isSelected(cursor, k)) {
                    pg.setColor(SELECTED);
                    if (columns) {
                        pg.fillRect(pos, 0, size, getHeight());
                    } else {
                        pg.fillRect(0, pos, getWidth(), size);
                    }
                }
                pg.setColor(LINE);
                pg.setFont(font);
                if (columns) {
                    pg.drawLine(pos + size - 1, 0, pos + size - 1, getHeight());
                    pg.setColor(Color.BLACK);
                    pg.drawString(label, pos + (size - fm.stringWidth(label)) / 2, (getHeight() + fm.getAscent()) / 2 - 1);
                } else {
                    pg.drawLine(0, pos + size - 1, getWidth(), pos + size - 1);
                    pg.setColor(Color.BLACK);
                    pg.drawString(label, (getWidth() - fm.stringWidth(label)) / 2, pos + (size + fm.getAscent()) / 2 - 1);
                }
                pos += size;
            }
            pg.dispose();
        }
        g.setColor(LINE);
        if (columns) {
            g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
        } else {
            g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
        }
    }

    private boolean isSelected(CellCursor cursor, int k) {
        for (int i = 0; i < cursor.getRangeCount(); i++) {
            CellRange r = cursor.getRange(i);
            // The check is inclusive at both ends of each range, and one matching range is enough.
            if (columns ? k >= r.getFirstColumn() && k <= r.getLastColumn() : k >= r.getFirstRow() && k <= r.getLastRow()) {
                return true;
            }
        }
        return false;
    }
}
