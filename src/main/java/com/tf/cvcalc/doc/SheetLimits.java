package com.tf.cvcalc.doc;

/**
 * The last row and column index a sheet may use.
 */
public interface SheetLimits {

    int getMaxRow();

    int getMaxColumn();
}
