package com.tf.cvcalc.view.ui.text;

import com.tf.cvcalc.base.format.AlignmentFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.io.PrintStream;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.View;

/**
 * An extended StyleConstants.
 */
public class TextAttributes {

    /**
     * Shared by every editor in the process. It holds the provider last recorded as focused, or
     * null.
     */
    private static ComponentProvider focusedComponent;
    /**
     * One listener instance is attached to every registered component.
     */
    private static FocusListener focusListener = new EditorFocusListener();
    
	/**
	 * Gives access to the cell font of the text represented by the given AttributeSet.
	 */
	public static final String CELL_FONT_KEY = "CellFont";

	/**
	 * Gives access to the font shadow of the text represented by the given AttributeSet.
	 */
	public static final String FONT_SHADOW_KEY = "FontShadow";
	
	/**
     * Gives access to the underlined status of the text represented by the given AttributeSet.
     * This constant is used to lookup an entry in an AttributeSet (using getAttribute(Object)).
     * The type of the value stored in the AttributeSet so keyed is the same as the return type of
     * these methods.
     *
     * @see     #setUnderline
     * @see     #getUnderline
     */
    public static final String UNDERLINE_KEY = "Underline";
    
    
    /**
     * Gives access to the vertical alignment of the text represented by the given AttributeSet.
     * This constant is used to lookup an entry in an AttributeSet (using getAttribute(Object)).
     * The type of the value stored in the AttributeSet so keyed is the same as the return type of
     * these methods.
     *
     */
    public static final String VERTICAL_ALIGNMENT_KEY = "VerticalAlignment";
    
    /**
     * The value of the UNDERLINE_KEY attribute when there is no underline.
     *
     */
    public static final byte UNDERLINE_NONE = 0;
    
    /**
     * The value of the UNDERLINE_KEY attribute when it is set to single underline.
     *
     */
    public static final byte UNDERLINE_SINGLE = 1;
    
    /**
     * The value of the UNDERLINE_KEY attribute when it is set to double underline.
     */
    public static final byte UNDERLINE_DOUBLE = 2;
    
    public static final byte UNDERLINE_SINGLE_ACCOUNTING = 0x21;
	
    public static final byte UNDERLINE_DOUBLE_ACCOUNTING = 0x22;
	
    /**
     * Value of VerticalAlignment attribute when it is set to baseline.
     */
    public static final byte VERTICAL_ALIGN_BASELINE = 0;
    
    /**
     * Value of VerticalAlignment attribute when it is set to superscript.
     */
    public static final byte VERTICAL_ALIGN_SUPERSCRIPT = 1;
    
    /**
     * Value of VerticalAlignment attribute when it is set to subscript.
     */
    public static final byte VERTICAL_ALIGN_SUBSCRIPT = 2;


    /**
     * Returns the horizontal alignment from a set of attributes.
     * @param a an attributeset
     * @return the alignment
     * @see StyleConstants#getAlignment
     */
    public static int getAlignment(AttributeSet a) {
	return StyleConstants.getAlignment(a);
    }

    /**
     * Returns the coloring to use for the background of the associated
     * paragraph.
     * @param a the attributeset
     * @return the color
     * @see StyleConstants#getBackground
     */
    public static Color getBackground(AttributeSet a) {
        return StyleConstants.getBackground(a);
    }

    /**
     * Returns the desired bidi level from a set of attributes.
     * @param a an attributeset
     * @return the level
     * @see StyleConstants#getBidiLevel
     */
    public static int getBidiLevel(AttributeSet a) {
        return StyleConstants.getBidiLevel(a);
    }

    /**
     * Returns the component to use if the text has a specific component
     * representation.
     * @param a the attribute set
     * @see AttributeSet
     * @return the component
     */
    public static Component getComponent(AttributeSet a) {
        return StyleConstants.getComponent(a);
    }

    /**
     * Returns the first line indent from a set of attributes.
     * @param a the attribute set
     * @see StyleConstants#getFirstLineIndent
     * @return the indent
     */
    public static float getFirstLineIndent(AttributeSet a) {
        return StyleConstants.getFirstLineIndent(a);
    }

