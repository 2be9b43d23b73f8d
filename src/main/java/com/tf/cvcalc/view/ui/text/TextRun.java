package com.tf.cvcalc.view.ui.text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import com.tf.cvcalc.base.format.ParagraphFormat;
import com.tf.cvcalc.base.text.FontNameUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.cvcalc.view.ModeUtil;

public class TextRun {
    public static final byte TYPE_NONE = 0;

    /**
     * Escape char followed by '_'.
     */
    public static final byte TYPE_UNDERSCORE = 1;

    /**
     * Escape char followed by '*': a fill that repeats the character after the '*'.
     */
    public static final byte TYPE_ASTERISK = 2;

    /**
     * Span whose first char is a space.
     */
    public static final byte TYPE_SPACE = 3;

    private int start;

    private int length;

    /**
     * Set by setRange or setWidth; per-character drawing replaces it with the summed advances.
     */
    private float width;

    public TextRun(int start, int length, float width) {
        setRange(start, length, width);
    }

    public void setRange(int start, int length, float width) {
        this.start = start;
        this.length = length;
        setWidth(width);
    }

    /**
     * When the first char is the escape char, the span needs a second char. Escape followed by
     * anything else is TYPE_NONE, and a leading space gives TYPE_SPACE whatever follows.
     */
    public byte getType(char[] text) {
        char ch = text[start];
        if (ch == '\uffff') {
            char nextCh = text[start + 1];
            if (nextCh == '_')
                return TYPE_UNDERSCORE;
            else if (nextCh == '*')
                return TYPE_ASTERISK;
        } else if (ch == ' ')
            return TYPE_SPACE;
        return TYPE_NONE;
    }

    public boolean isSpaceOrUnderscore(char[] text) {
        byte type = getType(text);
        return (type == TYPE_SPACE || type == TYPE_UNDERSCORE);
    }

    /**
     * Space and underscore runs draw nothing here unless the per-character case applies, and that
     * case also takes precedence over every type.
     */
    public final void draw(Graphics2D g, ParagraphFormat format, FontMetrics metrics, char[] text, int x, int y) {
        byte type = getType(text);

        boolean drawAtOnce = false;

        FontRenderContext frc = g.getFontRenderContext();
        Font font = metrics.getFont();
        if (needsPerCharDrawing(type, frc, font)) {
            // Each glyph goes at the running sum of measured advances, truncated to int. For
            // example, advances of 7.4 each put the second glyph at x+7 and the third at x+14.
            float w = 0;
            for (int i = start; i < start + length; i++) {
                String str = new String(text, i, 1);
                g.drawChars(text, i, 1, (int) (x + w), y);
                w += ModeUtil.measureString(frc, font, str);
            }
            width = w;
        } else if (type == TYPE_NONE) {
            g.drawChars(text, start, length, x, y);
        } else if (type == TYPE_ASTERISK) {
            drawPerChar(g, format, metrics, text, drawAtOnce, x, y);
        }
    }

