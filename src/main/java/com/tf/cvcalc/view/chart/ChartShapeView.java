package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.ChartShape;

import javax.swing.JComponent;

/**
 * Stand-in for the view of one chart: a component placed over the sheet. Charts are not drawn by
 * this viewer, so it paints nothing of its own.
 */
public class ChartShapeView extends JComponent {

    private final ChartShape chart;

    public ChartShapeView(ChartShape chart) {
        this.chart = chart;
    }
}
