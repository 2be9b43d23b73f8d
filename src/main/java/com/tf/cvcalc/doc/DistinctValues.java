package com.tf.cvcalc.doc;

/**
 * The different texts of a column's cells, sorted, as offered by a filter drop-down.
 */
public class DistinctValues {

    private final Object[] values;

    public DistinctValues(Object[] values) {
        this.values = values;
    }

    public Object[] getValues() {
        return values;
    }
}
