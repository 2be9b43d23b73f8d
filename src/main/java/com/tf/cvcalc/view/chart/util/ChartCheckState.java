package com.tf.cvcalc.view.chart.util;

import com.tf.cvcalc.view.ViewFrame;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the chart check state of a window: 1 when every chart of the window has been
 * checked. A window without charts (all windows of this viewer, which draws no charts) counts as
 * not checked, state 0.
 */
public class ChartCheckState {

    private static final Map<ViewFrame, ChartCheckState> STATES = new WeakHashMap<>();

    private int state;

    public static synchronized ChartCheckState of(ViewFrame window) {
        return STATES.computeIfAbsent(window, w -> new ChartCheckState());
    }

    public int getState() {
        return state;
    }
}
