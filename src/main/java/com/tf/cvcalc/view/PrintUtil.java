package com.tf.cvcalc.view;

import com.tf.cvcalc.ctrl.filter.SheetPrintJob;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetPrintInfo;

import java.awt.Graphics;

/**
 * Measuring helpers for printing: the used part of a sheet, the print scale and the scale that
 * fits a sheet into a number of pages.
 */
public final class PrintUtil {

    /** The smallest print scale in percent. */
    private static final int MIN_ZOOM = 10;

    private PrintUtil() {
    }

    /**
     * The last row and column a page's borders are drawn to: {lastRow, lastColumn} of the
     * range, or of the used part of the sheet when there is no range.
     */
    public static int[] getPageBoundary(CellRange range, Sheet sheet, Graphics g) {
        if (range == null) {
            int[] used = computeUsedSize(null, sheet, g);
            return new int[] {used[1], used[0]};
        }
        return new int[] {range.getLastRow(), range.getLastColumn()};
    }

    /**
     * The scale a sheet prints at (1 = 100 %). For a sheet that fits to pages the fitted scale
     * is worked out first.
     */
    public static double computeScale(ViewContext viewContext, Sheet sheet, Graphics g) {
        SheetPrintInfo info = sheet.getPrintInfo();
        if (info.isFitToPage()) {
            applyToSheet(null, sheet, g);
        }
        return info.getZoom() / 100.0;
    }

    /** Whether any cell of the sheet has content. */
    public static boolean hasContent(Sheet sheet) {
        return findLastCell(sheet) != null;
    }

    /**
     * The last used column and row of the sheet, {lastColumn, lastRow}; {0, 0} for an empty
     * sheet.
     */
    public static int[] computeUsedSize(ViewContext viewContext, Sheet sheet, Graphics g) {
        int[] last = findLastCell(sheet);
        return last == null ? new int[] {0, 0} : last;
    }

    private static int[] findLastCell(Sheet sheet) {
        int lastColumn = -1;
        int lastRow = -1;
        for (int r = 0; r <= sheet.getLastRow(); r++) {
            for (int c = 0; c <= sheet.getLastColumn(); c++) {
                int type = sheet.getCellType(c, r);
                if (type != -1 && type != 0) {
                    lastRow = r;
                    lastColumn = Math.max(lastColumn, c);
                }
            }
        }
        return lastRow < 0 ? null : new int[] {lastColumn, lastRow};
    }

    /**
     * Works out the largest scale (at most 100 %) at which the used part of a
     * fit-to-pages sheet takes no more than the requested pages wide and tall, and stores it in
     * the sheet's print info.
     *
     * @param job the print job of the view, if any (the scale does not depend on it)
     */
    public static void applyToSheet(SheetPrintJob job, Sheet sheet, Graphics g) {
        SheetPrintInfo info = sheet.getPrintInfo();
        if (!info.isFitToPage()) {
            return;
        }
        int[] used = computeUsedSize(null, sheet, g);
        int[] widths = new int[used[0] + 1];
        for (int c = 0; c < widths.length; c++) {
            widths[c] = sheet.getColumnWidth(c);
        }
        int[] heights = new int[used[1] + 1];
        for (int r = 0; r < heights.length; r++) {
            heights[r] = sheet.getRowHeights().getHeight(r);
        }
        int zoom = 100;
        while (zoom > MIN_ZOOM
                && (!fits(widths, zoom, info.getScaledPageHeight(), info.getFitPagesWide())
                    || !fits(heights, zoom, info.getScaledPageWidth(), info.getFitPagesTall()))) {
            zoom--;
        }
        info.setFitZoom(zoom);
    }

    /**
     * Whether the sizes, scaled and rounded as the print cursor does, fill at most the given
     * number of pages of the given extent (0 pages means no limit).
     */
    private static boolean fits(int[] sizes, int zoom, int extent, int pages) {
        if (pages <= 0) {
            return true;
        }
        int count = 1;
        int used = 0;
        for (int size : sizes) {
            int scaled = (int) (size * zoom / 100.0 + 0.5);
            if (used > 0 && used + scaled > extent) {
                count++;
                used = 0;
            }
            used += scaled;
        }
        return count <= pages;
    }
}
