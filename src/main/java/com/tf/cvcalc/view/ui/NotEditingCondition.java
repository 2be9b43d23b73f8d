package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.view.EditingState;
import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;

/**
 * The ActionAvailabilityCondition, that returns <code>true</code> if the currently
 * active view is not in editing state, <code>false</code> otherwise.
 */
public class NotEditingCondition extends ActionAvailabilityCondition{
    
    /**
     * The private constructor keeps this shared instance the only one.
     */
    public static final NotEditingCondition INSTANCE = new NotEditingCondition();
    
    private NotEditingCondition() {
        // do nothing
    }
    
    /**
     * @see ActionAvailabilityCondition#isAvailable()
     */
    @Override
    public boolean isAvailable() {
        // Actions guarded by this condition stay disabled while any editing state is active.
        return ! EditingState.isEditing();
    }

}
