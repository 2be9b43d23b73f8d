package com.tf.cvcalc.view.ui.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

/**
 * The rich-text pane as a component: its key bindings.
 */
class StyledTextPaneTest {

    private static void press(StyledTextPane pane, int key, int modifiers, char ch) {
        pane.dispatchKeyEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, key, ch));
    }

    @Test
    void ctrlBMakesTheSelectionBoldAndEnterReachesTheListeners() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            StyledTextPane pane = new StyledTextPane();
            pane.replaceSelection("hello world");
            pane.select(0, 5);
            press(pane, KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK, KeyEvent.CHAR_UNDEFINED);

            StyledDocument doc = pane.getStyledDocument();
            assertTrue(StyleConstants.isBold(doc.getCharacterElement(0).getAttributes()));
            assertFalse(StyleConstants.isBold(doc.getCharacterElement(7).getAttributes()));

            List<String> commands = new ArrayList<>();
            pane.addActionListener(e -> commands.add(e.getActionCommand()));
            pane.setCaretPosition(11);
            press(pane, KeyEvent.VK_ENTER, 0, '\n');
            assertEquals(List.of("enterAction"), commands);
            assertEquals("hello world", pane.getText());
        });
    }
}
