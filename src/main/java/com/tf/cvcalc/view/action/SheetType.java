package com.tf.cvcalc.view.action;

/**
 * Kind of sheet a page setup works on.
 */
public enum SheetType {
    /** An ordinary worksheet. */
    DEFAULT
}
