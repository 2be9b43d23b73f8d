/* Stand-in for the maker's shared library, written from its callers in this program. */
package com.tf.common.control;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A flat toolbar button: no border or background until the mouse is over it.
 */
public class IconButton extends JButton {

    public IconButton(String text, Icon icon) {
        super(text, icon);
        setRolloverEnabled(true);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusable(false);
        getModel().addChangeListener(e -> {
            boolean over = getModel().isRollover() && isEnabled();
            setContentAreaFilled(over);
            setBorderPainted(over);
        });
    }
}
