/*
 * Scroll bar tagged with a kind code. Its ClampedRangeModel takes its maximum from the sheet
 * limits according to orientation.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.doc.SheetLimits;
import com.tf.common.util.PlatformUtil;

import javax.swing.JScrollBar;

/** a JScrollBar tagged with a kind, using a clamped range model.
  */
public class CalcScrollBar extends JScrollBar {
    
    public static final byte KIND_ZERO = 0;
    public static final byte KIND_ONE = 1;
    public static final byte KIND_TWO = 2;
    public static final byte KIND_THREE = 3;
    
    /** zero, one, two, three
      */
    private byte kind = KIND_ZERO - 1;
    
    public CalcScrollBar(SheetLimits limits, int orientation, int value, int extent, int min, int max, byte kind) 
    {
        super(orientation, value, extent, min, max);
        
        this.kind = kind;
        ClampedRangeModel rmodel = new ClampedRangeModel(this);
        
        // Horizontal bars are capped at the sheet's maximum column, vertical bars at its maximum
        // row.
        if (orientation == JScrollBar.HORIZONTAL)
            rmodel.setMaxValue(limits.getMaxColumn());
        else
            rmodel.setMaxValue(limits.getMaxRow());
        
        // Replaces the default model that the super constructor built.
        setModel(rmodel);
    }
    
    public int getKind() {
        return kind;
    }
    
    public void invalidate() {
        // Where PlatformUtil reports suppression, invalidate does nothing, so this bar never marks
        // its layout invalid.
        if (PlatformUtil.suppressesInvalidate()) {
			// invalidation is skipped on this platform
			return;
		} else {
            super.invalidate();
		}
    }
}