    /**
     * Returns the name of the font family to use in a set of attributes.
     * @param a the attribute set
     * @return the font family
     * @see StyleConstants#getFontFamily
     */
    public static String getFontFamily(AttributeSet a) {
        // When no family is set, StyleConstants returns its default family, not null.
        return StyleConstants.getFontFamily(a);
    }

    /**
     * Returns the size of the font to use in a set of attributes.
     * @param a the attribute set
     * @return the size
     */
    public static int getFontSize(AttributeSet a) {
        // When no size is set, StyleConstants returns 12, so an explicit 12 cannot be told apart
        // from an unset size here.
        return StyleConstants.getFontSize(a);
    }

    /**
     * Returns the coloring of the text if it is to be rendered
     * in a different color.
     * @param a the attribute set
     * @return the color
     */
    public static Color getForeground(AttributeSet a) {
        return StyleConstants.getForeground(a);
    }

    /**
     * Returns the icon to represent the text if it has
     * a specific icon representation.
     * @param a the attribute set
     * @return the icon
     */
    public static Icon getIcon(AttributeSet a) {
        return StyleConstants.getIcon(a);
    }

    /**
     * Returns the left indent from a set of attributes.
     * @param a the attribute set
     * @see StyleConstants#getLeftIndent
     * @return the indent
     */
    public static float getLeftIndent(AttributeSet a) {
        return StyleConstants.getLeftIndent(a);
    }

    /**
     * Returns the line spacing from a set of attributes.
     * @param a the attribute set
     * @see StyleConstants#getLineSpacing
     * @return the spacing
     */
    public static float getLineSpacing(AttributeSet a) {
        return StyleConstants.getLineSpacing(a);
    }

    /**
     * Returns the right indent from a set of attributes.
     * @param a the attribute set
     * @see StyleConstants#getRightIndent
     * @return the indent
     */
    public static float getRightIndent(AttributeSet a) {
        return StyleConstants.getRightIndent(a);
    }

    /**
     * Returns the space above from a set of attributes.
     * @param a the attribute set
     * @see StyleConstants#getSpaceAbove
     * @return the indent
     */
    public static float getSpaceAbove(AttributeSet a) {
        return StyleConstants.getSpaceAbove(a);
    }

    /**
     * Returns the space below from a set of attributes.
     * @param a the attribute set
     * @return the indent
     * @see StyleConstants#getSpaceBelow
     */
    public static float getSpaceBelow(AttributeSet a) {
        return StyleConstants.getSpaceBelow(a);
    }

    /**
     * Returns the TabSet from a set of attributes.
     * @param a the attribute set
     * @return the tab set
     * @see StyleConstants#getTabSet
     */
    public static TabSet getTabSet(AttributeSet a) {
        return StyleConstants.getTabSet(a);
    }

    /**
     * Returns the font bold to use in a set of attributes.
     * @param a the attribute set
     * @return the font bold
     * @see StyleConstants#isBold
     */
    public static boolean isBold(AttributeSet a) {
        return StyleConstants.isBold(a);
    }

    /**
     * Returns the font italic to use in a set of attributes.
     * @param a the attribute set
     * @return the font italic
     * @see StyleConstants#isItalic
     */
    public static boolean isItalic(AttributeSet a) {
        return StyleConstants.isItalic(a);
    }

    /**
     * Returns the font strikethrough to use in a set of attributes.
     * @param a the attribute set
     * @return the font strikethrough
     * @see StyleConstants#isStrikeThrough
     */
    public static boolean isStrikeThrough(AttributeSet a) {
        return StyleConstants.isStrikeThrough(a);
    }

    /**
     * Returns the font subscript to use in a set of attributes.
     *
     * @param a an AttributeSet
     * @return the font subscript attribute
     * @see StyleConstants#isSubscript
     */
    public static boolean isSubscript(AttributeSet a) {
        return StyleConstants.isSubscript(a);
    }

    /**
     * Returns the font superscript to use in a set of attributes.
     * @param a the attribute set
     * @return the font superscript
     * @see StyleConstants#isSuperscript
     */
    public static boolean isSuperscript(AttributeSet a) {
        return StyleConstants.isSuperscript(a);
    }

