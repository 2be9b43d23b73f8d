package com.tf.cvcalc.view.ui.text;

import javax.swing.JComponent;

/**
 * An interface which represents an object which has a Component.
 */
public interface ComponentProvider{
    
    /**
     * Returns the contained component.
     * 
     * @return the contained component
     */
    public default JComponent getComponent() { return asComponent(); }

    /** The component itself; what getComponent returns. */
    public JComponent asComponent();
    
}
