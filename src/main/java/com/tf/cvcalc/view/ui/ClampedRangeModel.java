/*
 * Bounded range model for a CalcScrollBar. While clamping is on, it keeps each value set between
 * the minimum and a separately stored maxValue, and grows the range maximum to fit value plus
 * extent, up to maxValue.
 */
package com.tf.cvcalc.view.ui;

import javax.swing.DefaultBoundedRangeModel;

public class ClampedRangeModel extends DefaultBoundedRangeModel {
    
    private int maxValue = -1;
    
    private boolean clampEnabled = true;
    final CalcScrollBar owner; 
    
    public ClampedRangeModel(CalcScrollBar calcScrollBar) {
       super();
       owner = calcScrollBar;
    }    
    
    /**
     * Sets the maximum allowed value of the property.
     */
    public void setMaxValue(final int value){
        this.maxValue = value;
    }
    
    /**
     * Enables or disables clamping. For convenience, when the model is created,
     * the clamping is enabled by default.
     */
    public void setClampEnabled(final boolean value){
        this.clampEnabled = value;
    }
    
    /**
     * @see javax.swing.BoundedRangeModel#setValue(int)
     */

    @Override
    public void setValue(int n) {
        if( clampEnabled) {
            n = Math.min( Math.max( n, this.getMinimum()), this.maxValue);

            // For example, with minimum 0, maxValue 100, extent 10 and maximum 50, setValue(95)
            // keeps 95, newMax is 105, and the maximum becomes min(100, 105) = 100.
            int newMax = n + this.getExtent();
            int oldMax = this.getMaximum();
            if (newMax > oldMax) {
                if (maxValue < 0) {
                    oldMax = newMax;
                }
                else {
                    oldMax = Math.min(maxValue, newMax);
                }
            }            
            
            this.setRangeProperties(n, getExtent(), getMinimum(), oldMax, getValueIsAdjusting() );
        }
        else {
            super.setValue( n);
        }
    }        

   
}
