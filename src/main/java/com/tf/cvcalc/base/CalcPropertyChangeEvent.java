package com.tf.cvcalc.base;

/**
 * A change of the workbook model (for example "sheetAutofilter" or "hiddenAttributeChanged"),
 * sent to the view frame so that the view and the actions follow it.
 */
public class CalcPropertyChangeEvent extends PropertyEvent {

    public CalcPropertyChangeEvent(Object source, String name, Object oldValue, Object newValue) {
        super(source, name, oldValue, newValue);
    }
}
