package com.tf.cvcalc.view;

import javax.swing.DefaultListCellRenderer;

/**
 * Common base of the list renderers of the view (drop-down lists of the sheet), a plain label
 * renderer.
 */
public class BaseListCellRenderer extends DefaultListCellRenderer {
}