    /**
     * pendingWidth is the run's distance along the line from its start. For example, angle 30 (30
     * degrees) and pendingWidth 20 give dx = round(17.32) = 17 and dy = 10, drawn at yStart - 10.
     * At angle 120 dy is negated, so the run moves down instead. An underscore run outside the
     * per-character case draws nothing.
     */
    public final void drawRotated(Graphics2D g2d, ParagraphFormat format, FontMetrics metrics, char[] chars, int xStart, int yStart,
            int layoutWidth, int pendingWidth, int angle, double angleInRadians, double complementRadians,
            AffineTransform rotate) {
        byte type = getType(chars);
        boolean drawAtOnce = false;

        FontRenderContext frc = g2d.getFontRenderContext();
        Font font = metrics.getFont();
        if (needsPerCharDrawing(type, frc, font)) {
            float w = 0;
            // Remembers the starting distance so the decorations begin where the run begins.
            int xPos = pendingWidth;

            for (int i = start; i < start + length; i++) {
                String str = new String(chars, i, 1);

                int dx = (int) (Math.round(pendingWidth * Math.cos(angleInRadians)))
                        + getOffsetX(format, metrics, angle, complementRadians);
                int dy = (int) (Math.round(pendingWidth * Math.sin(angleInRadians)))
                        + getOffsetY(format, metrics, angle, complementRadians);

                if (angle > 90)
                    dy = -dy;

                drawChars(g2d, chars, i, 1, xStart + dx, yStart - dy, rotate);
                float futureWidth = ModeUtil.measureString(frc, font, str);

                w += futureWidth;
                // The compound assignment narrows to int, so a step such as 20 + 7.6 leaves 27.
                pendingWidth += futureWidth;
            }
            width = w;

            // Decorations span the summed width, start at the run's start and take no superscript
            // or subscript offset.
            if (type != TYPE_UNDERSCORE) {
                int dx = (int) (Math.round(xPos * Math.cos(angleInRadians)));
                int dy = (int) (Math.round(xPos * Math.sin(angleInRadians)));

                if (angle > 90)
                    dy = -dy;

                drawStrikethrough(g2d, format, metrics, xStart + dx, yStart - dy, (int) width, angle, angleInRadians, rotate);
                drawUnderline(g2d, format, metrics, xStart + dx, yStart - dy, (int) width, angle,
                        angleInRadians, rotate);
            }
        } else if (type == TYPE_NONE) {
            // The glyphs get the superscript or subscript shift on top of the projected distance,
            // and the decorations below start from that shifted point.
            int dx = (int) (Math.round(pendingWidth * Math.cos(angleInRadians)))
                    + getOffsetX(format, metrics, angle, complementRadians);
            int dy = (int) (Math.round(pendingWidth * Math.sin(angleInRadians)))
                    + getOffsetY(format, metrics, angle, complementRadians);

            if (angle > 90)
                dy = -dy;

            xStart += dx;
            yStart -= dy;

            drawChars(g2d, chars, start, length, xStart, yStart, rotate);

            if (type != TYPE_UNDERSCORE) {
                drawStrikethrough(g2d, format, metrics, xStart, yStart, (int) width, angle, angleInRadians, rotate);
                drawUnderline(g2d, format, metrics, xStart, yStart, (int) width, angle,
                        angleInRadians, rotate);
            }
        } else if (type == TYPE_ASTERISK) {
            drawPerCharRotated(g2d, format, metrics, chars, drawAtOnce, type, xStart, yStart, layoutWidth,
                    pendingWidth, angle, angleInRadians, complementRadians, rotate);
        } else if (type == TYPE_SPACE) {
            // A space run draws no glyphs, only strikethrough and underline across its width,
            // without a superscript or subscript shift.
            int dx = (int) (Math.round(pendingWidth * Math.cos(angleInRadians)));
            int dy = (int) (Math.round(pendingWidth * Math.sin(angleInRadians)));

            if (angle > 90)
                dy = -dy;

            drawStrikethrough(g2d, format, metrics, xStart + dx, yStart - dy, (int) width, angle, angleInRadians, rotate);
            drawUnderline(g2d, format, metrics, xStart + dx, yStart - dy, (int) width, angle, angleInRadians, rotate);
        }
    }

    /**
     * Projects the offset onto x with the complement angle. For example, superscript offset 4 at
     * angle 30 gives cos 60 × 4 = 2, negated to -2 up to 90 degrees. Subscript uses the opposite
     * sign rule, and a non-positive offset or plain text gives 0.
     */
    private int getOffsetX(ParagraphFormat format, FontMetrics metrics, int angle, double complementRadians) {
        int dx = 0;

        if (format.isSuperscript()) {
            int superscriptOffset = FontMetricsUtil.getSuperscriptOffset(metrics);
            if (superscriptOffset > 0) {
                dx = (int) (superscriptOffset * Math.cos(complementRadians));
                if (angle <= 90)
                    dx = -dx;
            }
        } else if (format.isSubscript()) {
            int subscriptOffset = FontMetricsUtil.getSubscriptOffset(metrics);
            if ((subscriptOffset > 0)) {
                dx = (int) (subscriptOffset * Math.cos(complementRadians));
                if (angle > 90)
                    dx = -dx;
            }
        }

        return dx;
    }

    /**
     * Uses the sine of the complement. For example, offset 4 at angle 30 gives 3, and since
     * callers subtract dy from y, superscript moves up. Subscript is negated up to 90 degrees and
     * moves down.
     */
    private int getOffsetY(ParagraphFormat format, FontMetrics metrics, int angle, double complementRadians) {
        int dy = 0;

        if (format.isSuperscript()) {
            int superscriptOffset = FontMetricsUtil.getSuperscriptOffset(metrics);

            if (superscriptOffset > 0) {
                dy = (int) (superscriptOffset * Math.sin(complementRadians));

                if (angle > 90)
                    dy = -dy;
            }
        } else if (format.isSubscript()) {
            int subscriptOffset = FontMetricsUtil.getSubscriptOffset(metrics);

            if (subscriptOffset > 0) {
                dy = (int) (subscriptOffset * Math.sin(complementRadians));

                if (angle <= 90)
                    dy = -dy;
            }
        }

        return dy;
    }

