/*
 * Lays out cell text with TextLayoutEngine.layoutCell and paints it with TextPainter.paintCell
 * into a 300×200 white image. Each test then checks either the laid-out lines or the bounding box
 * of the non-white pixels against a 120×100 cell at (50,40). JUnit creates a new instance for
 * every test, so each test gets a fresh image, graphics context, engine and painter. The tests
 * cover wrapping with right and top alignment, a 90° turn, a repeated fill character, line breaks
 * that count only when wrapping, and per-run fonts in rich text.
 */
package com.tf.cvcalc.view.ui.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FormatContext;
import com.tf.cvcalc.base.format.ParagraphFormat;
import com.tf.cvcalc.base.text.AttributeRun;

/**
 * Cell text through the one layout path: TextLayoutEngine.layoutCell, then TextPainter.paintCell
 * into an image.
 */
class CellTextLayoutTest {

    /**
     * The image has no alpha channel, so ink() can compare the low 24 bits of each pixel with
     * white.
     */
    private final BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    private final Graphics2D g = image.createGraphics();
    private final TextLayoutEngine engine = new TextLayoutEngine();
    /**
     * The painter's bounds span the whole image, so the cell's own rectangle is the only limit
     * under test.
     */
    private final TextPainter painter = new TextPainter(new Rectangle(0, 0, 300, 200), new ColorPalette());
    /**
     * The cell spans x 50 to 170 and y 40 to 140, leaving a margin on every side so that ink
     * spilling out of the cell would be visible.
     */
    private final Rectangle cell = new Rectangle(50, 40, 120, 100);

    CellTextLayoutTest() {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 300, 200);
        // Fractional metrics are set before any layout, because the font render context passed to
        // layoutCell comes from this graphics object.
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    /**
     * Every format uses plain 11-point SansSerif; rotation is given in degrees, for example 90 for
     * text turned upward.
     */
    private static AlignmentFormat format(int horizontal, int vertical, boolean wrap, int rotation) {
        AlignmentFormat f = new AlignmentFormat();
        f.setFont(new ParagraphFormat("SansSerif", 11, false, false));
        f.setHorizontalAlignment(horizontal);
        f.setVerticalAlignment(vertical);
        f.setWrap(wrap);
        f.setRotation(rotation);
        return f;
    }

    private TextLayout2 paint(String text, AlignmentFormat f) {
        // Format context, attribute runs and the fifth argument are all null, and the cell's width
        // and height bound the layout at scale 1.
        TextLayout2 layout = engine.layoutCell(null, text.toCharArray(), null, f, null, cell.width, cell.height, 1f,
                g.getFontRenderContext());
        // The cell rectangle is passed for both rectangle arguments, and the horizontal alignment
        // is taken from the same format.
        painter.paintCell(g, layout, f, f.getHorizontalAlignment(), cell, cell);
        return layout;
    }

