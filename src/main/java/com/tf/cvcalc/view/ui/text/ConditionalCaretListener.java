/*
 * Wraps a caret listener and passes each caret event on only while the editor is on screen and its
 * text is non-empty; other events are dropped.
 */
package com.tf.cvcalc.view.ui.text;

import javax.swing.JEditorPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Forwards caret events only while the editor is showing and holds text.
 */
class ConditionalCaretListener implements CaretListener {
	
	/**
	 * Set once at construction and never replaced.
	 */
	private CaretListener delegate;
	private JEditorPane editor;
	final TextEditorKit owner;
	
	public ConditionalCaretListener(TextEditorKit owner, JEditorPane editor, CaretListener delegate) {
		this.owner = owner;
		this.editor = editor;
		this.delegate = delegate;
	}
	
	public void caretUpdate(CaretEvent e) {
		if(editor.isShowing() && editor.getText().length() > 0) {
			delegate.caretUpdate(e);
		}
	}
}
