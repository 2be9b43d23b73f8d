/* Stand-in for the maker's shared library, written from its callers in this program. */
package com.tf.common.control;

import javax.swing.Action;

/**
 * A control (other than a button or combo box) driven by an action.
 */
public interface ActionControl {

    Action getAction();

    void setAction(Action action);
}
