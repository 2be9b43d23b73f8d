/*
 * Computes viewport bounds from its default position and the text's preferred size.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.Rectangle;

public interface BoundsProvider {

	Rectangle computeBounds(int defaultX, int defaultY, int defaultWidth, int defaultHeight);
}
