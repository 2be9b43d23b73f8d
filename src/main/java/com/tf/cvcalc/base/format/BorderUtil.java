package com.tf.cvcalc.base.format;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Border codes and drawing. A border is one byte, the code of POI's BorderStyle (0 none, 1 thin,
 * 2 medium, 3 dashed, 4 dotted, 5 thick, 6 double, 7 hair, 8 medium dashed, 9 dash-dot,
 * 10 medium dash-dot, 11 dash-dot-dot, 12 medium dash-dot-dot, 13 slanted dash-dot). It splits
 * into a weight (0-3 pixels) and a line style (the LINE_* values).
 */
public class BorderUtil {

    public static final byte LINE_SOLID = 0;
    public static final byte LINE_DASHED = 1;
    public static final byte LINE_DOTTED = 2;
    public static final byte LINE_DOUBLE = 3;
    public static final byte LINE_HAIR = 4;
    public static final byte LINE_DASH_DOT = 5;
    public static final byte LINE_DASH_DOT_DOT = 6;

    /** Weight of each border code. */
    private static final byte[] WEIGHTS = {0, 1, 2, 1, 1, 3, 3, 1, 2, 1, 2, 1, 2, 2};

    /** Line style of each border code. */
    private static final byte[] STYLES = {LINE_SOLID, LINE_SOLID, LINE_SOLID, LINE_DASHED, LINE_DOTTED,
            LINE_SOLID, LINE_DOUBLE, LINE_HAIR, LINE_DASHED, LINE_DASH_DOT, LINE_DASH_DOT,
            LINE_DASH_DOT_DOT, LINE_DASH_DOT_DOT, LINE_DASH_DOT};

    /** Dash patterns of the line styles (null: solid). */
    private static final float[][] DASHES = {null, {3, 1}, {1, 1}, null, {1, 1}, {9, 3, 3, 3},
            {9, 3, 3, 3, 3, 3}};

    /** The weight in pixels of a border code: 0 none, 1 thin, 2 medium, 3 thick or double. */
    public static byte getLineWeight(byte border) {
        return border > 0 && border < WEIGHTS.length ? WEIGHTS[border] : 0;
    }

    /** The line style (LINE_*) of a border code. */
    public static byte getLineStyle(byte border) {
        return border > 0 && border < STYLES.length ? STYLES[border] : LINE_SOLID;
    }

    /**
     * Draws a one-pixel border line. The dash pattern starts at the clip's origin, so dashes of
     * neighbouring cells line up.
     */
    public static void drawThinLine(Graphics g, byte style, byte weight, Color color, Rectangle clip,
            int x1, int y1, int x2, int y2) {
        float phase = clip == null ? 0 : (y1 == y2 ? x1 - clip.x : y1 - clip.y);
        stroke(g, 1, style, phase, color, x1, y1, x2, y2);
    }

    /** Draws a border line of the weight; a double line is two thin lines one pixel apart. */
    public static void drawLine(Graphics g, byte weight, byte style, Color color, int x1, int y1, int x2, int y2) {
        if (weight <= 0) {
            return;
        }
        if (style == LINE_DOUBLE) {
            int dx = y1 == y2 ? 0 : 1;
            int dy = y1 == y2 ? 1 : 0;
            stroke(g, 1, LINE_SOLID, 0, color, x1 - dx, y1 - dy, x2 - dx, y2 - dy);
            stroke(g, 1, LINE_SOLID, 0, color, x1 + dx, y1 + dy, x2 + dx, y2 + dy);
        } else {
            stroke(g, weight, style, 0, color, x1, y1, x2, y2);
        }
    }

    private static void stroke(Graphics g, int width, byte style, float phase, Color color,
            int x1, int y1, int x2, int y2) {
        Graphics2D g2 = (Graphics2D) g;
        Stroke oldStroke = g2.getStroke();
        Color oldColor = g2.getColor();
        float[] dash = style >= 0 && style < DASHES.length ? DASHES[style] : null;
        if (dash != null) {
            float[] scaled = new float[dash.length];
            for (int i = 0; i < dash.length; i++) {
                scaled[i] = dash[i] * width;
            }
            dash = scaled;
        }
        g2.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash,
                dash == null ? 0 : Math.abs(phase)));
        if (color != null) {
            g2.setColor(color);
        }
        g2.drawLine(x1, y1, x2, y2);
        g2.setStroke(oldStroke);
        g2.setColor(oldColor);
    }
}
