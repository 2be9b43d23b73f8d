package com.tf.cvcalc.view.ui.text;

import com.tf.common.font.FontMetricsFactory;
import com.tf.cvcalc.view.ModeUtil;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;

import javax.swing.text.BadLocationException;
import javax.swing.text.GlyphView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;

/**
 * This class uses the metrics from FontMetricsFactory and draws
 * Wingdings text character by character.
 */
public class FontMetricsGlyphPainter extends GlyphView.GlyphPainter {
    
    FontMetrics metrics;
    
    public FontMetricsGlyphPainter() {
        super();
    }
    
    /**
     * Determine the advance of a run of the view when rendered
     * at the given location.  The length is assumed to not
     * extend beyond the end of the view.
     *
     * @param view View rendering for the glyphs.
     * @param p0 the starting offset into the view >= 0
     * @param p1 the ending offset into the view > p0
     * @param e how to expand tabs, if there are any
     * @param x the current location of the view >= 0.0f
     * @return the advance.  This is the distance that the text
     *  will span when rendered, and thus is the width of the view.
     */
    public float getSpan(GlyphView view, int p0, int p1, javax.swing.text.TabExpander e, float x) {
        ensureMetrics(view);
        return Utilities.getTabbedTextWidth(view.getText(p0, p1), metrics, (int) x, e, p0);
    }
    
    /**
     * Determine the height of the view.  This would be
     * the logical height of the text for this view (i.e.
     * it may not include the leaves).
     *
     * @param view View rendering for the glyphs.
     * @return the height
     */
    public float getHeight(GlyphView view) {
        ensureMetrics(view);
        return metrics.getHeight();
    }
    
    /**
     * Determine the ascent above the baseline for the view.
     *
     * @param view View rendering for the glyphs.
     * @return the ascent
     */
    public float getAscent(GlyphView view) {
        ensureMetrics(view);
        return metrics.getAscent();
    }
    
    /**
     * Determine the descent below the baseline for the view.
     *
     * @param view View rendering for the glyphs.
     * @return the descent
     */
    public float getDescent(GlyphView view) {
        ensureMetrics(view);
        return metrics.getDescent();
    }
    
    /**
     * Paint the glyphs representing the given range.
     *
     * @param view View rendering for the glyphs.
     * @param g the context to use for rendering
     * @param a the allocation of the GlyphView to represent
     * @param p0 the starting offset into the view >= 0
     * @param p1 the ending offset into the view > p0
     */
    public void paint(GlyphView view, Graphics g, Shape a, int p0, int p1) {			
        ensureMetrics(view);
        TabExpander expander = view.getTabExpander();
        Rectangle alloc = (a instanceof Rectangle) ?
            (Rectangle) a : a.getBounds();
        // determine the x coordinate to render the glyphs
        int x = alloc.x;
        int p = view.getStartOffset();
        if (p != p0) {
            int width = Utilities.getTabbedTextWidth(view.getText(p, p0), metrics, x, expander, p);
            x += width;
        }
        
        // determine the y coordinate to render the glyphs
        int h = alloc.y + metrics.getHeight() - metrics.getDescent();
        
        // render the glyphs
        Segment text = view.getText(p0, p1);
        Font font = metrics.getFont();
        g.setFont(metrics.getFont());
        
        if(font.getName().startsWith("Wingdings")) {
            drawSegment(text, x, h, g, expander, p0);
        }
        else {
            Utilities.drawTabbedText(text, x, h, g, expander, p0);
        }
    }
    
    /**
     * Draws a sgment.
     *   
     * @param s a segment
     * @param x x xoordinate
     * @param y y coordinate
     * @param g Graphics
     * @param e a tab expander
     * @param startOffset the starting document offset >= 0
     * @return x coordinate of the next position
     */
    public static final float drawSegment(Segment s, float x, float y, Graphics g, TabExpander e, int startOffset) {
        
        Font f = g.getFont();
        
        FontRenderContext frc =((Graphics2D)g).getFontRenderContext();
        
        float currentX = x;
        final char[] txt = s.array;
        int flushIndex = s.offset;
        final int n = s.offset + s.count;
        for (int i = s.offset; i < n; i++) {
            if (txt[i] == '\t') {
                if (i > 0 && flushIndex < i) {
		    String tmpStr = new String(txt, flushIndex, i - flushIndex);
		    ((Graphics2D)g).drawString(tmpStr, x, y);
                }
                
                flushIndex = i + 1;
                currentX+= ModeUtil.measureWidth(frc ,f , " ");
                x = currentX;
            } else {
                if (txt[i] == '\n' || txt[i] == '\r' || txt[i] == '\u000b') {
                    
                    if (i > 0 && flushIndex < i) {
                        
			String tmpStr = new String(txt, flushIndex, i - flushIndex);
			((Graphics2D)g).drawString(tmpStr, x, y);
                    }
                    flushIndex = i + 1;
                    x = currentX;
                } else {
                    ((Graphics2D)g).drawString(new String( txt, flushIndex, 1), x, y);
                    flushIndex = i + 1;
                    currentX += ModeUtil.measureWidth(frc ,f , new String(txt, i,1));
                    x = currentX;
                }
            }
        }
        
        return currentX;
    }
    
