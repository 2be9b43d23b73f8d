package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.ChartShape;

import java.util.HashMap;
import java.util.Map;

/**
 * The chart views of one sheet view, one per chart shape, created when first asked for.
 */
public class ChartViewMap {

    private final Map<ChartShape, ChartShapeView> views = new HashMap<>();

    public ChartShapeView getChartView(ChartShape chart) {
        return views.computeIfAbsent(chart, ChartShapeView::new);
    }
}