    /** The bounding box of the painted (non-white) pixels. */
    private Rectangle ink() {
        Rectangle box = null;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Any pixel that is not pure white counts as ink, including the grey edge pixels
                // that antialiasing produces.
                if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
                    // The box grows by union one pixel at a time over a full scan of all 60,000
                    // pixels.
                    box = box == null ? new Rectangle(x, y, 1, 1) : box.union(new Rectangle(x, y, 1, 1));
                }
            }
        }
        assertNotNull(box, "nothing painted");
        return box;
    }

    @Test
    void wrappedTextFillsTheCellFromTheTopRight() {
        TextLayout2 layout = paint("Wrapped text that needs several lines",
                format(AlignmentFormat.HORIZONTAL_RIGHT, AlignmentFormat.VERTICAL_TOP, true, 0));
        // At 120 pixels wide, the sentence must break into at least three lines.
        assertTrue(layout.getRunCount() >= 3, "lines: " + layout.getRunCount());
        assertTrue(layout.getTextWidth() <= cell.width);
        Rectangle ink = ink();
        assertTrue(cell.contains(ink), ink.toString());
        // An 8-pixel tolerance from the top edge at y 40 means the ink must start above y 48.
        assertTrue(ink.y < cell.y + 8, "top aligned: " + ink);
        // The ink's right edge must reach past x 162, within 8 pixels of the cell's right edge at
        // 170.
        assertTrue(ink.x + ink.width > cell.x + cell.width - 8, "right aligned: " + ink);
        // The ink must be more than 36 pixels tall, which is three 12-pixel lines, for the text to
        // have really wrapped.
        assertTrue(ink.height > 3 * 12, "several lines high: " + ink);
    }

    @Test
    void textTurnedUpRisesFromTheBottomLeft() {
        TextLayout2 layout = paint("Rotated", format(AlignmentFormat.HORIZONTAL_LEFT, AlignmentFormat.VERTICAL_BOTTOM,
                false, 90));
        assertEquals(90, layout.getAngle());
        Rectangle ink = ink();
        assertTrue(cell.contains(ink), ink.toString());
        // Ink more than twice as tall as it is wide shows that the word runs vertically rather
        // than across.
        assertTrue(ink.height > 2 * ink.width, "vertical: " + ink);
        // The ink must reach below y 132, near the bottom edge at 140, and start left of x 58.
        assertTrue(ink.y + ink.height > cell.y + cell.height - 8, "bottom aligned: " + ink);
        assertTrue(ink.x < cell.x + 8, "left aligned: " + ink);
    }

    @Test
    void starFillRepeatsAcrossTheCell() {
        // "$", then the fill character '.' repeated up to "12": an accounting-style number format.
        paint("$\uffff*.12", format(AlignmentFormat.HORIZONTAL_RIGHT, AlignmentFormat.VERTICAL_BOTTOM, false, 0));
        Rectangle ink = ink();
        // The fill must stretch the text from within 8 pixels of the left edge to within 8 pixels
        // of the right.
        assertTrue(ink.x < cell.x + 8 && ink.x + ink.width > cell.x + cell.width - 8, "spans the cell: " + ink);
        int dots = 0;
        // The row two pixels above the bottom of the ink is where the dots of the fill sit.
        int y = ink.y + ink.height - 2;
        // Columns from x 80 to 139 stay clear of "$" and "12"; a column counts once if any of the
        // five rows from y-3 to y+1 has ink.
        for (int x = cell.x + 30; x < cell.x + cell.width - 30; x++) {
            for (int dy = -3; dy <= 1; dy++) {
                if ((image.getRGB(x, y + dy) & 0xFFFFFF) != 0xFFFFFF) {
                    dots++;
                    break;
                }
            }
        }
        assertTrue(dots > 5, "fill dots in the middle: " + dots);
        // Turned by one degree the fill character climbs no whole pixel per copy.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> paint("$\uffff*.12",
                format(AlignmentFormat.HORIZONTAL_RIGHT, AlignmentFormat.VERTICAL_BOTTOM, false, 1)));
    }

    @Test
    void lineBreaksCountOnlyWhenWrapping() {
        // A width of 500 means no line is ever broken for lack of room, so only the newline could
        // split the text.
        AlignmentFormat single = format(AlignmentFormat.HORIZONTAL_LEFT, AlignmentFormat.VERTICAL_BOTTOM, false, 0);
        // No font render context is passed here, since only the number of lines is checked.
        assertEquals(1, engine.layoutCell(null, "one\ntwo".toCharArray(), null, single, null, 500, 100, 1f, null)
                .getRunCount());
        AlignmentFormat wrapped = format(AlignmentFormat.HORIZONTAL_LEFT, AlignmentFormat.VERTICAL_BOTTOM, true, 0);
        assertEquals(2, engine.layoutCell(null, "one\ntwo".toCharArray(), null, wrapped, null, 500, 100, 1f, null)
                .getRunCount());
    }

    @Test
    void richTextRunsGetTheirFontsAndGapsTheCellFont() {
        // The bold format is added to this context, and the returned index is what the attribute
        // run refers to.
        FormatContext fonts = new FormatContext();
        ParagraphFormat bold = new ParagraphFormat("Serif", 14, true, false);
        AlignmentFormat f = format(AlignmentFormat.HORIZONTAL_LEFT, AlignmentFormat.VERTICAL_BOTTOM, false, 0);
        // For the expected three runs, this run must cover "bold" (characters 5 to 8), leaving
        // "Rich " and " text" in the cell's font.
        AttributeRun[] runs = {new AttributeRun(5, 4, fonts.addFormat(bold))};
        TextLayout2 layout = engine.layoutCell(fonts, "Rich bold text".toCharArray(), runs, f, null, 500, 100, 1f,
                null);
        GlyphRunList line = layout.getRun(0);
        assertEquals(3, line.getRunCount());
        // The checks use identity (==), so the gaps must reuse the cell's own font object and the
        // middle run must use exactly the format that was added.
        assertTrue(line.getRunAt(0).getFormat() == f.getFont());
        assertTrue(line.getRunAt(1).getFormat() == bold);
        assertTrue(line.getRunAt(2).getFormat() == f.getFont());
    }
}
