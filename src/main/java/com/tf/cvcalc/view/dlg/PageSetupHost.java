package com.tf.cvcalc.view.dlg;

/**
 * The part of the page setup dialog the paper thumbnail asks for its orientation.
 */
interface PageSetupHost {

    /** Whether the page is set up in landscape orientation. */
    boolean isLandscape();
}
