package com.tf.cvcalc.view;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.format.BorderUtil;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.util.CellValue;
import com.tf.cvcalc.view.ui.text.TextPainter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.Arrays;

/**
 * Paints the cells of a block of a sheet: fills, grid lines, text and borders. The screen grid
 * and the print code share it. Cell text is laid out by the metrics (the text engine) at 100 %
 * and painted by a {@link TextPainter} under the zoom transform.
 */
public class CellRenderer {

    /** Layer bit: fills and grid lines. */
    public static final int LAYER_BACKGROUND = 1;
    /** Layer bit: text and borders. */
    public static final int LAYER_CONTENT = 2;

    /** The colour of grid lines, on screen and on printed pages. */
    public static final Color GRID_COLOR = new Color(208, 215, 229);
    private static final Color SELECTION_TINT = new Color(51, 102, 204, 48);

    private Sheet sheet;
    private final PrintMetrics metrics;

    public CellRenderer(Sheet sheet, PrintMetrics metrics) {
        this.sheet = sheet;
        this.metrics = metrics;
    }

    /**
     * Paints the cells from firstRow/firstColumn into the area x, y, width, height of g.
     *
     * @param bounds the whole page or component, for the text painter
     * @param scale the factor applied to widths, heights and text
     * @param gridlines whether grid lines are drawn
     * @param paintSelection whether the sheet's selected ranges are tinted
     * @param zoom the view zoom; thick borders get thinner below 100 %
     * @param layers {@link #LAYER_BACKGROUND} and/or {@link #LAYER_CONTENT}
     */
    public void paintCells(Graphics g, Sheet sheet, Rectangle bounds, int firstRow, int firstColumn, int x,
            int y, int width, int height, float scale, boolean gridlines, boolean paintSelection, double zoom,
            int layers) {
        this.sheet = sheet;
        // Nothing is painted outside the area, even a cell that only starts inside it.
        Shape savedClip = g.getClip();
        g.clipRect(x, y, width, height);
        int[] cols = collect(firstColumn, x, x + width, scale, true);
        int[] rows = collect(firstRow, y, y + height, scale, false);
        ColorPalette palette = sheet.getModel().getColorPalette();
        Rectangle cell = new Rectangle();
        if ((layers & LAYER_BACKGROUND) != 0) {
            for (int i = 0; i < rows.length; i += 3) {
                for (int j = 0; j < cols.length; j += 3) {
                    AlignmentFormat f = sheet.getCellFormat(rows[i], cols[j]);
                    if (f != null && f.getFillColor() >= 0) {
                        g.setColor(fillColor(palette, f));
                        g.fillRect(cols[j + 1], rows[i + 1], cols[j + 2] - cols[j + 1], rows[i + 2] - rows[i + 1]);
                    }
                }
            }
            if (gridlines && rows.length > 0 && cols.length > 0) {
                g.setColor(GRID_COLOR);
                int right = cols[cols.length - 1] - 1;
                int bottom = rows[rows.length - 1] - 1;
                for (int j = 0; j < cols.length; j += 3) {
                    g.drawLine(cols[j + 2] - 1, y, cols[j + 2] - 1, bottom);
                }
                for (int i = 0; i < rows.length; i += 3) {
                    g.drawLine(x, rows[i + 2] - 1, right, rows[i + 2] - 1);
                }
            }
        }
        if (paintSelection) {
            g.setColor(SELECTION_TINT);
            CellCursor cursor = sheet.getCellCursor();
            for (int k = 0; k < cursor.getRangeCount(); k++) {
                Rectangle r = rangeBounds(cursor.getRange(k), rows, cols);
                if (r != null) {
                    g.fillRect(r.x, r.y, r.width, r.height);
                }
            }
        }
        if ((layers & LAYER_CONTENT) != 0) {
            // Script enabled: raised text keeps its raise inside the line box, so it stays in the cell.
            TextPainter painter = new TextPainter(bounds, palette, true);
            for (int i = 0; i < rows.length; i += 3) {
                for (int j = 0; j < cols.length; j += 3) {
                    cell.setBounds(cols[j + 1], rows[i + 1], cols[j + 2] - cols[j + 1], rows[i + 2] - rows[i + 1]);
                    AlignmentFormat f = sheet.getCellFormat(rows[i], cols[j]);
                    CellValue value = sheet.getCellValue(cols[j], rows[i]);
                    if (value != null && f != null) {
                        paintText((Graphics2D) g, painter, value, f, cell, overflow(value, f, rows[i], cols, j, cell), scale);
                    }
                    if (f != null) {
                        paintBorders(g, f, palette, cell, zoom);
                    }
                }
            }
        }
        g.setClip(savedClip);
    }

    /**
     * The fill colour of a format. A pattern other than solid shows as its colour mixed into the
     * pattern background (automatic: white) by the share of the cell the pattern covers.
     */
    private static Color fillColor(ColorPalette palette, AlignmentFormat f) {
        Color c = palette.getColor(f.getFillColor());
        int p = f.getFillPattern();
        if (p <= 1) {
            return c;
        }
        Color bg = f.getPatternColor() == ColorPalette.AUTOMATIC ? Color.WHITE : palette.getColor(f.getPatternColor());
        // POI codes: 3 is 75 % grey, 4 and the thin patterns 11-16 about 25 %, 17 12.5 %, 18 6.25 %.
        float a = p == 3 ? .75f : p == 4 || p >= 11 && p <= 16 ? .25f : p == 17 ? .125f : p == 18 ? .0625f : .5f;
        return new Color(Math.round(c.getRed() * a + bg.getRed() * (1 - a)),
                Math.round(c.getGreen() * a + bg.getGreen() * (1 - a)), Math.round(c.getBlue() * a + bg.getBlue() * (1 - a)));
    }

