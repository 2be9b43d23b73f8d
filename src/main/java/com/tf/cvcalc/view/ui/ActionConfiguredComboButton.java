package com.tf.cvcalc.view.ui;

import com.tf.common.control.ActionButton;

import javax.swing.Action;

public class ActionConfiguredComboButton extends ActionButton {

    /**
     * Creates a button where properties are taken from the supplied Action.
     */
    public ActionConfiguredComboButton(ViewAction a) {
        super(a);

        // The button registers with the hover tracker when it is created.
        ComponentHoverTracker.getInstance().track(this);
    }

    @Override
    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        // Runs after the base configuration, so its settings take precedence over those from
        // ActionButton.
        ActionMenuItem.configureButton(this, a);
    }

}
