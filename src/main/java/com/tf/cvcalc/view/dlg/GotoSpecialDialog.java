/*
 * Offers go-to-special choices as radio buttons with value-type check boxes, and on OK asks the
 * book to select the matching cells, then updates the view's selection. Buttons sit in typeButtons
 * at fixed indexes, and applySpecial switches on the selected index, so one number picks both the
 * button and the book method. itemStateChanged enables the check boxes when button 1 or 2 becomes
 * selected and disables them on any other item event. Only cases 1 and 2 read the check boxes.
 * Exceptions from the selection calls are shown as error messages.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.base.util.GotoSpecialConstants;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.SpecialCellCriteria;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.ViewFrame;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

@SuppressWarnings("serial")
public class GotoSpecialDialog extends BaseDialogWindow implements ItemListener, GotoSpecialConstants {

    /**
     * Array length only: indexes 1, 2, 3, 4, 7, 8 and 11 get buttons, and the other slots stay
     * null.
     */
    final int GOTO_TYPE_COUNT = 15;
    private JRadioButton[] typeButtons;
    private JCheckBox numbersCheck;
    private JCheckBox textCheck;
    private JCheckBox logicCheck;
    private JCheckBox errorsCheck;
    private ViewFrame host;

    public GotoSpecialDialog(ViewFrame host, boolean modal) {
        super(host, modal);
        this.host = host;

        // Grouping all radio buttons together, because one can slelect only one at a time.
        ButtonGroup grp = new ButtonGroup();
        // The slot numbers added to the group are the values applySpecial switches on.
        grp.add(typeButtons[1]);
        grp.add(typeButtons[2]);
        grp.add(typeButtons[3]);
        grp.add(typeButtons[4]);
        grp.add(typeButtons[7]);
        grp.add(typeButtons[8]);
        grp.add(typeButtons[11]);

        // default selection of radio buttons.
        typeButtons[1].setSelected(true);

        // default selection of check boxes.
        numbersCheck.setSelected(true);
        textCheck.setSelected(true);
        logicCheck.setSelected(true);
        errorsCheck.setSelected(true);
    }

    @Override
    protected final void loadLayout() {
        loadDialogResource("com/tf/cvcalc/view/resources/GotoSpecialDlg.ui", "com.tf.cvcalc.doc.resources.CVCalcDialogResource", getClass().getClassLoader());
    }

    @Override
    protected final void bindComponents() {
        // The indexes are sparse; addListeners, getSelectedType and selectType each check for null
        // before using a slot.
        typeButtons = new JRadioButton[GOTO_TYPE_COUNT];
        typeButtons[1] = (JRadioButton) findComponent("IDC_GOTOSPECIAL_CONSTANTS");
        typeButtons[2] = (JRadioButton) findComponent("IDC_GOTOSPECIAL_FORMULAS");
        typeButtons[3] = (JRadioButton) findComponent("IDC_GOTOSPECIAL_BLANKS");
        typeButtons[4] = (JRadioButton) findComponent("IDC_GOTOSPECIAL_CURRENT");
        typeButtons[7] = (JRadioButton) findComponent("IDC_GOTOSPECIAL_ROW");
        typeButtons[8] = (JRadioButton) findComponent("IDC_GOTOSPECIAL_COLUMN");
        typeButtons[11] = (JRadioButton) findComponent("IDC_GOTOSPECIAL_LAST");

        numbersCheck = (JCheckBox) findComponent("IDC_GOTOSPECIAL_NUMBERS");
        textCheck = (JCheckBox) findComponent("IDC_GOTOSPECIAL_TEXT");
        logicCheck = (JCheckBox) findComponent("IDC_GOTOSPECIAL_LOGIC");
        errorsCheck = (JCheckBox) findComponent("IDC_GOTOSPECIAL_ERRORS");
    }

    @Override
    protected final void addListeners() {
        super.addListeners();

        for (int i = 0; i < typeButtons.length; i++) {
            if (typeButtons[i] != null) {
                typeButtons[i].addItemListener(this);
            }
        }

    }

    @Override
    protected final void onOk() {
        // The dialog is hidden before the selection is applied. The sheet view is repainted after
        // dispose so that the new selection is drawn.
        setVisible(false);
        applySpecial();
        dispose();

        BookView bookv = host.getBookView();
        if(bookv == null) return;
        
        bookv.getSheetView().repaint();
    }

    @Override
    protected final void onCancel() {
        setVisible(false);
        dispose();
    }

    // helper methods.
    public int getSelectedType() {
        // Scans every slot and returns the last selected index, or -1 when no button is selected.
        int ret = -1;
        for (int i = 0; i < GOTO_TYPE_COUNT; i++) {
            if (typeButtons[i] != null) {
                if (typeButtons[i].isSelected()) {
                    ret = i;
                }
            }
        }
        return ret;
    }

    /**
     * type must lie between 0 and 14, or the array access throws; empty slots are ignored.
     */
    public void selectType(int type) {
        if (typeButtons[type] != null) {
            typeButtons[type].setSelected(true);
        }
    }

    public void setNumbersChecked(boolean checked) {
        numbersCheck.setSelected(checked);
    }

    public boolean isNumbersChecked() {
        return numbersCheck.isSelected();
    }

    public void setTextChecked(boolean checked) {
        textCheck.setSelected(checked);
    }

    public boolean isTextChecked() {
        return textCheck.isSelected();
    }

    public void setLogicChecked(boolean checked) {
        logicCheck.setSelected(checked);
    }

    public boolean isLogicChecked() {
        return logicCheck.isSelected();
    }

    public void setErrorsChecked(boolean checked) {
        errorsCheck.setSelected(checked);
    }

    public boolean isErrorsChecked() {
        return errorsCheck.isSelected();
    }

    public void itemStateChanged(ItemEvent ie) {
        // triggering states of check boxes as per radio button is selected/de-selected.
        Object source = ie.getSource();
        // Only a SELECTED event from slot 1 or slot 2 enables the check boxes. Every other event,
        // including the deselection of those two, disables them.
        if ((source == typeButtons[1] && ie.getStateChange() == ItemEvent.SELECTED) || (source == typeButtons[2] && ie.getStateChange() == ItemEvent.SELECTED)) {
            numbersCheck.setEnabled(true);
            textCheck.setEnabled(true);
            logicCheck.setEnabled(true);
            errorsCheck.setEnabled(true);
        } else {
            numbersCheck.setEnabled(false);
            textCheck.setEnabled(false);
            logicCheck.setEnabled(false);
            errorsCheck.setEnabled(false);
        }

    }

    private void applySpecial() {
        SheetModel book = host.getBook();
        try {
            int selectedType = getSelectedType();
            switch (selectedType) {
            case 1:
            case 2:
                boolean isFormula = false;
                boolean isNumbers = false;
                boolean isText = false;
                boolean isLogic = false;
                boolean isErrors = false;

                // Slot 2 sets isFormula, while slot 1 leaves it false. Example: slot 2 with only
                // the numbers box checked gives SpecialCellCriteria(true, true, false, false,
                // false).
                if (selectedType == 2) {
                    isFormula = true;
                }

                if (isNumbersChecked()) {
                    isNumbers = true;
                }

                if (isTextChecked()) {
                    isText = true;
                }

                if (isLogicChecked()) {
                    isLogic = true;
                }

                if (isErrorsChecked()) {
                    isErrors = true;
                }

                book.selectSpecialCells(new SpecialCellCriteria(isFormula, isNumbers, isText, isLogic, isErrors));
                break;
            case 4:
                book.selectCurrentRegion(false);
                break;
            case 3:
                book.selectBlanks();
                break;
            case 7:
                book.selectRowDifferences();
                break;
            case 8:
                book.selectColumnDifferences();
                break;
            case 11:
                book.selectLastCell();
                break;
            case 12:
                book.selectObjects();
                break;
            // -1 (nothing selected) lands here and changes no selection, but the view update below
            // still runs.
            default: // do nothing.
            }

            BookView bookv = host.getBookView();
            if(bookv == null) return;
            
            // Refreshes the view selection for the active sheet around the focus cell of the sheet
            // shown in the sheet view.
            host.getBookView().updateSelection(bookv.getSheetView(), book.getActiveSheetIndex(), bookv.getSheetView().getSheet().getCellCursor().getFocusCell());

        } catch (Exception e) {
            // Any exception from the selection calls is shown with its message, and the view
            // update is skipped.
            ModeUtil.showMessage(e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

}