    /**
     * Adds one for angles up to 45 and from 91 to 135; leaves dy as it is for 46 to 90 and above
     * 135.
     */
    private int adjustOffsetUp(int angle, int dy) {
        if (angle <= 90) {
            if (angle > 45)
                ;
            else
                dy++;
        } else {
            if (angle > 135)
                ;
            else
                dy++;
        }

        return dy;
    }

    /**
     * Adds one for 45 to 90, subtracts one from 135 up, and leaves dx unchanged below 45 and from
     * 91 to 134.
     */
    private int adjustOffsetDown(int angle, int dx) {
        if (angle <= 90) {
            if (angle < 45)
                ;
            else
                dx++;
        } else {
            if (angle < 135)
                ;
            else
                dx--;
        }

        return dx;
    }

    private void drawUnderline(Graphics2D g2d, ParagraphFormat format, FontMetrics metrics,
            int dx, int dy, int width, int angle, double angleRadians, AffineTransform rotate) {
        byte underlineMode = format.getUnderlineMode();
        if (underlineMode == TextAttributes.UNDERLINE_NONE)
            return;

        // Shift the origin by one pixel depending on the rotation angle.
        dx = adjustOffsetDown(angle, dx);
        dy = adjustOffsetUp(angle, dy);

        AffineTransform originalAt = g2d.getTransform();
        AffineTransform localAt = new AffineTransform();

        // Translate first and then rotate, so the bars are drawn in the run's own unrotated frame
        // from x = 0.
        localAt.translate(dx, dy);
        localAt.concatenate(rotate);
        g2d.transform(localAt);

        int thickness = FontMetricsUtil.getUnderlineThickness(metrics);

        switch (underlineMode) {

        case TextAttributes.UNDERLINE_SINGLE : {
            int y = FontMetricsUtil.getSingleUnderlineY(metrics, thickness);
            drawBar(g2d, 0, y, width, thickness);
            break;
        }

        case TextAttributes.UNDERLINE_DOUBLE : {
            int y = FontMetricsUtil.getSingleUnderlineY(metrics, thickness);
            drawBar(g2d, 0, y, width, thickness);
            // The second bar sits one underline gap below the first.
            y += FontMetricsUtil.getUnderlineGap(metrics);
            drawBar(g2d, 0, y, width, thickness);
            break;
        }

        case TextAttributes.UNDERLINE_SINGLE_ACCOUNTING : {
            int y = FontMetricsUtil.getAccountingUnderlineY(metrics, thickness);
            drawBar(g2d, 0, y, width, thickness);
            break;
        }

        case TextAttributes.UNDERLINE_DOUBLE_ACCOUNTING : {
            int y1 = FontMetricsUtil.getAccountingUnderlineY(metrics, thickness);
            drawBar(g2d, 0, y1, width, thickness);
            int y2 = y1 + FontMetricsUtil.getUnderlineGap(metrics);
            drawBar(g2d, 0, y2, width, thickness);
            break;
        }

        default :
            // Do nothing
            break;
        }

        // Restoring the saved transform keeps later drawing unaffected by this run's rotation.
        g2d.setTransform(originalAt);
    }

    private void drawStrikethrough(Graphics2D g, ParagraphFormat format, FontMetrics metrics,
            int dx, int dy, int width, int angle, double angleRadians,
            AffineTransform rotate) {
        if (!format.isStrikeThrough())
            return;

        int thickness = FontMetricsUtil.getStrikeThickness(metrics);

        AffineTransform originalAt = g.getTransform();
        AffineTransform localAt = new AffineTransform();

        localAt.translate(dx, dy);
        // Negated because y grows downward, so a positive strike offset puts the bar above the
        // baseline.
        int y = -FontMetricsUtil.getStrikeOffset(metrics);
        localAt.concatenate(rotate);
        g.transform(localAt);

        drawBar(g, 0, y, width, thickness);

        g.setTransform(originalAt);
    }

    private void drawBar(Graphics2D g2d, int x, int y, int width, int thickness) {
        // Below thickness 3 a line is drawn with the current stroke; from 3 up it fills thickness
        // - 1 rows, so thickness 4 gives 3 rows.
        if (thickness < 3) {
            g2d.drawLine(x, y, x + width, y);
        } else {
            g2d.fillRect(x, y, width, thickness - 1);
        }
    }

    private void drawChars(Graphics2D g2d, char[] text, int offset, int len, int dx, int dy,
            AffineTransform rotate) {
        AffineTransform originalAt = g2d.getTransform();
        AffineTransform localAt = new AffineTransform();
        // The glyphs are drawn at the local origin, so dx and dy alone place them, and rotate
        // turns them about that point.
        localAt.translate(dx, dy);
        localAt.concatenate(rotate);
        g2d.transform(localAt);
        g2d.drawChars(text, offset, len, 0, 0);
        g2d.setTransform(originalAt);
    }

