package com.tf.cvcalc.view.ui.text;

import javax.swing.text.AbstractDocument;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The views of a TextEditorKit: the document box aligned as the document says, plain paragraphs,
 * and text runs that draw the extra underlines and shadows.
 */
class TextViewFactory implements ViewFactory {

    public View create(Element elem) {
        String kind = elem.getName();
        if (AbstractDocument.ParagraphElementName.equals(kind)) {
            return new ParagraphTextView(elem);
        } else if (AbstractDocument.SectionElementName.equals(kind)) {
            return new VerticalAlignBoxView(elem, View.Y_AXIS);
        } else if (StyleConstants.ComponentElementName.equals(kind)) {
            return new ComponentView(elem);
        } else if (StyleConstants.IconElementName.equals(kind)) {
            return new IconView(elem);
        }
        return new UnderlinedLabelView(elem);
    }
}
