package com.tf.cvcalc.view;

/**
 * The view a sheet is shown in, as the print code sees it: its metrics, and a refresh after
 * the sheets were changed behind its back.
 */
public interface ViewContext extends ViewParams {

    /** Lays the view out again and repaints it. */
    void refresh();
}
