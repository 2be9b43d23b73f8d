package com.tf.cvcalc.view;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field for a cell reference with a small button beside it. Children: 0 the button, 1 the
 * text field.
 */
public class CVTextButton extends JPanel {

    private final JButton button = new JButton("...");
    private final JTextField field = new JTextField(16);

    public CVTextButton() {
        super(new BorderLayout());
        button.setMargin(new java.awt.Insets(0, 2, 0, 2));
        add(button, BorderLayout.EAST);
        add(field, BorderLayout.CENTER);
    }

    /** Enables or disables the field and the button together. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        button.setEnabled(enabled);
    }
}
