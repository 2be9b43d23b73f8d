package com.tf.cvcalc.view.ui.text;

import java.awt.event.ActionEvent;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.TextAction;

/**
 * Toggles the single underline of the input attributes of the text component.
 */

@SuppressWarnings({"serial", "javadoc"})
class ToggleAttributeAction extends TextAction {

	ToggleAttributeAction(String name) {

		super(name);
	}

	/**
	 * The operation to perform when this action is triggered.
	 *
	 * @param e the action event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// The component must be a StyledTextPane, otherwise the cast throws ClassCastException.
		StyledTextPane editor = (StyledTextPane)getTextComponent(e);

		boolean underline = TextAttributes.getUnderline(editor.getInputAttributes()) == TextAttributes.UNDERLINE_SINGLE;
		SimpleAttributeSet sas = new SimpleAttributeSet();
		
		// Only the value 1 counts as on, so any other underline value becomes 1. Passing false
		// merges the attribute instead of replacing the others.
		TextAttributes.setUnderline(sas, underline ? TextAttributes.UNDERLINE_NONE : TextAttributes.UNDERLINE_SINGLE);
		editor.setCharacterAttributes(sas, false);
	}
}
