package com.tf.cvcalc.view;

/**
 * The scroll position of the scrolling pane of a sheet view: its top row, the rows it shows and
 * the page shown in page mode.
 */
public interface ViewportState {

    int getTopRow();

    /** Scrolls so that the given row is the top row; values below the first row are clamped. */
    void setTopRow(int row);

    /** The last row shown completely. */
    int getBottomRow();

    /** Scrolls so that the given row is the top row. */
    void scrollToRow(int row);

    /** How many rows are shown completely. */
    int getVisibleRowCount();

    /** The state of the pane that scrolls; the view keeps one, so this state itself. */
    default ViewportState getViewState() {
        return this;
    }

    /** The page shown in page mode, from 0. */
    int getPageIndex();

    /** Shows the given page in page mode; values below 0 become 0. */
    void setPageIndex(int index);
}
