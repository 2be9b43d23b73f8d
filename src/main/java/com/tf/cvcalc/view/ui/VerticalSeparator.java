/*
 * JSeparator fixed to vertical orientation; ToolbarLayout draws it as a 2-pixel bar.
 */
package com.tf.cvcalc.view.ui;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class VerticalSeparator extends JSeparator {

    public VerticalSeparator() {
        super();
        setOrientation(SwingConstants.VERTICAL);
    }
}
