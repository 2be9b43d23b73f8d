/*
 * Tests for StyledTextPane and AntialiasedTextArea, all run on the Swing event thread. Ctrl+B must
 * bold only the selection. Enter must reach the action listeners without changing the text. A
 * strike-through must be painted higher than an underline. Composed text that follows Hangul must
 * be painted with the area's own font.
 */
package com.tf.cvcalc.view.ui.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.tf.cvcalc.SwingTestSupport.onEdt;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

/**
 * The rich-text pane and text area as components: key bindings and painting.
 */
class StyledTextPaneTest {

    private static void press(StyledTextPane pane, int key, int modifiers, char ch) {
        // The KEY_PRESSED event goes straight to dispatchKeyEvent, so the pane's key bindings run
        // without focus or a visible window.
        pane.dispatchKeyEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, key, ch));
    }

    @Test
    void ctrlBMakesTheSelectionBoldAndEnterReachesTheListeners() throws Exception {
        // invokeAndWait wraps any assertion failure in an InvocationTargetException, which the
        // test's throws clause lets through, so a failure still fails the test.
        SwingUtilities.invokeAndWait(() -> {
            StyledTextPane pane = new StyledTextPane();
            pane.replaceSelection("hello world");
            // Offsets 0 to 5 select "hello". Offset 7 lies inside "world", so that character must
            // stay plain.
            pane.select(0, 5);
            press(pane, KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK, KeyEvent.CHAR_UNDEFINED);

            StyledDocument doc = pane.getStyledDocument();
            assertTrue(StyleConstants.isBold(doc.getCharacterElement(0).getAttributes()));
            assertFalse(StyleConstants.isBold(doc.getCharacterElement(7).getAttributes()));

            List<String> commands = new ArrayList<>();
            pane.addActionListener(e -> commands.add(e.getActionCommand()));
            // Offset 11 is the end of the 11-character text. The getText assertion below checks
            // that Enter inserted no newline.
            pane.setCaretPosition(11);
            press(pane, KeyEvent.VK_ENTER, 0, '\n');
            assertEquals(List.of("enterAction"), commands);
            assertEquals("hello world", pane.getText());
        });
    }

    /** The lowest painted row of "--" with the attributes set. */
    private static int lowestInk(SimpleAttributeSet attrs) throws Exception {
        StyledTextPane pane = new StyledTextPane();
        pane.setSize(200, 40);
        pane.getStyledDocument().insertString(0, "--", attrs);
        BufferedImage image = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        pane.paint(g);
        // The bottom-right pixel is taken as the background colour. The two dashes are expected
        // not to reach that corner.
        int background = image.getRGB(199, 39);
        // Rows are scanned from the bottom up, so the first row with any non-background pixel is
        // the lowest ink. An image with nothing painted gives -1.
        for (int y = 39; y >= 0; y--) {
            for (int x = 0; x < 200; x++) {
                if (image.getRGB(x, y) != background) {
                    return y;
                }
            }
        }
        return -1;
    }

    @Test
    void strikeThroughDrawsNoUnderline() throws Exception {
        int[] lowest = onEdt(() -> {
            SimpleAttributeSet strike = new SimpleAttributeSet();
            StyleConstants.setStrikeThrough(strike, true);
            SimpleAttributeSet underline = new SimpleAttributeSet();
            StyleConstants.setUnderline(underline, true);
            return new int[] {lowestInk(strike), lowestInk(underline)};
        });
        // The strike line's lowest row must be at least two rows above the underline's. For
        // example, 20 against 23 passes, but 22 against 23 fails.
        assertTrue(lowest[0] < lowest[1] - 1);
    }

    @Test
    void composedTextAfterKoreanTextKeepsTheFont() throws Exception {
        Font[] fonts = onEdt(() -> {
            AntialiasedTextArea area = new AntialiasedTextArea();
            area.setLineWrap(true);
            area.setFont(new Font("DejaVu Serif", Font.PLAIN, 12));
            area.setSize(300, 60);
            // Two Hangul syllables fill offsets 0 and 1, so the composed "ab" inserted at offset 2
            // directly follows Korean text.
            area.getDocument().insertString(0, "\uAC00\uB098", null);
            SimpleAttributeSet composed = new SimpleAttributeSet();
            composed.addAttribute(StyleConstants.ComposedTextAttribute, new AttributedString("ab"));
            area.getDocument().insertString(2, "ab", composed);
            Graphics2D g = new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB).createGraphics();
            g.setClip(0, 0, 300, 60);
            // The root view is painted straight into an image, so no window is needed. Afterwards
            // g holds the last font the view set while painting.
            area.getUI().getRootView(area).paint(g, new Rectangle(0, 0, 300, 60));
            return new Font[] {area.getFont(), g.getFont()};
        });
        assertEquals(fonts[0], fonts[1]); // "ab" needs no Korean fallback font
    }
}
