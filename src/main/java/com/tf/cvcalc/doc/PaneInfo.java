package com.tf.cvcalc.doc;

/**
 * The frozen panes of a sheet: the first row and column of the scrolling pane (0 = that axis is
 * not frozen).
 */
public class PaneInfo {

    private final Sheet sheet;

    PaneInfo(Sheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Where a split must go to keep the frozen layout: on a frozen axis the frozen row or column,
     * however far the scrolling pane (at paneTopRow, paneLeftColumn) is scrolled; otherwise the
     * head row or column (no split on that axis).
     */
    public SplitPosition getSplitPosition(int paneTopRow, int paneLeftColumn) {
        int row = sheet.getSplitRow() > 0 ? sheet.getSplitRow() : sheet.getHeadRow();
        int column = sheet.getSplitColumn() > 0 ? sheet.getSplitColumn() : sheet.getHeadColumn();
        return new SplitPosition(row, column);
    }
}