    public final float measureWidth(FontRenderContext frc, Font font, char[] text) {
        // A zero-length run returns 0 without measuring.
        if (length > 0)
            return ModeUtil.measureString(frc, font, new String(text, start, length));
        else
            return 0.0f;
    }

    private boolean needsPerCharDrawing(byte type, FontRenderContext frc, Font font) {
        // Never per-character on the restricted platform, even for Wingdings.
        if (PlatformUtil.isRestricted()) {
            return false;
        }

        if (font.getName().startsWith("Wingdings"))
            return true;

        // Otherwise only ordinary text in a non-symbol bold or bold-italic font is drawn per
        // character, and only with fractional metrics.
        return (type == TYPE_NONE && !FontNameUtil.isSymbolFont(font.getName()) && frc.usesFractionalMetrics()
                && (font.getStyle() == Font.BOLD || font.getStyle() == (Font.BOLD | Font.ITALIC)));
    }

    private void drawPerChar(Graphics2D g, ParagraphFormat format, FontMetrics metrics, char[] text, boolean drawAtOnce,
            int x, int y) {
        // The fill is bounded by the run's width. For example, width 20 and a char width of 6
        // leave 14, 8 and then 2, so three copies are drawn.
        float widthLeft = this.width;

        if (widthLeft < 0)
            return;

        int charPtr = start + 2; // skip the escape char and '*'
        int charWidth = metrics.charWidth(text[charPtr]);
        while (widthLeft > charWidth) {
            g.drawChars(text, charPtr, 1, x, y);
            x += charWidth;
            widthLeft -= charWidth;

            // A char with no advance would never use up the width, so one copy is drawn and the
            // method returns.
            if (charWidth == 0)
                return;
        }
    }

    /**
     * The bound is layoutWidth, compared with the vertical progress dy + height. Up to 90 degrees
     * the line height is folded into the starting dy instead. Only strikethrough is drawn, not
     * underline. A fill character with no vertical step is drawn once and the loop ends.
     */
    private void drawPerCharRotated(Graphics2D g2d, ParagraphFormat format, FontMetrics metrics, char[] text,
            boolean drawAtOnce, byte type, int x, int y, int layoutWidth, int pendingWidth, int angle,
            double realAngle, double complementRadians, AffineTransform rotate) {
        float widthLeft = layoutWidth;
        if (widthLeft < 0)
            return;

        int charPtr = this.start + 2; // skip the escape char and '*'
        int startWidth = pendingWidth;

        // The starting point is projected along the rotated line, the same way as for other
        // rotated runs.
        double dx = Math.round(pendingWidth * Math.cos(realAngle));
        double dy = Math.round(pendingWidth * Math.sin(realAngle));

        double charWidth = metrics.charWidth(text[charPtr]);
        double height = (metrics.getHeight() * Math.sin(complementRadians));

        if (angle <= 90) {
            dy += (metrics.getHeight() * Math.sin(complementRadians));
            height = 0;
        }

        // Per-copy step. For example, char width 8 at 30 degrees gives w = round(6.93) = 7 and h =
        // round(4) = 4.
        int w = (int) Math.round(charWidth * Math.cos(realAngle));
        int h = (int) Math.round(charWidth * Math.sin(realAngle));

        while (widthLeft > dy + height) {

            // Above 90 degrees the vertical progress is added to y instead of subtracted, so
            // copies move down.
            if (angle > 90)
                drawChars(g2d, text, charPtr, 1, x + (int) Math.round(dx), y - (int) Math.round(-dy), rotate);
            else
                drawChars(g2d, text, charPtr, 1, x + (int) Math.round(dx), y - (int) Math.round(dy), rotate);

            dx += w;
            dy += h;

            if (h == 0)
                break;
        }

        // The strikethrough starts at the run's starting distance and uses this.width, not the
        // extent of the drawn copies.
        if (type != TYPE_UNDERSCORE) {
            int xStart = (int) (Math.round(startWidth * Math.cos(realAngle)));
            int yStart = (int) (Math.round(startWidth * Math.sin(realAngle)));

            if (angle > 90)
                yStart = -yStart;

            drawStrikethrough(g2d, format, metrics, x + (int) Math.round(xStart), y - (int) Math.round(yStart),
                    (int) width, angle, realAngle, rotate);
        }
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getLength() {
        return length;
    }

    public int getStart() {
        return start;
    }
}
