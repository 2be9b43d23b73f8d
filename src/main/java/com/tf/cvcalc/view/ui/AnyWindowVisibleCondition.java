/*
 * Availability condition, shared through its single INSTANCE, that holds only while some window in
 * the application's window container is visible when PlatformUtil reports an embedded platform,
 * and that always holds on any other platform.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.util.PlatformUtil;
import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.view.WindowContainer;

/**
 * This condition returns true if at least one window is visible.
 * Without <code>PlatformUtil.isEmbedded()</code> it is always true.
 */
public class AnyWindowVisibleCondition extends ActionAvailabilityCondition {
    
    public static final ActionAvailabilityCondition INSTANCE = new AnyWindowVisibleCondition();
    
    private AnyWindowVisibleCondition(){
    }
    
    /**
     * @see com.tf.cvcalc.ctrl.ActionAvailabilityCondition#isAvailable()
     */
    @Override
    public boolean isAvailable() {
        if( PlatformUtil.isEmbedded()){
            WindowContainer winDoc = (WindowContainer) AppContext.getWindowContainer();
            // The loop stops at the first visible window; an empty container skips it and the
            // result is false.
            for (int i = 0; i < winDoc.getWindowCount(); i++) {
                if( winDoc.getWindow(i).getRealWindow().isVisible()){
                    return true;
                }
            }
            
            return false;
        } else{
            return true;
        }
    }
}