    /**
     * Lists the columns (or rows) that show between from and to, starting at first, as triples
     * of index, start and end position. Hidden ones (size 0) are skipped.
     */
    int[] collect(int first, int from, int to, float scale, boolean columns) {
        int max = columns ? sheet.getMaxColumn() : sheet.getMaxRow();
        int[] out = new int[48];
        int n = 0;
        int pos = from;
        for (int k = first; k <= max && pos < to; k++) {
            int size = columns ? sheet.getColumnsWidth(k, k + 1, scale) : sheet.getRowHeight(k, scale);
            if (size > 0) {
                if (n + 3 > out.length) {
                    out = Arrays.copyOf(out, out.length * 2);
                }
                out[n++] = k;
                out[n++] = pos;
                pos += size;
                out[n++] = pos;
            }
        }
        return Arrays.copyOf(out, n);
    }

    /**
     * The area a cell's text may use: the cell, widened over empty neighbours in its row when
     * the value is text on one unrotated line, so that long text runs on into them.
     */
    private Rectangle overflow(CellValue value, AlignmentFormat f, int row, int[] cols, int j, Rectangle cell) {
        if (value.isNumber() || f.isWrap() || f.getRotation() != 0) {
            return cell;
        }
        int left = j;
        while (left >= 3 && !sheet.hasValue(row, cols[left - 3])) {
            left -= 3;
        }
        int right = j;
        while (right + 3 < cols.length && !sheet.hasValue(row, cols[right + 3])) {
            right += 3;
        }
        return new Rectangle(cols[left + 1], cell.y, cols[right + 2] - cols[left + 1], cell.height);
    }

    /** The horizontal alignment, with General resolved by the value: numbers right, logicals and errors centred. */
    static int horizontal(CellValue value, AlignmentFormat f) {
        int h = f.getHorizontalAlignment();
        if (h != AlignmentFormat.HORIZONTAL_GENERAL) {
            return h;
        }
        return value.isNumber() ? AlignmentFormat.HORIZONTAL_RIGHT
                : value.isBoolean() || value.isError() ? AlignmentFormat.HORIZONTAL_CENTER : AlignmentFormat.HORIZONTAL_LEFT;
    }

    /** Lays out the text at 100 % in the cell and paints it under the zoom, clipped to visible. */
    private void paintText(Graphics2D g2, TextPainter painter, CellValue value, AlignmentFormat f, Rectangle cell,
            Rectangle visible, float scale) {
        Rectangle unscaled = new Rectangle(0, 0, Math.round(cell.width / scale), Math.round(cell.height / scale));
        Rectangle clip = new Rectangle(Math.round((visible.x - cell.x) / scale), 0, Math.round(visible.width / scale),
                unscaled.height);
        AffineTransform saved = g2.getTransform();
        g2.translate(cell.x, cell.y);
        g2.scale(scale, scale);
        metrics.layoutText(value, f, unscaled, g2.getFontRenderContext());
        painter.paintCell(g2, metrics.getTextLayout(), f, horizontal(value, f), unscaled, clip);
        g2.setTransform(saved);
    }

    private void paintBorders(Graphics g, AlignmentFormat f, ColorPalette palette, Rectangle cell, double zoom) {
        int x1 = cell.x - 1;
        int y1 = cell.y - 1;
        int x2 = cell.x + cell.width - 1;
        int y2 = cell.y + cell.height - 1;
        drawBorder(g, f.getTopBorder(), palette.getColor(f.getTopBorderColor()), cell, x1, y1, x2, y1, zoom);
        drawBorder(g, f.getBottomBorder(), palette.getColor(f.getBottomBorderColor()), cell, x1, y2, x2, y2, zoom);
        drawBorder(g, f.getLeftBorder(), palette.getColor(f.getLeftBorderColor()), cell, x1, y1, x1, y2, zoom);
        drawBorder(g, f.getRightBorder(), palette.getColor(f.getRightBorderColor()), cell, x2, y1, x2, y2, zoom);
    }

    private void drawBorder(Graphics g, byte border, Color color, Rectangle cell, int x1, int y1, int x2, int y2,
            double zoom) {
        byte weight = BorderUtil.getLineWeight(border);
        if (weight == 0) {
            return;
        }
        byte style = BorderUtil.getLineStyle(border);
        if (weight == 1) {
            BorderUtil.drawThinLine(g, style, weight, color, cell, x1, y1, x2, y2);
        } else {
            BorderUtil.drawLine(g, (byte) Math.max(1, Math.round(weight * Math.min(zoom, 1.0))), style, color,
                    x1, y1, x2, y2);
        }
    }

    /** The pixel area of a range within a painted block, or null when none of it shows. */
    static Rectangle rangeBounds(CellRange range, int[] rows, int[] cols) {
        int[] h = span(cols, range.getFirstColumn(), range.getLastColumn());
        int[] v = span(rows, range.getFirstRow(), range.getLastRow());
        return h == null || v == null ? null : new Rectangle(h[0], v[0], h[1] - h[0], v[1] - v[0]);
    }

    private static int[] span(int[] list, int first, int last) {
        int[] result = null;
        for (int i = 0; i < list.length; i += 3) {
            if (list[i] >= first && list[i] <= last) {
                if (result == null) {
                    result = new int[] {list[i + 1], 0};
                }
                result[1] = list[i + 2];
            }
        }
        return result;
    }
}
