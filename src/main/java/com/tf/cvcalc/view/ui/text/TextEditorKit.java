/*
 * Editor kit that supplies StyledTextDocument documents and one TextViewFactory shared by every
 * kit, and on install wraps the pane's caret listeners in ConditionalCaretListener.
 */
package com.tf.cvcalc.view.ui.text;

import javax.swing.JEditorPane;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
 * TextEditorKit
 *
 *
 */
public class TextEditorKit extends StyledEditorKit {

    private static TextViewFactory viewFactory = new TextViewFactory();


	/**
	 *  
	 */
	public TextEditorKit() {
		super();
	}

	/**
	 * @see javax.swing.text.EditorKit#getViewFactory()
	 */
	public ViewFactory getViewFactory() {
        return viewFactory;
    }

	/**
	 * @see javax.swing.text.EditorKit#createDefaultDocument()
	 */
	public Document createDefaultDocument() {
        return new StyledTextDocument();
    }
	
	/**
	 * @see javax.swing.text.EditorKit#install(javax.swing.JEditorPane)
	 */
	public void install(JEditorPane c) {
		// Runs first, so any listeners it adds are among those wrapped below.
		super.install(c);
		CaretListener[] caretListeners = c.getCaretListeners();
		for (int i = 0; i < caretListeners.length; i++) {
			CaretListener listener = caretListeners[i];
			// Each original listener is removed and re-added inside a wrapper that also receives
			// the kit and pane, so it no longer gets caret events directly.
			c.removeCaretListener(listener);
			c.addCaretListener(new ConditionalCaretListener(this, c, listener));
		}
	}
}
