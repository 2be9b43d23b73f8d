/*
 * Toggles the autofilter on the active sheet. When the sheet has none, a filter is built over the
 * range found around a single-range selection; when it has one, the filter is removed and cleared.
 * Both successful paths end by sending a "sheetAutofilter" property change to the frame. The
 * shared instance is gated by conditions covering controller state, not editing, focus, window
 * visibility, charts and book protection. createFilter is the hook for supplying the filter
 * object.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.ctrl.ControllerSpec;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.AutoFilterRangeFinder;
import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.ui.AnyWindowVisibleCondition;
import com.tf.cvcalc.view.ui.BookFocusCondition;
import com.tf.cvcalc.view.ui.BookProtectionState;
import com.tf.cvcalc.view.ui.DelayedStateCommand;
import com.tf.cvcalc.view.ui.NotAllChartsCheckedCondition;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.ViewAction;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class AutoFilterAction extends ViewAction {

    public static final String ACTION_NAME = "data/filter/autofilter";
    public static final AutoFilterAction INSTANCE = new AutoFilterAction(new ActionAvailabilityCondition[] {
            ControllerSpec.INSTANCE, NotEditingCondition.INSTANCE,
            DelayedStateCommand.INSTANCE, BookFocusCondition.INSTANCE,
            AnyWindowVisibleCondition.INSTANCE, NotAllChartsCheckedCondition.INSTANCE,
            BookProtectionState.INSTANCE});

    protected AutoFilterAction(ActionAvailabilityCondition[] conditions) {
        super("data/filter/autofilter", conditions);
    }
    
    public void actionPerformed(ActionEvent event) {
        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame != null) {
            Sheet sheet = frame.getBook().getActiveSheet();
            AutoFilter filter = sheet.getAutoFilter();
            
            if (filter == null) {   // create a new filter
                // only a single selection range is allowed
                CellCursor sel = sheet.getSelection();
                // A selection with several ranges cannot define one filter area, so the user is
                // warned and neither the sheet nor the frame is changed.
                if(sel.getRangeCount() > 1){
                    ModeUtil.showMessageById("ID_MSG_SELECTION_CUT_FAILED", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                
                //find range
                AutoFilterRangeFinder finder = new AutoFilterRangeFinder();
                finder.setSheet(sheet);
                // The finder gets a clone, so whatever it does to its argument does not reach the
                // sheet's live selection.
                CellRange range = finder.findRange(sel.clone());
                // A null result means no usable range was found. The user is warned and no
                // property change is sent.
                if(range == null){
                    ModeUtil.showMessage(ResourceStrings.getString("ID_MSG_CANNOT_FIND_AUTOFILTER_RANGE"), JOptionPane.WARNING_MESSAGE);
                    return;
                }
                
                filter = createFilter(sheet, range);
                    
                sheet.setAutoFilter(filter);
            } else {
                // The existing filter is told to remove itself before the sheet's reference to it
                // is cleared.
                filter.remove();
                sheet.setAutoFilter(null);
            }

            // Old and new values are both null. The event only signals that the sheet's autofilter
            // changed.
            frame.propertyChange(new CalcPropertyChangeEvent(sheet, "sheetAutofilter", null, null));
        }
    }
   
    /**
     * Builds the filter for the found range. A subclass can override this to return a different
     * AutoFilter.
     */
    protected AutoFilter createFilter(Sheet sheet, CellRange range) {
        return new AutoFilter(sheet, range);
    }

    @Override
    protected String getIcon() {

        return null;
    }

    @Override
    protected String getMenuText() {

        return ResourceStrings.getString("ID_MENU_ITEM_AUTOFILTER");
    }

    @Override
    protected String getToolTip() {

        return null;
    }

    @Override
    protected String getLongDescription() {
        return ResourceStrings.getString("ID_DESC_AUTO_FILTER");
    }

    @Override
    public boolean isAlwaysEnabled() {

        return false;
    }
    
    @Override
    protected int getMnemonic() {
        // Uses the first character of the resource string, so an empty string would throw
        // StringIndexOutOfBoundsException.
        return ResourceStrings.getString("ID_MNEMONIC_MENU_DATA_FILTER").charAt(0);
    }
}
