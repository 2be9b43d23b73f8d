package com.tf.cvcalc.view.print;

/**
 * The printer pane of a print dialog; it only records whether its printer item is selected.
 */
class CVPrintPrinterPane {
    /** Written by {@link PrintPaneItemListener}. */
    boolean itemSelected;
}
