package com.tf.cvcalc.view.ui;

import com.tf.common.util.ImageLoader;
import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.ctrl.ConditionListener;

import java.awt.Image;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Base of the viewer's actions. The subclass hooks give the icon path, tooltip, long
 * description, menu text and mnemonic, which fill the Action values; the action is enabled
 * exactly when {@link #isAlwaysEnabled()} says so or all its conditions hold, and follows each
 * condition change.
 */
public abstract class ViewAction extends AbstractAction implements ConditionListener {

    /** Action value key of the menu caption (ActionMenuItem shows it instead of the name). */
    public static final String MENU_CAPTION = "MenuCaption";

    private final ActionAvailabilityCondition[] conditions;

    /**
     * @param name the action id, also the key in the frame's action map
     * @param conditions what must hold for the action to be enabled; null or empty for none
     */
    protected ViewAction(String name, ActionAvailabilityCondition[] conditions) {
        super(name);
        this.conditions = conditions == null ? new ActionAvailabilityCondition[0] : conditions;
        putValue(ACTION_COMMAND_KEY, name);
        String menuText = getMenuText();
        putValue(MENU_CAPTION, menuText);
        if (menuText != null) {
            // The id stays the action command; buttons without an icon show the caption.
            putValue(NAME, menuText);
        }
        String iconPath = getBigIcon();
        if (iconPath != null) {
            Image image = ImageLoader.loadImage(getClass(), iconPath);
            if (image != null) {
                putValue(SMALL_ICON, new ImageIcon(image));
            }
        }
        putValue(SHORT_DESCRIPTION, getToolTipText());
        putValue(LONG_DESCRIPTION, getLongDescription());
        int mnemonic = getMnemonic();
        if (mnemonic != 0) {
            putValue(MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(mnemonic)));
        }
        for (ActionAvailabilityCondition condition : this.conditions) {
            condition.addConditionListener(this);
        }
        updateEnabled();
    }

    /** The action id given to the constructor. */
    public String getActionId() {
        return (String) getValue(ACTION_COMMAND_KEY);
    }

    /**
     * Enables the action when it is always enabled or every condition holds.
     */
    public void updateEnabled() {
        boolean enabled = true;
        if (!isAlwaysEnabled()) {
            for (ActionAvailabilityCondition condition : conditions) {
                if (!condition.getState()) {
                    enabled = false;
                    break;
                }
            }
        }
        setEnabled(enabled);
    }

    public void conditionChanged(ActionAvailabilityCondition condition) {
        updateEnabled();
    }

    /** Short name of {@link #getBigIcon()}: the classpath of the icon image, or null. */
    protected String getIcon() {
        return null;
    }

    /** The classpath of the icon image, or null; reads {@link #getIcon()} unless overridden. */
    protected String getBigIcon() {
        return getIcon();
    }

    /** Short name of {@link #getToolTipText()}. */
    protected String getToolTip() {
        return null;
    }

    /** The tooltip text, or null; reads {@link #getToolTip()} unless overridden. */
    protected String getToolTipText() {
        return getToolTip();
    }

    /** Short name of {@link #getLongDescription()}. */
    protected String getDescription() {
        return null;
    }

    /** The status bar text shown while the mouse is over the action's button or menu item. */
    protected String getLongDescription() {
        return getDescription();
    }

    /** The menu caption, or null to show the action name. */
    protected String getMenuText() {
        return null;
    }

    /** The mnemonic key, or 0 for none. */
    protected int getMnemonic() {
        return 0;
    }

    /** When true, the conditions are not consulted and the action stays enabled. */
    public boolean isAlwaysEnabled() {
        return false;
    }
}