    /**
     * Provides a mapping from the document model coordinate space
     * to the view coordinate space.
     *
     * @param view View rendering for the glyphs.
     * @param p0 the position to convert >= 0
     * @param b the bias of the position
     * @param a the region in which the characters are
     *   being rendered.
     * @return the bounding box of the given position
     * @exception BadLocationException if the position given doesn't
     *   represent a valid location in the associated element.
     */
    public Shape modelToView(GlyphView view, int p0, Position.Bias b, Shape a) throws BadLocationException {
        ensureMetrics(view);
        Rectangle alloc = (a instanceof Rectangle) ?
            (Rectangle) a : a.getBounds();
        int p1 = view.getEndOffset();
        int p = view.getStartOffset();
        TabExpander expander = view.getTabExpander();
        if (p0 == p1) {
            // The caller of this is left to right, and
            // borders right of the character.
            return new Rectangle(alloc.x + alloc.width, alloc.y, 0,
                metrics.getHeight());
        }
        if (p0 >= p && p0 <= p1) {
            // determine range to the left of the position
            int width = Utilities.getTabbedTextWidth(view.getText(p, p0), metrics, alloc.x, expander, p);
            return new Rectangle(alloc.x + width, alloc.y, 0, metrics.getHeight());
        }
        throw new BadLocationException("modelToView - can't convert", p1);
    }
    
    /**
     * Provides a mapping from the view coordinate space to the logical
     * coordinate space of the model.
     *
     * @param view View rendering for the glyphs.
     * @param x X coordinate of the view location to convert >= 0
     * @param y Y coordinate of the view location to convert >= 0
     * @param a the allocated region in which to render
     * @param biasReturn the bias of the model position
     *         biasReturn[0] will be set to
     *         {@link Position.Bias#Forward Position.Bias.Forward}
     * @return the location within the model that best represents the
     *  given point in the view
     */
    public int viewToModel(GlyphView view, float x, float y, Shape a, Position.Bias[] biasReturn) {
        ensureMetrics(view);
        
        Rectangle alloc = (a instanceof Rectangle) ?
            (Rectangle) a : a.getBounds();
        int p0 = view.getStartOffset();
        int p1 = view.getEndOffset();
        TabExpander expander = view.getTabExpander();
        int offs = p0 + Utilities.getTabbedTextOffset(view.getText(p0, p1),
            metrics, alloc.x, (int)x, expander, p0);
        if (offs == p1) {
            offs--;
        }
        biasReturn[0] = Position.Bias.Forward;
        return offs;
    }
    
    /**
     * Determines the best location (in the model) to break
     * the view at.  This is a model location that is past
     * (greater than) the given model location that is used
     * as the beginning of the broken view.
     *
     * @param view View rendering for the glyphs.
     * @param p0 the location in the model where the
     *  fragment should start its representation >= 0.
     * @param x the graphic location along the axis that the
     *  broken view would occupy >= 0.  This may be useful for
     *  things like tab calculations.
     * @param len specifies the distance along the axis
     *  where the broken view would be placed >= 0.  The
     *  desired goal will be less than or equal to this distance.
     * @return the model location at which the view can be broken
     *   and still be <= the goal width.
     */
    public int getBoundedPosition(GlyphView view, int p0, float x, float len) {
        ensureMetrics(view);
        TabExpander expander = view.getTabExpander();
        int p1 = view.getEndOffset();
        return p0 + Utilities.getTabbedTextOffset(view.getText(p0, p1), metrics, (int) x, (int) (x + len), expander, p0, false);
    }
    
    /**
     * Ensure that the metrics match the font of the view.
     */
    void ensureMetrics(GlyphView view) {
        Font f = view.getFont();
        if (metrics == null || (! f.equals(metrics.getFont()))) {
            metrics = FontMetricsFactory.getFontMetrics(f);
        }
    }
}
