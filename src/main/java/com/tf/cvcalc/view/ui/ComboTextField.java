/*
 * Combo editor text field that ignores border changes under the Windows look and feel.
 */
package com.tf.cvcalc.view.ui;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class ComboTextField extends JTextField {
    
    final ComboEditor editor;
    
    public ComboTextField(ComboEditor editor, String text, int colCount) {
        super(text, colCount);
        this.editor = editor;
    }
    
    public void setBorder(Border border) {
        // The border is set only when the look and feel name is not exactly Windows.
        if(!UIManager.getLookAndFeel().getName().equals("Windows")){
            super.setBorder(border);
        }     
    }
}
