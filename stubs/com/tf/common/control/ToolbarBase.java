/* Stand-in for the maker's shared library, written from its callers in this program. */
package com.tf.common.control;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A named bar of controls built from actions. Its items are its child components.
 */
public class ToolbarBase extends JPanel {

    public ToolbarBase(String name, int orientation) {
        setName(name);
        setLayout(new BoxLayout(this, orientation == SwingConstants.VERTICAL ? BoxLayout.PAGE_AXIS : BoxLayout.LINE_AXIS));
    }

    public int getItemCount() {
        return getComponentCount();
    }

    public Component getItem(int index) {
        return getComponent(index);
    }

    /**
     * Creates the button of an action in the given style (see {@link #createButtonFor}), binds it
     * to the action and adds it to the bar.
     */
    public AbstractButton createButton(int actionStyle, Action action) {
        AbstractButton button = createButtonFor(actionStyle, action);
        button.setAction(action);
        add(button);
        return button;
    }

    /** Makes the button of one action; subclasses choose the button class by style. */
    protected AbstractButton createButtonFor(int actionStyle, Action action) {
        return new JButton();
    }

    /**
     * The listener that keeps a button in step with its action: enabled state, tooltip and icon.
     */
    protected PropertyChangeListener createPropertyListener(final AbstractButton button) {
        return new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String name = e.getPropertyName();
                if ("enabled".equals(name)) {
                    button.setEnabled(((Boolean) e.getNewValue()).booleanValue());
                } else if (Action.SHORT_DESCRIPTION.equals(name)) {
                    button.setToolTipText((String) e.getNewValue());
                } else if (Action.SMALL_ICON.equals(name)) {
                    button.setIcon((javax.swing.Icon) e.getNewValue());
                }
            }
        };
    }
}
