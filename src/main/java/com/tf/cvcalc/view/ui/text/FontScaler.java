package com.tf.cvcalc.view.ui.text;

/**
 * Gives the factor that a StyledTextDocument multiplies its font sizes by (for example the zoom).
 */
public interface FontScaler {

    float getScale();
}
