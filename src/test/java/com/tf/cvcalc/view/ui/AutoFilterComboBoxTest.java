/*
 * Checks the AutoFilter drop-down on the sample workbook and the Enter-key handling of
 * KeyAwareComboBox, driving the Swing components through onEdt. The first test turns AutoFilter on
 * from cell A1 and takes the second combo of the filter row. It then picks items through the
 * popup's list and reads row heights to see which rows the filter hid. The second test sends one
 * Enter press and one release through processKeyBinding and counts the action events that result.
 */
package com.tf.cvcalc.view.ui;

import static com.tf.cvcalc.SwingTestSupport.disposeAll;
import static com.tf.cvcalc.SwingTestSupport.find;
import static com.tf.cvcalc.SwingTestSupport.onEdt;
import static com.tf.cvcalc.SwingTestSupport.openFrame;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.action.AutoFilterAction;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** AutoFilter: a value chosen in a column's drop-down hides the other rows; (All) shows them again. */
class AutoFilterComboBoxTest {

    @AfterEach
    void close() throws Exception {
        // Runs after every test so frames opened by openFrame do not carry over into the next
        // test.
        disposeAll();
    }

    /** Opens the drop-down, releases the mouse on the row, and returns which of rows 1-7 are hidden. */
    private static String choose(AutoFilterComboBox combo, Sheet sheet, int index) throws Exception {
        return onEdt(() -> {
            combo.showPopup();
            // The combo's UI exposes its popup as accessible child 0, and the popup's JList is the
            // component a user's click actually lands on.
            JList list = ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
            list.setSelectedIndex(index);
            // A button-1 release at (5,5) is the event on which the basic popup's list handler
            // commits the selected index to the combo, so the filter has run before the rows are
            // read below.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            StringBuilder hidden = new StringBuilder();
            for (int r = 1; r <= 7; r++) {
                // A height of 0 at scale 1 means the row is hidden, so rows 1 to 7 become a
                // seven-character map such as "HHH.HH.".
                hidden.append(sheet.getRowHeight(r, 1f) == 0 ? 'H' : '.');
            }
            return hidden.toString();
        });
    }

    @Test
    void chosenValueHidesTheOtherRowsAndAllShowsThemAgain() throws Exception {
        ViewFrame frame = openFrame("samples/sample.xlsx");
        Sheet sheet = onEdt(() -> {
            frame.getBook().getActiveSheet().getCellCursor().selectCell(0, 0);
            // A1 is selected first because AutoFilterAction acts on the active sheet's cursor; the
            // action is invoked with no event.
            AutoFilterAction.INSTANCE.actionPerformed(null);
            return frame.getBook().getActiveSheet();
        });
        // Column B (Q1): rows 6+ are the distinct values in numeric order 15, 60, 80, ...
        AutoFilterComboBox q1 = onEdt(() -> {
            AutoFilterComboBox first = find(frame, AutoFilterComboBox.class);
            // Component 1 of the first combo's parent is the combo for column B, the column the
            // assertions below filter on.
            return (AutoFilterComboBox) first.getParent().getComponent(1);
        });
        // Guards the index used below: if item 7 were not the value 60, the row map would test the
        // wrong choice.
        assertEquals("60.00", onEdt(() -> q1.getItemAt(7)));
        assertEquals("HHH.HH.", choose(q1, sheet, 7)); // only West (60) stays; row 8 is outside the filter
        assertEquals(".......", choose(q1, sheet, 3)); // (All)
    }

    @Test
    void enterPressAndReleaseFireOneActionEvent() throws Exception {
        List<String> events = onEdt(() -> {
            KeyAwareComboBox combo = new KeyAwareComboBox(new Object[] {"a", "b"});
            List<String> fired = new ArrayList<>();
            combo.addActionListener(e -> fired.add(e.getActionCommand()));
            for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
                KeyEvent e = new KeyEvent(combo, id, 0, 0, KeyEvent.VK_ENTER, '\n');
                // The last argument is true only for the press, so both halves of one Enter
                // keystroke reach the combo; a combo that fired on each would record two events.
                combo.processKeyBinding(KeyStroke.getKeyStrokeForEvent(e), e,
                        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, id == KeyEvent.KEY_PRESSED);
            }
            return fired;
        });
        // The recorded action commands are the failure message, which shows what fired when the
        // count is wrong.
        assertEquals(1, events.size(), events.toString());
    }
}
