/* Stand-in for the maker's shared library, written from its callers in this program. */
package com.tf.common.swing;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Controls drawn in the current look and feel.
 */
public class TFUIManager {

    private TFUIManager() {
    }

    /** The look and feel's own down-arrow button of a combo box. */
    public static JButton createComboArrowButton() {
        return new BasicArrowButton(SwingConstants.SOUTH);
    }
}