    /**
     * Sets the horizontal alignment to use in a set of attributes.
     * @param a an attribute set
     * @param align horizontal alignment
     * @see StyleConstants#setAlignment
     */
    public static void setAlignment(MutableAttributeSet a, int align) {
        StyleConstants.setAlignment(a, align);
    }

    /**
     * Sets the background to use in a set of attributes.
     *
     * @param a an AttributeSet
     * @param fg the color
     * @see StyleConstants#setBackground
     */
    public static void setBackground(MutableAttributeSet a, Color fg) {
        StyleConstants.setBackground(a, fg);
    }

    /**
     * Sets the bidi level to use in a set of attributes.
     *
     * @param a an AttributeSet
     * @param o the level
     * @see StyleConstants#setBidiLevel
     */
    public static void setBidiLevel(MutableAttributeSet a, int o) {
        StyleConstants.setBidiLevel(a, o);
    }

    /**
     * Sets the font bold to use in a set of attributes.
     * @param a an AttributeSet
     * @param b the font bold
     * @see StyleConstants#setBold
     */
    public static void setBold(MutableAttributeSet a, boolean b) {
    	StyleConstants.setBold(a, b);
    }

    /**
     * Sets the component to used if the text has a specific component
     * representation. This represents the actual component to use,
     * not a different view to render it.
     * @param a an AttributeSet
     * @param c the component
     * @see AttributeSet
     */
    public static void setComponent(MutableAttributeSet a, Component c) {
        StyleConstants.setComponent(a, c);
    }

    /**
     * Sets the first line indent to use in a set of attributes.
     * @param a an AttributeSet
     * @param i the indent
     * @see StyleConstants#setFirstLineIndent
     */
    public static void setFirstLineIndent(MutableAttributeSet a, float i) {
        StyleConstants.setFirstLineIndent(a, i);
    }

    /**
     * Sets the name of the font family to use in a set of attributes.
     * @param a an AttributeSet
     * @param fam the font name
     * @see StyleConstants#setFontFamily
     */
    public static void setFontFamily(MutableAttributeSet a, String fam) {
    	StyleConstants.setFontFamily(a, fam);
    }

    /**
     * Sets the size of the font to use in a set of attributes.
     * @param a an AttributeSet
     * @param s the font size
     * @see StyleConstants#setFontSize
     */
    public static void setFontSize(MutableAttributeSet a, int s) {
        StyleConstants.setFontSize(a, s);
    }

    /**
     * Sets the foreground (text color) to use in a set of attributes.
     * @param a an AttributeSet
     * @param fg the color
     * @see StyleConstants#setForeground
     */
    public static void setForeground(MutableAttributeSet a, Color fg) {
        StyleConstants.setForeground(a, fg);
    }

    public static void setIcon(MutableAttributeSet a, Icon c) {
        StyleConstants.setIcon(a, c);
    }

    /**
     * Sets the font italic to use in a set of attributes.
     * @param a an AttributeSet
     * @param b the font italic
     * @see StyleConstants#setItalic
     */
    public static void setItalic(MutableAttributeSet a, boolean b) {
    	StyleConstants.setItalic(a, b);
    }

    /**
     * Sets the left indent to use in a set of attributes.
     * @param a an AttributeSet
     * @param i the indent
     * @see StyleConstants#setLeftIndent
     */
    public static void setLeftIndent(MutableAttributeSet a, float i) {
        StyleConstants.setLeftIndent(a, i);
    }

    /**
     * Sets the line spacing to use in a set of attributes.
     * @param a an AttributeSet
     * @param i the spacing
     * @see StyleConstants#setLineSpacing
     */
    public static void setLineSpacing(MutableAttributeSet a, float i) {
        StyleConstants.setLineSpacing(a, i);
    }

    /**
     * Sets the right indent to use in a set of attributes.
     * @param a an AttributeSet
     * @param i the indent
     * @see StyleConstants#setRightIndent
     */
    public static void setRightIndent(MutableAttributeSet a, float i) {
        StyleConstants.setRightIndent(a, i);
    }

