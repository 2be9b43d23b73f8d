package com.tf.cvcalc.view.ui.text;

import java.awt.event.KeyEvent;

/**
 * StyledTextPane의 키 입력을 처리하는 핸들러.
 * 
 */
public interface KeyHandler {
	
	/**
	 * Handles the keyboard event.
	 * 
	 * @param event
	 */
	public void handleKeyEvent(KeyEvent event);
	
}
