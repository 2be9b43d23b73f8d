/*
 * Horizontal toolbar that builds buttons from Actions. It picks the button class by an integer
 * action style, then sets text position, icon-only display, enabled state and tooltip from the
 * Action. Created buttons also take disabled and rollover icons from Action values and are
 * registered with the hover tracker. Disposing detaches Actions from the items, and static
 * accessors give button classes the panel's property listener.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.control.ActionControl;
import com.tf.common.control.TFColorChooser;
import com.tf.common.control.ToolbarBase;
import com.tf.cvcalc.ctrl.Disposable;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class ToolbarPanel extends ToolbarBase implements Disposable {
    
    public ToolbarPanel(String toolbarName) {
    	super(toolbarName, SwingConstants.HORIZONTAL);
    }
    
    @Override
    public AbstractButton createButton(int actionStyle, Action action) {
        AbstractButton button = super.createButton(actionStyle, action);
        button.setMnemonic(-1);
        // Optional icons come from custom Action keys; when a key is absent, the button's default
        // icon stays.
        Icon disabledIcon = (Icon) action.getValue("DisabledIcon");
        if (disabledIcon != null) {
        	button.setDisabledIcon(disabledIcon);
        }
        Icon rolloverIcon = (Icon) action.getValue("RolloverIcon");
        if (rolloverIcon != null) {
            button.setRolloverIcon(rolloverIcon);
        }
        
        // Every button built through this method is handed to the shared hover tracker.
        ComponentHoverTracker.getInstance().track(button);
        return button;
    }
    
    /**
     * Returns the first button or combo box bound to exactly this Action instance, or null. Other
     * component types are skipped.
     */
    public JComponent findComponentFor(Action action) {
        for (int i = 0, len = getItemCount(); i < len; i++) {
            Component component = getItem(i);
            
            if (component instanceof AbstractButton) {
                if (((AbstractButton) component).getAction() == action) {
                    return (JComponent) component;
                }
            } else if (component instanceof JComboBox) {
                if (((JComboBox) component).getAction() == action) {
                    return (JComponent) component;
                }
            }
        }
        return null;
    }
    
    /**
     * Creates the appropriate button type for the given actionStyle and Action. Can be overriden by
     * subclasses to provide alternate button classes.
     * 
     * @param actionStyle  the style of the action
     * @param action the action to be created
     * @return the new AbstractButton representing the action
     */
    protected AbstractButton createButtonFor(int actionStyle, Action action) {
        AbstractButton button = null;
        String actionText = (String) action.getValue(Action.NAME);
        Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
        
        // Styles 1, 3 and 4 give ToolbarActionItem, and 2 gives ActionButton. Any other value,
        // such as 0, gives ActionToolButton.
        switch (actionStyle) {
			case 1 :
			case 3 :
			case 4 : {
				button = new ToolbarActionItem(this, actionText, icon);
				break;
			}
			case 2 : {
				button = new ActionButton(this, actionText, icon);
				break;
			}
			default : {
				button = new ActionToolButton(this, actionText, icon);
			}
        }
       
        // Whichever class was chosen, configureButton applies the shared layout and Action
        // settings.
        return configureButton(button, action, icon, actionText, actionStyle);
    }
    

    protected AbstractButton configureButton(AbstractButton button, Action action, Icon icon,
                                             String actionText, int actionStyle) {
        // A null button is returned as null, unconfigured.
        if (button == null) {
            return null;
        }
        
        // Icon buttons hide their text except in styles 3 and 4, which show text beside the icon.
        if (icon != null && actionStyle != 3 && actionStyle != 4) {
            button.putClientProperty("hideActionText", Boolean.TRUE);
        }
        
        // Style 3 puts the text left of the icon and style 4 right of it; every other style
        // centers the text below the icon.
        if (actionStyle == 3) {
            button.setHorizontalTextPosition(SwingConstants.LEFT);
            button.setVerticalTextPosition(SwingConstants.CENTER);
            
        } else if(actionStyle == 4) {
            button.setHorizontalTextPosition(SwingConstants.RIGHT);
            button.setVerticalTextPosition(SwingConstants.CENTER);
            
        } else {
            button.setHorizontalTextPosition(SwingConstants.CENTER);
            button.setVerticalTextPosition(SwingConstants.BOTTOM);
        }
        
        // Enabled state and tooltip are taken from the Action when the button is created.
        button.setEnabled(action.isEnabled());
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        // Mouse clicks on the button do not pull keyboard focus to it.
        button.setRequestFocusEnabled(false);
        return button;
    }

    public void dispose() {
    	// Clearing each item's Action unlinks the items from their Actions.
    	detachActions(this);
    }
    
    /**
     * Type checks run in order: AbstractButton, JComboBox, TFColorChooser, then ActionControl.
     * Items of any other type are left alone.
     */
    public static void detachActions(ToolbarBase toolbar) {
        for (int i = 0, len = toolbar.getItemCount(); i < len; i++) {
            Component component = toolbar.getItem(i);
            
            if (component instanceof AbstractButton) {
				((AbstractButton) component).setAction(null);
			} else if (component instanceof JComboBox) {
				((JComboBox) component).setAction(null);
			} else if (component instanceof TFColorChooser) {
				((TFColorChooser) component).setAction(null);
			} else if (component instanceof ActionControl) {
				((ActionControl) component).setAction(null);
			}
        }
    }
    
    /**
     * Returns the property change listener for the given button.
     */
    static PropertyChangeListener getPropertyListener(ToolbarPanel panel, AbstractButton button) {
        // All three accessors return panel.createPropertyListener(button), giving this package's
        // button classes access to it.
        return panel.createPropertyListener(button);
    }

    /**
     * Create PropertyChangeListener to handle Action property changes
     */
    static PropertyChangeListener getPropertyListenerForButton(ToolbarPanel panel,
                                                               AbstractButton button) {
        return panel.createPropertyListener(button);
    }

    /**
     * Returns the property change listener for the given button.
     */
    static PropertyChangeListener getPropertyListenerForToolButton(ToolbarPanel panel,
                                                                   AbstractButton button) {
        return panel.createPropertyListener(button);
    }
}
