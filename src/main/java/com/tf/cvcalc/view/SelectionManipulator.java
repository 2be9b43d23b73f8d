package com.tf.cvcalc.view;

/**
 * Moves and extends the cell selection of a view. The selection actions find it under the
 * client property "SelectionManipulationImpl" of the component they were fired on.
 */
public interface SelectionManipulator {

    /** Ends a pending extension and keeps only the active range. */
    void cancelSelection();

    /** Reduces the selection to the active cell. */
    void clearSelection();

    void moveDown();

    void moveUp();

    void moveLeft();

    void moveRight();

    void extendDown();

    void extendUp();

    void extendLeft();

    void extendRight();

    /** Moves to the first cell of the sheet. */
    void moveToFirstCell();

    /** Moves to the last used cell of the sheet. */
    void moveToLastCell();

    /** Moves to the first column of the active row. */
    void moveToRowStart();

    /** Moves one screenful of rows down. */
    void pageDown();

    /** Moves the given number of rows down. */
    void pageDown(int rows);

    /** Moves the given number of rows up. */
    void pageUp(int rows);

    /** Moves up by the rows the given viewport shows. */
    void pageUp(ViewportState state);
}