    /**
     * Sets the space above to use in a set of attributes.
     *
     * @param a an AttributeSet
     * @param i the indent
     * @see StyleConstants#setSpaceAbove
     */
    public static void setSpaceAbove(MutableAttributeSet a, float i) {
        StyleConstants.setSpaceAbove(a, i);
    }

    /**
     * Sets the space below to use in a set of attributes.
     *
     * @param a an AttributeSet
     * @param i the indent
     * @see StyleConstants#setSpaceBelow
     */
    public static void setSpaceBelow(MutableAttributeSet a, float i) {
        StyleConstants.setSpaceBelow(a, i);
    }

    /**
     * Sets the strikethrough property to use in a set of attributes.
     * @param a an AttributeSet
     * @param b the property
     * @see StyleConstants#setStrikeThrough
     */
    public static void setStrikeThrough(MutableAttributeSet a, boolean b) {
        StyleConstants.setStrikeThrough(a, b);
    }

    /**
     * Sets the subscript property to use in a set of attributes.
     * @param a an AttributeSet
     * @param b the property
     * @see StyleConstants#setSubscript
     */
    public static void setSubscript(MutableAttributeSet a, boolean b) {
        StyleConstants.setSubscript(a, b);
    }

    /**
     * Sets the superscript property to use in a set of attributes.
     * @param a an AttributeSet
     * @param b the property
     * @see StyleConstants#setSuperscript
     */
    public static void setSuperscript(MutableAttributeSet a, boolean b) {
        StyleConstants.setSuperscript(a, b);
    }

    /**
     * Sets the tab set to use in a set of attributes.
     * @param a an AttributeSet
     * @param tabs the tab set
     * @see StyleConstants#setTabSet
     */
    public static void setTabSet(MutableAttributeSet a, TabSet tabs) {
        StyleConstants.setTabSet(a, tabs);
    }
    
    /**
     * Sets the underlined property to use in a set of attributes.
     *
     * @param a an AttributeSet
     * @param idx an index pointing to an value of underline style
     */
    public static void setUnderline(MutableAttributeSet a, byte idx) {
        // The key text must stay equal to UNDERLINE_KEY, which readers such as StyledDocumentGroup
        // use. This plain-string key differs from StyleConstants.Underline, so
        // StyleConstants.isUnderline never sees it. Values should be one of the UNDERLINE_ bytes.
        a.addAttribute("Underline", Byte.valueOf(idx));
    }
    
    /**
     * Returns the underlined property to use in a set of attributes.
     * 
     * @param a an AttributeSet
     * @return underlined property
     * @see #setUnderline(MutableAttributeSet, byte)
     */
    public static byte getUnderline(AttributeSet a) {
        java.lang.Object obj = a.getAttribute("Underline");
        if (obj != null) {
            // A value of any type other than Byte under this key throws ClassCastException.
            return ((Byte)obj).byteValue();
        }
        // A missing value means no underline.
        return TextAttributes.UNDERLINE_NONE;
    }
    
    /**
     * Returns the bold italic flags used in a set of attributes.
     * 
     * @param a the attribute set
     * @return the bold/italic flags
     */
    public static int getBoldItalicFlags(AttributeSet a) {
        // The result is a Font style. Example: bold and italic give Font.BOLD | Font.ITALIC = 3,
        // and neither gives 0, Font.PLAIN.
        boolean bold = isBold(a);
        boolean italic = isItalic(a);
        int style = 0;
        if (bold) {
            style |= Font.BOLD;
        }
        if (italic) {
            style |= Font.ITALIC;
        }
        return style;
    }

	/**
     * Sets the font shadow to use in a set of attributes.
     *
     * @param a an AttributeSet
     * @param shadow
     */
    public static void setFontShadow(MutableAttributeSet a, boolean shadow) {
        // The key text must stay equal to FONT_SHADOW_KEY.
        a.addAttribute("FontShadow", Boolean.valueOf(shadow));
    }

