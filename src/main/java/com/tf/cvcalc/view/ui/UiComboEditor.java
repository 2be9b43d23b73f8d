/*
 * ComboEditor tagged as a UIResource, built for the same combo box as the given editor.
 */
package com.tf.cvcalc.view.ui;

import javax.swing.plaf.UIResource;

class UiComboEditor extends ComboEditor implements UIResource {
    
    final ComboEditor outer;
    
    UiComboEditor(ComboEditor outer) {
        super(outer.owner);
        this.outer = outer;
    }
    
}
