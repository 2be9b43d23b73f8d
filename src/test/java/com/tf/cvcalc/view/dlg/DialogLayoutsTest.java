/*
 * Opens one frame with the sample book for the whole class, so every dialog is built against a
 * loaded book and its active sheet. The parameterized test takes a layout name, an expected title
 * and a factory. It builds the dialog on the event thread and checks the title. It then reads the
 * layout's .ui resource and requires that each control id listed there resolves to a component
 * inside the dialog. Finally it walks the dialog for labels or buttons still showing a bundle key.
 * Two more tests check that BaseDialog calls only addListeners while it is built, and that
 * PasswordDialog hands back a trimmed password on OK and none on Escape.
 */
package com.tf.cvcalc.view.dlg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.tf.cvcalc.SwingTestSupport.onEdt;
import static com.tf.cvcalc.SwingTestSupport.openFrame;

import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.action.AutoFilterAction;
import com.tf.cvcalc.view.ui.AutoFilterComboBox;
import com.tf.io.DocumentSource;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** Every dialog builds from its layout on a loaded book, with its controls and bundle texts. */
class DialogLayoutsTest {

    /**
     * Static because BeforeAll and AfterAll are static; each test case reuses this frame, so state
     * set here, such as a filter turned on, lasts into later cases.
     */
    private static ViewFrame frame;

    @BeforeAll
    static void openBook() throws Exception {
        frame = openFrame("samples/sample.xlsx");
        assertNotNull(frame.getBook(), "sample book not loaded");
    }

    @AfterAll
    static void close() throws Exception {
        onEdt(() -> {
            // Only the shared frame is disposed here, because each test disposes its own dialogs.
            frame.getRealWindow().dispose();
            return null;
        });
    }

    /**
     * Each case is a layout name, the title the built dialog must have, and a factory the test
     * applies to the shared frame on the event thread.
     */
    static Stream<Arguments> dialogs() {
        return Stream.of(
                dialog("ActivateDlg", "Activate", f -> new ActivateDialog(f, i -> { }, true, new String[] {"Sheet1"})),
                dialog("AutoFilterConditionDlg", "Custom AutoFilter", DialogLayoutsTest::autoFilterDialog),
                dialog("FindReplaceDlg", "Find", f -> new FindDialog(f, false)),
                dialog("GotoDlg", "Go To", f -> new GotoDialog(f, true)),
                dialog("GotoSpecialDlg", "Go To Special", f -> new GotoSpecialDialog(f, true)),
                dialog("PasswordDlg", "Password", f -> new PasswordDialog(f, true, "secret.xlsx")),
                dialog("TextWizardDlg", "Text Encoding - sample.csv",
                        f -> new TextEncodingDialog(f, new DocumentSource(new java.io.File("samples/sample.csv")), "sample.csv")),
                dialog("ZoomDlg", "Zoom", f -> new ZoomDialog(f, "100")),
                dialog("PageSetupDlg", "Page Setup", PageSetupDialog::new));
    }

    private static Arguments dialog(String layout, String title, Function<ViewFrame, BaseDialogWindow> create) {
        return Arguments.of(layout, title, create);
    }

    /** The custom filter dialog of the first column, after Data > AutoFilter turned filtering on. */
    private static BaseDialogWindow autoFilterDialog(ViewFrame f) {
        // The action switches filtering on and off, so it runs only while there is no filter; a
        // second run would leave getAutoFilter null below.
        if (f.getBook().getActiveSheet().getAutoFilter() == null) {
            AutoFilterAction.INSTANCE.actionPerformed(null);
        }
        // The dialog is given a drop-down built for the first column's filter.
        return new AutoFilterConditionDialog(f, new AutoFilterComboBox(f,
                f.getBook().getActiveSheet().getAutoFilter().getColumnFilter(0), 1.0));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("dialogs")
    void buildsFromItsLayout(String layout, String title, Function<ViewFrame, BaseDialogWindow> create) throws Exception {
        BaseDialogWindow dlg = onEdt(() -> create.apply(frame));
        try {
            assertEquals(title, dlg.getTitle());
            // Layout resources sit in the view resources package as the layout name plus ".ui".
            String path = "com/tf/cvcalc/view/resources/" + layout + ".ui";
            try (BufferedReader r = new BufferedReader(new InputStreamReader(
                    getClass().getClassLoader().getResourceAsStream(path), StandardCharsets.UTF_8))) {
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    // Each line is trimmed and split on whitespace, and a control id is taken from
                    // the second word; lines with fewer than two words, or whose second word does
                    // not start with IDC_, are skipped.
                    String[] words = line.trim().split("\\s+");
                    if (words.length > 1 && words[1].startsWith("IDC_")) {
                        Component c = dlg.findControl(words[1]);
                        assertNotNull(c, words[1]);
                        // A control found through findControl must also lie inside this dialog's
                        // component tree.
                        assertTrue(SwingUtilities.isDescendingFrom(c, dlg), words[1] + " not in the dialog");
                    }
                }
            }
            assertTextsResolved(dlg.getContentPane());
        } finally {
            // Disposing in finally frees the dialog even after a failed assertion, since the frame
            // is shared.
            onEdt(() -> {
                dlg.dispose();
                return null;
            });
        }
    }

    /** No label or button shows a bundle key instead of its text. */
    private static void assertTextsResolved(Container c) {
        for (Component child : c.getComponents()) {
            String text = child instanceof JLabel ? ((JLabel) child).getText()
                    : child instanceof AbstractButton ? ((AbstractButton) child).getText() : null;
            // Texts matching IDS?_.* start with ID_ or IDS_, the form of bundle keys; components
            // without a text give null and pass.
            assertFalse(text != null && text.matches("IDS?_.*"), text);
            if (child instanceof Container) {
                assertTextsResolved((Container) child);
            }
        }
    }

    @Test
    void baseDialogRunsNoButtonHandlerWhileItIsBuilt() throws Exception {
        StringBuilder calls = new StringBuilder();
        // The anonymous subclass records which hooks run while the dialog is being built: only
        // addListeners may run, neither onOk nor onCancel.
        onEdt(() -> new BaseDialog() {
            protected void addListeners() { calls.append("listeners;"); }
            protected void onOk() { calls.append("ok;"); }
            protected void onCancel() { calls.append("cancel;"); }
        }).dispose();
        assertEquals("listeners;", calls.toString());
    }

    @Test
    void okGivesThePasswordAndEscapeCancels() throws Exception {
        // This dialog is built but never shown, so doClick on OK runs without blocking.
        PasswordDialog ok = onEdt(() -> new PasswordDialog(frame, true, "secret.xlsx"));
        onEdt(() -> {
            ((JPasswordField) ok.findControl("IDC_PASSWORD_PASSWORD_TEXTFIELD")).setText(" pw ");
            ((JButton) ok.findControl("IDC_OK")).doClick();
            return null;
        });
        // The spaces around " pw " are trimmed from the returned password, and OK also disposes
        // the dialog.
        assertEquals("pw", ok.getPassword());
        assertFalse(ok.isDisplayable());

        // modeless (the second argument), so that showing it does not block; key bindings need it shown
        PasswordDialog esc = onEdt(() -> new PasswordDialog(frame, false, "secret.xlsx"));
        onEdt(() -> {
            esc.setVisible(true);
            JTextField field = (JTextField) esc.findControl("IDC_PASSWORD_PASSWORD_TEXTFIELD");
            field.setText("pw");
            // A pressed Escape key sent to the field must close the dialog through its key binding
            // and leave no password.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertNull(esc.getPassword());
        assertFalse(esc.isDisplayable());
    }
}
