package com.tf.cvcalc.doc;

/**
 * A condition built from the user's choice, before a column filter keeps it.
 */
public class FilterCriteria extends FilterCondition {

    public FilterCriteria(Object value, byte operator) {
        super(value, operator);
    }
}
