/*
 * Extra drawing that StyledTextPane.paintCustom runs before the text view paints.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.Graphics;

public interface Painter {

	void paint(Graphics g);
}
