package com.tf.cvcalc.base.util;

/**
 * The kinds of cells Go To Special selects, as the dialog numbers them.
 */
public interface GotoSpecialConstants {

    int SPECIAL_CONSTANTS = 1;
    int SPECIAL_FORMULAS = 2;
    int SPECIAL_BLANKS = 3;
    int SPECIAL_CURRENT_REGION = 4;
    int SPECIAL_ROW_DIFFERENCES = 7;
    int SPECIAL_COLUMN_DIFFERENCES = 8;
    int SPECIAL_LAST_CELL = 11;
    int SPECIAL_OBJECTS = 12;
}
