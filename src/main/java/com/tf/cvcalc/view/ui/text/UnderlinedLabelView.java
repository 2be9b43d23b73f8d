package com.tf.cvcalc.view.ui.text;

import com.tf.common.util.PlatformUtil;
import com.tf.cvcalc.base.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.LabelView;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Segment;
import javax.swing.text.View;

/**
 * A component that can render text attributes such
 * as underline.
 */
public class UnderlinedLabelView extends LabelView {
	
    /** 
     * Creates a new UnderlinedLabelView.
     */
	public UnderlinedLabelView(Element elem) {
    	super(elem);
    }
    
    /**
     * Make sure we have good glyphs and fonts.
     */
    protected void checkPainter() {
		// One painter instance serves every view of this class. GlyphPainter.getPainter returns
		// that same instance unless it is overridden, and FontMetricsGlyphPainter reloads its
		// cached metrics whenever a view's font differs from the last one.
		if (getGlyphPainter() == null) {
	    	if (sharedPainter == null) {
	    		sharedPainter = new FontMetricsGlyphPainter();
	    	}
	    	setGlyphPainter(sharedPainter.getPainter(this, getStartOffset(), getEndOffset()));
		}
    }
    
    // shared painter
    static GlyphPainter sharedPainter = null;
	
	/**
     * Paints the view.
	 *
     * @param g The graphics context to use.
     * @param a the allocated region to render into.
	 */
    public void paint(Graphics g, Shape a) {
    	checkPainter();
    	boolean paintedSelection = false;
    	// The container must be a StyledTextPane; any other host throws ClassCastException here.
    	StyledTextPane c = (StyledTextPane) getContainer();
		int p0 = getStartOffset();
		int p1 = getEndOffset();
		
		Rectangle alloc = (a instanceof Rectangle) ? (Rectangle)a : a.getBounds();
		Color bg = getBackground();
		Color fg = getForeground();
	
	    // The background is filled only when the pane has no painter of its own.
	    if (bg != null && c.getPainter() == null) {
			g.setColor(bg);
			g.fillRect(alloc.x, alloc.y, alloc.width, alloc.height);
	    }
	
	    // fill in selected background
	    if (c instanceof JTextComponent) {
	    	JTextComponent tc = c;
	    	Highlighter h = tc.getHighlighter();
	      	if (h instanceof LayeredHighlighter) {
	      		((LayeredHighlighter)h).paintLayeredHighlights(g, p0, p1, a, tc, this);
	      	}
	    }
			
    	// Composed input-method text takes this branch and skips the selection colouring below.
    	if (isComposed(getElement())) {
    		if(!PlatformUtil.isMac()){
	    		//---- invert the composed text ------------------------------
	    		g.setColor(Color.BLACK);
		    	Rectangle alloc2 = a.getBounds();
	    		paintedSelection = true;
	    		// The text is drawn first, then an XOR fill of white over black flips those pixels
	    		// into light text on a dark box. setPaintMode restores normal drawing for later
	    		// calls.
	    		paintSegment(g, a, fg, p0, p1);		    	
	    		g.setXORMode(Color.WHITE);
	    		g.setColor(Color.BLACK);			    			    		
	    		g.fillRect(alloc2.x, alloc2.y, alloc2.width, alloc2.height);			    		
	    		g.setPaintMode();
	    		//------------------------------------------------------------
    		}else{
	    		//---- underline the composed text ---------------------------
	    		g.setColor(Color.black);
		    	Rectangle alloc2 = a.getBounds();
		    	int yScratchPad = alloc2.y + alloc2.height - 2;	    		
		    	// A one-pixel line two pixels above the bottom of the allocation.
		    	GraphicsUtil.drawLine(g, alloc2.x, alloc2.x + alloc2.width, yScratchPad, 1, 1); 
	    		//------------------------------------------------------------
    		}
    	}else{
	    	JTextComponent tc = c;
	    	Color selFG = tc.getSelectedTextColor();
	    	Caret caret = tc.getCaret();
	    	// With the selection hidden, the selected color equals fg, so the split below is
	    	// skipped.
	    	if (caret != null && ! caret.isSelectionVisible()) {
	    		// if the caret is not visible, no selection visible
	    		selFG = fg;
	    	}
	    	if ((selFG != null) && ! selFG.equals(fg)) {
	    		// there is a selection, distinguish it from the 
	    		// unselected region
		    	int selStart = tc.getSelectionStart();
		    	int selEnd = tc.getSelectionEnd();
		    	if (selStart != selEnd) {
		    		int start, end;
		    		// The selection is clamped to this view's range. Example: view 10 to 20 with
		    		// selection 5 to 15 gives start 10 and end 15; selection 25 to 30 gives start
		    		// 20 and end 20, so nothing is selected.
		    		if(selStart <= p0) {
		    			start = p0;
		    		} else {
		    			start = Math.min(selStart, p1);
		    		}
		    		if(selEnd >= p1) {
		    			end = p1;
		    		} else {
		    			end = Math.max(selEnd, p0);
		    		}
		    		
		    		if (start != end) {
		    	  		// there is a selected region of the view, distinguish 
		    	  		// it from the unselected region
			    		paintedSelection = true;
			    		if(start > p0) {
			    			paintSegment(g, a, fg, p0, start);
			    		}
			    		paintSegment(g, a, selFG, start, end);
			    		if(end < p1) {
			    			paintSegment(g, a, fg, end, p1);
			    		}
		    		}
		    	}
	    	}
    	}
    	// Any path that has not drawn the text yet draws it once here in the normal color.
    	if (! paintedSelection) {
    		paintSegment(g, a, fg, p0, p1);
    	}
    }
    
