package com.tf.cvcalc.view.print;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.PrintMetrics;
import com.tf.cvcalc.view.ViewContext;
import com.tf.cvcalc.view.ViewportCache;
import com.tf.cvcalc.view.chart.ChartViewMap;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The state of printing one sheet: the page bounds, the page being printed and its cell range.
 * {@link #print(Graphics)} lays the page out with a {@link PrintLayoutManager} and paints it.
 */
public class PrintContext {
    private final Sheet sheet;
    private final PrintMetrics metrics;

    /** The chart views the printed sheet's charts are painted with. */
    public final ChartViewMap chartViews = new ChartViewMap();

    private final Rectangle bounds = new Rectangle();
    private int pageCount;
    private int currentPage = 1;
    private CellRange range;
    private PrintLayoutManager layoutManager;

    /**
     * The page is painted the same way on screen and on paper, so the viewport, preview flag and
     * view context are not needed; the layout makes its own viewport.
     */
    public PrintContext(Sheet sheet, ViewportCache viewport, boolean preview, ViewContext viewContext,
            PrintMetrics metrics) {
        this.sheet = sheet;
        this.metrics = metrics;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /** The page within the sheet, from 1. */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /** Sets the page's bounds in page pixels. */
    public void setBounds(int x, int y, int width, int height) {
        bounds.setBounds(x, y, width, height);
    }

    public Rectangle getBounds() {
        return bounds;
    }

    /** The cells of the page being printed. */
    public void setRange(CellRange range) {
        this.range = range;
    }

    public CellRange getPrintRange() {
        return range;
    }

    /** The zoom of the page itself; pages are laid out at 100 %. */
    public double getZoom() {
        return 1.0;
    }

    /** The print scale of the sheet (1 = 100 %), fitted when the sheet fits to pages. */
    public double getPrintScale() {
        return sheet.getPrintInfo().getZoom() / 100.0;
    }

    /**
     * Paints the current page: the white paper, then the cells of the range laid out within the
     * margins.
     *
     * @return true when a page was painted
     */
    public boolean print(Graphics g) {
        if (range == null) {
            return false;
        }
        if (layoutManager == null) {
            layoutManager = new PrintLayoutManager(this, metrics);
        }
        g.setColor(java.awt.Color.white);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        layoutManager.layout(range);
        layoutManager.paint(g);
        if (sheet.getPrintInfo().isPrintGridlines()) {
            // Grid lines run along the right and bottom of each cell; the frame's left and top here.
            Rectangle cells = layoutManager.getCellArea();
            g.setColor(com.tf.cvcalc.view.CellRenderer.GRID_COLOR);
            g.drawLine(cells.x, cells.y, cells.x, cells.y + cells.height - 1);
            g.drawLine(cells.x, cells.y, cells.x + cells.width - 1, cells.y);
        }
        return true;
    }
}
