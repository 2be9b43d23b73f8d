// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.control;

import javax.swing.Action;

/** A toolbar colour chooser driven by an Action. */
public interface TFColorChooser {
    Action getAction();

    void setAction(Action a);
}