    public static boolean isComposed(Element element) {
    	return TextAttributes.isComposedText(element.getAttributes());
    }
    
    protected void paintSegment(Graphics g, Shape a, Color fg, int p0, int p1) {
		// render the glyphs for the unselected region
		g.setColor(fg);
		GlyphPainter gp = getGlyphPainter();
		AttributeSet as = getElement().getAttributes();
		
		// The shadow goes first, in light gray offset 2 pixels right and down, so the real text
		// covers it. The translation is undone before the real text is drawn.
		if (TextAttributes.isFontShadow(as)) {
			g.setColor(Color.lightGray);
			g.translate(2, 2);
			gp.paint(this, g, a, p0, p1);
			g.translate(-2, -2);
			g.setColor(fg);
		}
		gp.paint(this, g, a, p0, p1);
		
		// paint underlines and strike-throughs
		boolean underline = isUnderline();
		byte underlineStyle = TextAttributes.getUnderline(as);
		boolean strike = isStrikeThrough();
	    // Both the Swing underline attribute and the byte underline style from TextAttributes are
	    // honoured, since they are stored under different keys.
	    if (underline || strike || (underlineStyle != TextAttributes.UNDERLINE_NONE)) {
	    	// determine the x coordinate to render the text
	    	Rectangle alloc = (a instanceof Rectangle) ? (Rectangle)a : a.getBounds();
			View parent = getParent();
	    	// Trailing whitespace is trimmed only for the last run of the parent, so spaces at the
	    	// end of a line get no line under them.
	    	if ((parent != null) && (parent.getEndOffset() == p1)) {
	        	// strip whitespace on end
	        	Segment s = getText(p0, p1);
	        	while (s.count > 0 && Character.isWhitespace(s.array[s.offset + s.count - 1])) {
	     	    	p1 -= 1;
	            	s.count -= 1;
	        	}
	    	}
	    	int x0 = alloc.x;
	    	int p = getStartOffset();
	    	if (p != p0) {
	    		// Lines start where p0 falls inside this view, not at the left edge of the
	    		// allocation.
	    		x0 += (int) gp.getSpan(this, p, p0, getTabExpander(), x0);
	    	}
	    	int x1 = x0 + (int) gp.getSpan(this, p0, p1, getTabExpander(), x0);
	    	int y = alloc.y + alloc.height - (int) gp.getDescent(this);
	    	int y2 = y;
	   		if (underline||underlineStyle != TextAttributes.UNDERLINE_NONE){	   			
				// The underline sits one pixel below the descent line; strike-through keeps the
				// unshifted y2.
				y++;
	    		g.drawLine(x0, y, x1, y);
	    	}	    	
	    	
	    	if(underlineStyle == TextAttributes.UNDERLINE_DOUBLE){
	    		// Double underline adds a second line two pixels below the first.
	    		g.drawLine(x0, y+2, x1, y+2);
	    	}
	    	
	    	if (strike) {
	    		// approximate the middle of the glyphs
	    		y2 -= (int) (gp.getAscent(this)*0.3f);
    	    	g.drawLine(x0, y2, x1, y2);
	    	}
	    }
	}
}