	/**
     * Returns the font shadow used in a set of attributes.
     *
     * @param a an AttributeSet
     * @return the font shadow attribute
     * @see #setFontShadow
     */
    public static boolean isFontShadow(AttributeSet a) {
        Object obj = a.getAttribute("FontShadow");
        if(obj == null){
	    return false;
        }
        
        // Values that are not Boolean count as no shadow instead of throwing.
        if(obj instanceof Boolean){
	    return ((Boolean)obj).booleanValue();
        }
        return false;
    }
    
    /**
     * Sets the vertical alignment to use in a set of attributes.
     * 
     * @param doc a Document
     * @param idx an index pointing to an alignment style
     */
    public static void setVerticalAlignment(Document doc, byte idx) {
    	((StyledTextDocument)doc).setVerticalAlignment(idx);
    }
    
    /**
     * Returns the vertical alignment property to use in a set of attributes.
     * 
     * @param doc a Document
     * @return a value for alignment style
     */
    public static byte getVerticalAlignment(Document doc){
	// Vertical alignment is kept on the document's default root element, so it applies to the
	// whole document, not to single character runs.
	Object obj = doc.getDefaultRootElement().getAttributes().getAttribute(VERTICAL_ALIGNMENT_KEY);
	// A missing value or a value of another type reads as baseline.
	if(obj instanceof Byte) {
	    return ((Byte)obj).byteValue();
    	}
    	return VERTICAL_ALIGN_BASELINE;
    }

	public static byte toVerticalAlignment(AlignmentFormat alignment) {
		byte verticalAlignment = TextAttributes.VERTICAL_ALIGN_BASELINE;
		
		// Only two AlignmentFormat values map to superscript and subscript; every other value
		// becomes baseline. A null alignment throws NullPointerException.
		switch (alignment.getValue()) {
		case AlignmentFormat.SUPERSCRIPT:
			verticalAlignment = TextAttributes.VERTICAL_ALIGN_SUPERSCRIPT;
			break;
		case AlignmentFormat.SUBSCRIPT:
			verticalAlignment = TextAttributes.VERTICAL_ALIGN_SUBSCRIPT;
			break;
		default: // BaseLine
			verticalAlignment = TextAttributes.VERTICAL_ALIGN_BASELINE;
			break;
		}
		
		return verticalAlignment;
	}
	
	/**
	 * Prints the view tree depth-first with no indentation, so nesting shows only through order.
	 * Each leaf is followed by a "Leaf" line.
	 */
	public static void dumpView(PrintStream stream, View view) {
		stream.println("View : " + view);
		int childs = view.getViewCount();
		if(childs == 0) {
			stream.println("Leaf");
		} else{
			for(int i = 0; i<childs; i++) {
				dumpView(stream, view.getView(i));
			}
		}
	}
	
	public static JComponent getFocusedJComponent(){
	    // Null while no provider is recorded.
	    if(focusedComponent == null){
		return null;
	    }else{
		return focusedComponent.getComponent();
	    }
	}
    
	public static void registerFocusOwner(ComponentProvider component){
	    component.getComponent().addFocusListener(focusListener);
	}
	
	public static void unregisterFocusOwner(ComponentProvider component){
	    if(focusedComponent == component.getComponent()){
		focusedComponent = null;
	    }
	    // The listener is detached whether or not the focused reference was cleared.
	    component.getComponent().removeFocusListener(focusListener);
	}
	
	public static boolean isComposedText(AttributeSet style){
	    // isDefined looks only at this set, not at its resolve parent, so composed text inherited
	    // from a parent style is not reported. A null style gives false.
	    return style != null ? style.isDefined(StyleConstants.ComposedTextAttribute) : false;
	}

	/**
     * @param focusedComponent the focusedComponent to set.
     */
    static ComponentProvider setFocusedComponent(ComponentProvider focusedComponent) {
	// Returns its argument so a caller can set and use the provider in one expression.
	TextAttributes.focusedComponent = focusedComponent; return focusedComponent; 
    }

    /**
     * @return Returns the focusedComponent.
     */
    static ComponentProvider getFocusedComponent() {
	return focusedComponent;
    }
}
