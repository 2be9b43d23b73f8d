package com.tf.cvcalc.view.ui.text;

/**
 * Another component whose focus counts as the pane's own when the caret visibility is decided.
 */
public interface FocusSource {

    boolean isFocused();
}
