/*
 * Text-field editor for a KeyAwareComboBox. Gaining focus selects the text and saves it, Escape
 * restores the saved text, and losing focus replaces the text with the combo's selected item.
 */
package com.tf.cvcalc.view.ui;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

public class ComboEditor implements ComboBoxEditor, FocusListener, Serializable, KeyListener {
    
    final KeyAwareComboBox owner;
    protected JTextField textField;
    /**
     * Text as of the last focus gain, which Escape restores. It is null until the field first
     * gains focus.
     */
    private String savedText;

    public ComboEditor(KeyAwareComboBox owner) {
        this.owner = owner;
        textField = new ComboTextField(this, "", 4);
        textField.addFocusListener(this);
        textField.addKeyListener(this);
    }

    public Component getEditorComponent() {
        return textField;
    }

    public void setItem(Object anObject) {
        // A null item shows an empty field; any other item shows its toString.
        if (anObject != null)
            textField.setText(anObject.toString());
        else {
            textField.setText("");
        }
    }

    public Object getItem() {
        return textField.getText();
    }

    public void selectAll() {
        textField.selectAll();
        // Also requests focus, so if focus moves here, focusGained runs and resaves the text.
        textField.requestFocus();
    }

    public void focusGained(FocusEvent e) {
        textField.selectAll();
        savedText = textField.getText();
    }

    public void focusLost(FocusEvent e) {
        // Uncommitted typing is dropped in favour of the combo's selected item.
        setItem(KeyAwareComboBox.peekSelectedItem(owner));
    }

    public void addActionListener(ActionListener l) {
        textField.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        textField.removeActionListener(l);
    }

    public void keyTyped(KeyEvent kte) {
    }

    public void keyPressed(KeyEvent kpe) {
        if(kpe.getKeyCode() == KeyEvent.VK_ESCAPE) {
            textField.setText(savedText);
            textField.selectAll();
        }
    }

    public void keyReleased(KeyEvent kre) {
    }
}
