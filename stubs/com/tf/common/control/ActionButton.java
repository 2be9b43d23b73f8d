/* Stand-in for the maker's shared library, written from its callers in this program. */
package com.tf.common.control;

import javax.swing.Action;

/**
 * A flat button that takes its text, icon, tooltip and enabled state from an action.
 */
public class ActionButton extends IconButton {

    public ActionButton(Action action) {
        super(null, null);
        setAction(action);
    }

    @Override
    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        if (getIcon() != null) {
            setHideActionText(true);
        }
    }
}
