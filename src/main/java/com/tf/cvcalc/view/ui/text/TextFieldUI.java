/*
 * A text field UI that renders every element with HighlightingPlainView; outside code can
 * construct it only through the token constructor.
 */
package com.tf.cvcalc.view.ui.text;

import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.Element;
import javax.swing.text.View;

class TextFieldUI extends BasicTextFieldUI {
    
    private TextFieldUI() {
        super();
    }
    
    /*
     * @see javax.swing.plaf.basic.BasicTextFieldUI#create(javax.swing.text.Element)
     */
    @Override
    public View create(Element elem) {
        return new HighlightingPlainView(elem);
    }
    
    /**
     * The token is never read, so callers such as AntialiasedTextField pass null.
     */
    TextFieldUI(FieldUiToken token) {
        this();
    }
    
}
