// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.control;

import com.tf.common.event.SpinEvent;
import com.tf.common.event.SpinListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A number field with up and down arrows. The arrows and the Up/Down keys step the value by the
 * step size and keep it within the minimum and maximum; typed text is kept as typed (only
 * characters of a number are accepted: digits, one point unless integer-only, a minus sign when
 * the minimum is negative) and the dialogs validate it. Children: 0 the up arrow, 1 the down
 * arrow, 2 the text field, 3 the unit label.
 */
public class TFSpinControl extends JPanel {

    private final JTextField field;
    private final JLabel unitLabel = new JLabel();
    private final List<SpinListener> listeners = new ArrayList<SpinListener>();
    private double minimum = 0;
    private double maximum = Double.MAX_VALUE;
    private double stepSize = 1;
    private int fractionDigits = 0;
    private boolean integerOnly = true;

    public TFSpinControl() {
        this(4);
    }

    /** @param columns the width of the text field in characters */
    public TFSpinControl(int columns) {
        super(new GridBagLayout());
        field = new JTextField(columns);
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        BasicArrowButton up = new BasicArrowButton(SwingConstants.NORTH);
        BasicArrowButton down = new BasicArrowButton(SwingConstants.SOUTH);
        up.addActionListener(e -> step(1));
        down.addActionListener(e -> step(-1));
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;
        add(up, gc);
        gc.gridy = 1;
        add(down, gc);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridheight = 2;
        gc.weightx = 1;
        add(field, gc);
        gc.gridx = 1;
        gc.weightx = 0;
        gc.insets = new java.awt.Insets(0, 2, 0, 2);
        add(unitLabel, gc);
        unitLabel.setVisible(false);

        ((AbstractDocument) field.getDocument()).setDocumentFilter(new NumberFilter());
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fireSpinChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                fireSpinChanged();
            }

            public void changedUpdate(DocumentEvent e) {
                fireSpinChanged();
            }
        });
        field.getInputMap().put(KeyStroke.getKeyStroke("UP"), "spinUp");
        field.getInputMap().put(KeyStroke.getKeyStroke("DOWN"), "spinDown");
        field.getActionMap().put("spinUp", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                step(1);
            }
        });
        field.getActionMap().put("spinDown", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                step(-1);
            }
        });
    }

    /** Moves the value by the given number of steps, within the minimum and maximum. */
    void step(int steps) {
        double v = getValue();
        v = Double.isNaN(v) ? minimum : v + steps * stepSize;
        setValue(Math.max(minimum, Math.min(maximum, v)));
    }

    /** The number in the text field, or NaN when it holds no number. */
    public double getValue() {
        try {
            return Double.parseDouble(field.getText().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Shows the value, rounded to the allowed number of fraction digits. */
    public void setValue(double value) {
        int digits = integerOnly ? 0 : fractionDigits;
        field.setText(String.format(Locale.ROOT, "%." + digits + "f", value));
    }

    public String getText() {
        return field.getText();
    }

    public void setMinimum(double min) {
        minimum = min;
    }

    public void setMaximum(double max) {
        maximum = max;
    }

    public void setStepSize(double step) {
        stepSize = step;
    }

    /** Same as setStepSize. */
    public void setStep(double step) {
        setStepSize(step);
    }

    public void setIntegerOnly(boolean on) {
        integerOnly = on;
    }

    /** The inverse of setIntegerOnly. */
    public void setFractionAllowed(boolean allowed) {
        setIntegerOnly(!allowed);
    }

    public void setFractionDigits(int digits) {
        fractionDigits = digits;
    }

    /** Shows no decimals when false; when true at least one fraction digit. */
    public void setDecimalVisible(boolean visible) {
        setFractionDigits(visible ? Math.max(1, fractionDigits) : 0);
    }

    public void setUnit(String unit) {
        unitLabel.setText(unit);
    }

    public void setShowUnit(boolean show) {
        unitLabel.setVisible(show);
    }

    public void selectAll() {
        field.selectAll();
    }

    /** Same as selectAll. */
    public void selectText() {
        selectAll();
    }

    @Override
    public void requestFocus() {
        field.requestFocus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getComponentCount(); i++) {
            getComponent(i).setEnabled(enabled);
        }
    }

    public void addSpinListener(SpinListener l) {
        listeners.add(l);
    }

    private void fireSpinChanged() {
        SpinEvent e = new SpinEvent(this);
        for (SpinListener l : new ArrayList<SpinListener>(listeners)) {
            l.onSpinChanged(e);
        }
    }

    /** Accepts only text that can grow into a number of the allowed form. */
    private class NumberFilter extends DocumentFilter {
        @Override
        public void insertString(FilterBypass fb, int offset, String s, AttributeSet a) throws BadLocationException {
            replace(fb, offset, 0, s, a);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a) throws BadLocationException {
            String old = fb.getDocument().getText(0, fb.getDocument().getLength());
            String text = old.substring(0, offset) + (s == null ? "" : s) + old.substring(offset + length);
            String pattern = (minimum < 0 ? "-?" : "") + (integerOnly ? "\\d*" : "\\d*\\.?\\d*");
            if (text.matches(pattern)) {
                super.replace(fb, offset, length, s, a);
            } else {
                UIManager.getLookAndFeel().provideErrorFeedback(field);
            }
        }
    }
}
