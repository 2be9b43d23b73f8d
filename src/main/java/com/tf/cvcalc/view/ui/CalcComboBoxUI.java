package com.tf.cvcalc.view.ui;

import com.tf.common.swing.TFUIManager;
import com.tf.common.util.PlatformUtil;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo UI for the auto-filter combo box with its own popup and arrow button.
 */
class CalcComboBoxUI extends BasicComboBoxUI {
    final AutoFilterComboBox owner;
    
    private CalcComboBoxUI(AutoFilterComboBox owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Creates the popup portion of the combo box.
     *
     * @return an instance of ComboPopup used for
     * displaying the list of choices
     */
    protected ComboPopup createPopup(){
        CalcComboPopup popup = new CalcComboPopup(owner, comboBox);
        // The accessible parent places the popup under the combo box for assistive technologies.
        popup.getAccessibleContext().setAccessibleParent(comboBox);
        return popup;
    }
    
    /**
     * Creates an button which will be used as the control to show or hide
     * the popup portion of the combo box.
     *
     * @return a button which represents the popup control
     */
    protected JButton createArrowButton() {
        // Uses the native arrow where the platform has one, otherwise a triangle button tied to
        // the owner.
        if(PlatformUtil.hasNativeComboArrow()) {
            return TFUIManager.createComboArrowButton();
        } else {
            return new TriangleArrowButton(owner);
        }
    }
    
    CalcComboBoxUI(AutoFilterComboBox owner, AutoFilterAccess access) {
        this(owner);
    }
    
}
