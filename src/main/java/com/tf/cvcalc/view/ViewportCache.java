package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.ShapeFilter;
import com.tf.cvcalc.doc.Sheet;
import com.tf.drawing.IShape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The geometry of one pane of a sheet: its first row and column and its zoom. It converts
 * between pane pixels and cells, and between pane pixels and shape coordinates (sheet pixels
 * at 100 % from the sheet's top-left corner). It also keeps the views of the sheet's shapes.
 */
public class ViewportCache {

    private Sheet sheet;
    private int firstRow;
    private int firstColumn;
    private int zoomPercent = 100;
    private final ShapeViews shapeViews = new ShapeViews();

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
        shapeViews.views.clear();
    }

    public void setFirstRow(int row) {
        firstRow = row;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public void setFirstColumn(int column) {
        firstColumn = column;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public void setZoomPercent(int percent) {
        zoomPercent = percent;
    }

    /** The zoom as a factor, 1 for 100 %. */
    public float getScale() {
        return zoomPercent / 100f;
    }

    /** The x of the left edge of a column, relative to the pane; negative left of the pane. */
    public int getColumnX(int column) {
        return column >= firstColumn ? sheet.getColumnsWidth(firstColumn, column, getScale())
                : -sheet.getColumnsWidth(column, firstColumn, getScale());
    }

    /** The y of the top edge of a row, relative to the pane; negative above the pane. */
    public int getRowY(int row) {
        return row >= firstRow ? sheet.getRowsHeight(firstRow, row, getScale())
                : -sheet.getRowsHeight(row, firstRow, getScale());
    }

    /** The column under pane x; x left of the pane gives the first column. */
    public int columnAt(int x) {
        int c = firstColumn;
        int right = sheet.getColumnsWidth(c, c + 1, getScale());
        while (right <= x && c < sheet.getMaxColumn()) {
            c++;
            right += sheet.getColumnsWidth(c, c + 1, getScale());
        }
        return c;
    }

    /** The row under pane y; y above the pane gives the first row. */
    public int rowAt(int y) {
        int r = firstRow;
        int bottom = sheet.getRowHeight(r, getScale());
        while (bottom <= y && r < sheet.getMaxRow()) {
            r++;
            bottom += sheet.getRowHeight(r, getScale());
        }
        return r;
    }

    /** Converts pane pixels to shape coordinates. */
    public Rectangle toShapeBounds(Rectangle r) {
        float s = getScale();
        int ox = sheet.getColumnsWidth(0, firstColumn, 1f);
        int oy = sheet.getRowsHeight(0, firstRow, 1f);
        return new Rectangle(ox + Math.round(r.x / s), oy + Math.round(r.y / s),
                Math.round(r.width / s), Math.round(r.height / s));
    }

    /** Converts shape coordinates to pane pixels. */
    public Rectangle toViewBounds(Rectangle r) {
        float s = getScale();
        int ox = sheet.getColumnsWidth(0, firstColumn, 1f);
        int oy = sheet.getRowsHeight(0, firstRow, 1f);
        return new Rectangle(Math.round((r.x - ox) * s), Math.round((r.y - oy) * s),
                Math.round(r.width * s), Math.round(r.height * s));
    }

    /** A filter passing the shapes that meet the given area in shape coordinates. */
    public ShapeFilter createClipFilter(Rectangle shapeBounds) {
        return new ShapeFilter(shapeBounds);
    }

    public ShapeViews getShapeViews() {
        return shapeViews;
    }

    /** The views of a sheet's shapes, one per shape, made when first asked for. */
    public class ShapeViews {

        final Map<IShape, ShapeView> views = new IdentityHashMap<>();

        public ShapeView getView(IShape shape) {
            return views.computeIfAbsent(shape, ShapeView::new);
        }
    }

    /**
     * Paints one shape at its place in the pane. Shape content (pictures, charts) has no
     * renderer in the viewer, so the shape shows as a framed area.
     */
    public class ShapeView {

        private final IShape shape;

        ShapeView(IShape shape) {
            this.shape = shape;
        }

        public void paint(Graphics g) {
            Rectangle r = toViewBounds(shape.getBounds());
            g.setColor(new Color(240, 240, 240));
            g.fillRect(r.x, r.y, r.width, r.height);
            g.setColor(Color.GRAY);
            g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
        }
    }
}
