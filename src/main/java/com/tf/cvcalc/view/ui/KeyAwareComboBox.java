/*
 * Combo box that can hold back its action events and records whether the selection was settled
 * with Enter or is still being moved with the arrow keys. fireActionEvent returns early while
 * suppressActionEvents is set, and selectItemSilently sets that flag around setSelectedItem.
 * processKeyBinding updates the committed flag and fires an action event on an Enter press while
 * the popup is closed.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.control.TFComboBox;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * KeyAwareComboBox can suppress its action events and tracks whether the
 * selection is being changed with the arrow keys.
 * <p>
 * The Enter key fires an action event.
 * </p>
 */
public class KeyAwareComboBox extends TFComboBox {

    protected boolean suppressActionEvents = false;
    
    private boolean selectionCommitted = true;
    
    public KeyAwareComboBox() {
        super();
    }

    public KeyAwareComboBox(final Object[] items) {
        super(items);
    }

    public KeyAwareComboBox(Vector items) {
        super(items);
    }

    public KeyAwareComboBox(ComboBoxModel aModel) {
        super(aModel);
    }
    
    public void setSuppressActionEvents(boolean newSuppressState) {
        suppressActionEvents = newSuppressState;
    }

    protected void fireActionEvent() {
        if (suppressActionEvents) {
            return;
        }
        super.fireActionEvent();
    }
    
    /**
     * After the call the flag is false, whatever it was before.
     */
    public void selectItemSilently(Object newItem) {
        
        suppressActionEvents = true;
        this.setSelectedItem(newItem);
        suppressActionEvents = false;
    }
    
    /**
     * Whatever editor is passed in, a new ComboEditor bound to this box is installed, and this
     * box's action listener moves from the old editor to the new one before the property change
     * fires.
     */
    public void setEditor(ComboBoxEditor editor) {
        ComboBoxEditor oldEditor = this.editor;

        ComboEditor newEditor = new ComboEditor(this);
        
        if (this.editor != null) {
            this.editor.removeActionListener(this);
        }
        
        this.editor = newEditor;
        if (this.editor != null) {
            this.editor.addActionListener(this);
        }
        this.firePropertyChange("editor", oldEditor, this.editor);
    }
    
    public boolean isSelectionCommitted() {
        return selectionCommitted;
    }
    
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        
        // Only bindings for the ancestor-of-focused condition are inspected; both branches then
        // let JComboBox process the binding as usual.
        if (condition == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) {
            
            if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                // Up or down marks the selection as uncommitted until an Enter is seen.
                this.selectionCommitted = false;
            } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                this.selectionCommitted = true;
                // Only the press fires; with the popup open the normal Enter handling fires instead.
                if (pressed && !isPopupVisible()) {
                    fireActionEvent();
                }
            }
            
            return super.processKeyBinding(ks, e, condition, pressed);
        } else {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
    }
    
    static Object peekSelectedItem(KeyAwareComboBox combo) {
        
        // Exposes JComboBox's protected selectedItemReminder, the selection the box last recorded,
        // to code in this package.
        return combo.selectedItemReminder;
    }
}
