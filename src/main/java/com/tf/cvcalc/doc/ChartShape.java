package com.tf.cvcalc.doc;

/**
 * Stand-in for a chart placed on a sheet: the viewer keeps charts as placeholders and draws none.
 */
public class ChartShape implements ShapeTarget {
}
