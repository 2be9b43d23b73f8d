package com.tf.cvcalc.base.util;

/**
 * Marks the Go To Special dialog, which numbers the kinds of cells it selects itself (1
 * constants, 2 formulas, 3 blanks, 4 current region, 7 and 8 row and column differences, 11 last
 * cell, 12 objects).
 */
public interface GotoSpecialConstants {
}
