/*
 * Opens the sample book before each test and drives Find, Go To, Go To Special and Zoom dialogs
 * against it. shown() reports the sheet the book view displays, plus its selection as A1-style
 * ranges, so each outcome is one string to compare. Go To is run through the static performGoto on
 * a new dialog, as OK does. Messages that block are triggered with invokeLater and read with
 * closeMessage. Zoom changes are polled until the book view reports the new value.
 */
package com.tf.cvcalc.view.dlg;

import static com.tf.cvcalc.SwingTestSupport.closeMessage;
import static com.tf.cvcalc.SwingTestSupport.disposeAll;
import static com.tf.cvcalc.SwingTestSupport.onEdt;
import static com.tf.cvcalc.SwingTestSupport.openFrame;
import static com.tf.cvcalc.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.ReferenceFormatter;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.ViewFrame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Find, Go To, Go To Special and Zoom on the sample book (Sales, My sheet, Hidden, Notes; name Totals = Sales!F2:F7), through the dialogs. */
class FindGotoZoomTest {

    private ViewFrame frame;
    private SheetModel book;

    @BeforeEach
    void open() throws Exception {
        frame = openFrame("samples/sample.xlsx");
        book = onEdt(frame::getBook);
        assertNotNull(book);
    }

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    /** The shown sheet and its selection, e.g. "Sales!B2:E2,B3:E3". */
    private String shown() {
        // The sheet comes from the book view, not the model, so a switch of the shown sheet is
        // caught.
        Sheet sheet = frame.getBookView().getSheet();
        CellCursor cursor = sheet.getCellCursor();
        StringBuilder sb = new StringBuilder(sheet.getName()).append('!');
        for (int i = 0; i < cursor.getCount(); i++) {
            sb.append(i > 0 ? "," : "").append(ReferenceFormatter.formatRange(cursor.getRange(i), false));
        }
        return sb.toString();
    }

    /** Goes to the reference with a new Go To dialog, as OK does. */
    private void goTo(String reference) throws Exception {
        onEdt(() -> {
            // A new dialog per call also checks that the Go To history kept by earlier calls shows
            // up in later dialogs.
            GotoDialog d = new GotoDialog(frame, true);
            d.setReference(reference);
            GotoDialog.performGoto(d);
            return null;
        });
    }

    @Test
    void findGoesOnThroughTheSelectedSheetsThenSaysNotFound() throws Exception {
        FindDialog dialog = onEdt(() -> {
            FindDialog d = new FindDialog(frame, false);
            d.setVisible(true);
            // The second sheet is selected only after the dialog is open, so the search must
            // include sheets selected later; "240" is then found at My sheet H30 and sheet 1
            // becomes active.
            book.getSheet(1).setSelected(true); // selected while the modeless dialog is open
            d.findWhatField.setText("North");
            d.findNextButton.doClick();
            d.findWhatField.setText("240");
            d.findNextButton.doClick();
            return d;
        });
        assertEquals("My sheet!H30", onEdt(this::shown));
        assertEquals(1, book.getActiveSheetIndex());
        // A further Find Next has no more matches and shows a message, so it runs through
        // invokeLater while closeMessage reads it.
        SwingUtilities.invokeLater(dialog.findNextButton::doClick);
        assertEquals("Cannot find the data you are searching for.", closeMessage());
    }

    @Test
    void gotoSelectsNamesAndSheetReferencesKeepsHistoryAndRejectsBadOnes() throws Exception {
        goTo("Totals");
        // The name Totals resolves to its range, Sales!F2:F7, which then becomes the selection.
        assertEquals("Sales!F2:F7", onEdt(this::shown));
        goTo("My sheet!B2");
        assertEquals("My sheet!B2", onEdt(this::shown));

        GotoDialog dialog = onEdt(() -> new GotoDialog(frame, true));
        List<Object> entries = onEdt(() -> {
            ListModel<?> model = GotoDialog.getGotoList(dialog).getModel();
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < model.getSize(); i++) {
                list.add(model.getElementAt(i));
            }
            return list;
        });
        // The history list must hold the resolved range and end with the name Totals.
        assertTrue(entries.contains("Sales!F2:F7") && entries.get(entries.size() - 1).equals("Totals"), entries.toString());
        SwingUtilities.invokeLater(() -> {
            // "Q0" is refused because A1-style references have no row 0.
            dialog.setReference("Q0");
            GotoDialog.performGoto(dialog);
        });
        assertEquals("Reference is not valid.", closeMessage());
        // A refused reference leaves the earlier selection as it was.
        assertEquals("My sheet!B2", onEdt(this::shown));
    }

    @Test
    void specialConstantsWithOnlyNumbersSelectTheNumberCells() throws Exception {
        onEdt(() -> {
            book.getActiveSheet().getCellCursor().selectCell(0, 0);
            GotoSpecialDialog d = new GotoSpecialDialog(frame, true);
            // With text, logical values and errors unchecked, only number cells are selected:
            // B2:E7, one range per row.
            d.selectType(1);
            d.setTextChecked(false);
            d.setLogicChecked(false);
            d.setErrorsChecked(false);
            d.okButton.doClick();
            return null;
        });
        assertEquals("Sales!B2:E2,B3:E3,B4:E4,B5:E5,B6:E6,B7:E7", onEdt(this::shown));
    }

    @Test
    void customZoomOutsideTenToFourHundredIsRefusedThenApplied() throws Exception {
        // The zoom action shows a dialog that would block, so it runs through invokeLater and the
        // dialog is found with waitFor.
        SwingUtilities.invokeLater(() -> frame.getWindowActionMap().get("view/zoom").actionPerformed(null));
        ZoomDialog dialog = waitFor(ZoomDialog.class, null);
        onEdt(() -> {
            dialog.zoomButtons[3].doClick();
            // A custom value of 500 is above the 400 limit, so OK must show the range message and
            // keep the dialog open.
            dialog.customSpin.setValue(500);
            return null;
        });
        SwingUtilities.invokeLater(dialog.okButton::doClick);
        assertEquals("Enter a whole number between 10 and 400.", closeMessage());
        assertTrue(onEdt(dialog::isShowing));
        assertFalse(dialog.isConfirmed());

        onEdt(() -> {
            dialog.customSpin.setValue(150);
            dialog.okButton.doClick();
            return null;
        });
        // The zoom may apply after OK returns, so this polls up to 100 × 50 ms for 150% to show as
        // 1.5f.
        for (int i = 0; i < 100 && onEdt(frame.getBookView()::getZoom) != 1.5f; i++) {
            Thread.sleep(50);
        }
        assertEquals(1.5f, onEdt(frame.getBookView()::getZoom));
    }
}
