/*
 * Opens the sample book before each test and runs AutoFilterAction on its active sheet. Each call
 * of the action switches filtering on or off. The hidden state of rows 2-7 is turned into a string
 * so that a filter result can be compared in one assertion. Column drop-downs are reached by their
 * index on the book view's canvas. The custom dialog is opened by selecting an entry in column B's
 * popup list and sending it a mouse release. Steps that show a message or a dialog run through
 * invokeLater, while closeMessage or waitFor handles them from the test thread.
 */
package com.tf.cvcalc.view.dlg;

import static com.tf.cvcalc.SwingTestSupport.closeMessage;
import static com.tf.cvcalc.SwingTestSupport.disposeAll;
import static com.tf.cvcalc.SwingTestSupport.onEdt;
import static com.tf.cvcalc.SwingTestSupport.openFrame;
import static com.tf.cvcalc.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.action.AutoFilterAction;
import com.tf.cvcalc.view.ui.AutoFilterComboBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * AutoFilter on the sample book's table A1:F7 (column B, Q1: 120, 80, 200, 60, 15, 300): Data >
 * AutoFilter, its drop-downs, the custom filter dialog and the refusals.
 */
class AutoFilterTest {

    private ViewFrame frame;
    private Sheet sheet;

    @BeforeEach
    void open() throws Exception {
        frame = openFrame("samples/sample.xlsx");
        sheet = onEdt(() -> frame.getBook().getActiveSheet());
    }

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    /** 'H' for each hidden row of rows 2-7, '.' for a shown one. */
    private String hiddenRows() {
        StringBuilder s = new StringBuilder();
        // Row indices 1 to 6 are sheet rows 2-7, the data rows below the header row.
        for (int r = 1; r <= 6; r++) {
            s.append(sheet.isRowHidden(r) ? 'H' : '.');
        }
        return s.toString();
    }

    /** Runs the action with B3 selected; the drop-downs lie on the book view's canvas. */
    private Container filterOn() throws Exception {
        return onEdt(() -> {
            // selectCell(2, 1) is B3, a cell inside the table, so the action can find the region
            // around it.
            sheet.getCellCursor().selectCell(2, 1);
            AutoFilterAction.INSTANCE.actionPerformed(null);
            return frame.getBookView().getCanvas();
        });
    }

    /** Chooses (Custom...) in column B's drop-down and returns the dialog it opens. */
    private AutoFilterConditionDialog openCustom(Container canvas) throws Exception {
        SwingUtilities.invokeLater(() -> {
            // Component 1 is the drop-down of the second column, B, because there is one drop-down
            // per header column in order.
            AutoFilterComboBox q1 = (AutoFilterComboBox) canvas.getComponent(1);
            q1.showPopup();
            // The popup's list is reached through the combo UI's first accessible child.
            JList list = ((ComboPopup) q1.getUI().getAccessibleChild(q1, 0)).getList();
            list.setSelectedIndex(5);
            // A mouse release on the list commits the selected entry, as a click would, which
            // opens the custom dialog.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
        return waitFor(AutoFilterConditionDialog.class, null);
    }

    @Test
    void filtersTheCurrentRegionWithADropDownOnEachHeaderAndOffShowsEveryRow() throws Exception {
        Container canvas = filterOn();
        onEdt(() -> {
            CellRange r = sheet.getAutoFilter().getRange();
            // The zero-based range 0,0 to 6,5 is A1:F7.
            assertEquals("0,0,6,5", r.getFirstRow() + "," + r.getFirstColumn() + "," + r.getLastRow() + "," + r.getLastColumn());
            assertEquals(6, canvas.getComponentCount());
            Component q1 = canvas.getComponent(1);
            // The drop-down's right edge must meet B1's right edge, which is the width of columns
            // 0 and 1 at the sheet's zoom.
            assertEquals(sheet.getColumnsWidth(0, 2, sheet.getZoom()), q1.getX() + q1.getWidth()); // B1's right edge
            assertEquals(0, q1.getY());
            // A second run of the action turns filtering off again, so every row shows and the
            // drop-downs are removed.
            AutoFilterAction.INSTANCE.actionPerformed(null);
            assertNull(sheet.getAutoFilter());
            assertEquals("......", hiddenRows());
            assertEquals(0, canvas.getComponentCount());
            return null;
        });
    }

    @Test
    void customGreaterThan10AndLessThan20KeepsExactlyThoseRows() throws Exception {
        AutoFilterConditionDialog dlg = openCustom(filterOn());
        onEdt(() -> {
            assertEquals("Q1", dlg.sourceLabel.getText());
            dlg.firstOperatorCombo.setSelectedIndex(3); // is greater than
            dlg.firstOperandCombo.getEditor().setItem("10");
            dlg.secondOperatorCombo.setSelectedIndex(5); // is less than
            dlg.secondOperandCombo.getEditor().setItem("20");
            ((JButton) dlg.findControl("IDC_OK")).doClick();
            return null;
        });
        // Of Q1's values 120, 80, 200, 60, 15 and 300, only 15 lies between 10 and 20, so only the
        // fifth data row, sheet row 6, stays shown: "HHHH.H".
        assertEquals("HHHH.H", onEdt(this::hiddenRows));
        assertFalse(onEdt(dlg::isShowing));
    }

    @Test
    void refusesTwoRangesNoRegionAndABlankFirstOperator() throws Exception {
        onEdt(() -> {
            // Two separate ranges in the selection make the action refuse with the selection
            // message.
            sheet.getCellCursor().selectCell(1, 1);
            sheet.getCellCursor().addRange(CellRange.cell(3, 3));
            return null;
        });
        SwingUtilities.invokeLater(() -> AutoFilterAction.INSTANCE.actionPerformed(null));
        assertEquals(ResourceStrings.getString("ID_MSG_SELECTION_CUT_FAILED"), closeMessage());
        onEdt(() -> {
            // Row 20, column 10 is far from the table, so no region around it can be found.
            sheet.getCellCursor().selectCell(20, 10);
            return null;
        });
        SwingUtilities.invokeLater(() -> AutoFilterAction.INSTANCE.actionPerformed(null));
        assertEquals(ResourceStrings.getString("ID_MSG_CANNOT_FIND_AUTOFILTER_RANGE"), closeMessage());
        assertNull(onEdt(sheet::getAutoFilter));

        AutoFilterConditionDialog dlg = openCustom(filterOn());
        SwingUtilities.invokeLater(() -> {
            // Operator index 0 leaves the first condition blank, which OK must refuse.
            dlg.firstOperatorCombo.setSelectedIndex(0);
            ((JButton) dlg.findControl("IDC_OK")).doClick();
        });
        assertEquals(ResourceStrings.getString("ID_AUTOFILTER_CUSTOM_FILTER_ERROR"), closeMessage());
        // The refused dialog stays open and column B keeps no custom filter.
        assertTrue(onEdt(dlg::isShowing));
        assertFalse(onEdt(() -> sheet.getAutoFilter().getColumnFilter(1).hasCustomFilter()));
    }
}
