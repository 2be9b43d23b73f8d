package com.tf.cvcalc.view.ui;

import com.tf.common.util.PlatformUtil;
import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.view.WindowContainer;
import com.tf.cvcalc.view.chart.util.ChartCheckState;

/**
 * This condition is true if not all charts are in state 1.
 */
public class NotAllChartsCheckedCondition extends ActionAvailabilityCondition{
    
    public static final ActionAvailabilityCondition INSTANCE = new NotAllChartsCheckedCondition();
    
    private NotAllChartsCheckedCondition(){
    }
    
    /**
     * @see com.tf.cvcalc.ctrl.ActionAvailabilityCondition#isAvailable()
     */
    @Override
    public boolean isAvailable() {

        // Outside the embedded platform the condition is always true.
        if( PlatformUtil.isEmbedded()){
            WindowContainer winDoc = (WindowContainer) AppContext.getWindowContainer();
            // Any window whose chart state is not 1 makes the condition true. With no windows it
            // is false.
            for (int i = 0; i < winDoc.getWindowCount(); i++) {
                ChartCheckState chartUtil = 
                    ChartCheckState.of(winDoc.getWindow(i));
                
                // any chart that is not in state 1 makes the condition true
                if (chartUtil.getState() != 1) {
                    return true;
                }
            }
            
            return false;
        } else{
            return true;
        }
    }
}
