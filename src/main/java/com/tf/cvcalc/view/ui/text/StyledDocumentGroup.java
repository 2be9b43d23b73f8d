package com.tf.cvcalc.view.ui.text;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.util.CompositeIterator;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * This is a group of documents, this makes easy to operate the documents as one document.
 */
public class StyledDocumentGroup{
	/**
	 * Property key for the modified marker on each document. isDirty only tests that some value is
	 * present, so the stored text is never read.
	 */
	private static final String DIRTY_KEY = "dirty";
    /** the documents */
    private ArrayList documents;
    
    /**
     * Add a document to this group.
     *
     * @param document a document
     */
    public void addDocument(StyledDocument document) {
	// Null is ignored silently. A document added twice stays in the list twice, so it is iterated
	// and styled twice, and removeDocument drops only one copy.
	if(document == null) {
	    return;
	}
        getDocuments().add(document);
    }
    
    /**
     * Remove a document from this group.
     *
     * @param document a document
     */
    public void removeDocument(StyledDocument document) {
	if(document == null) {
	    return;
	}
        // ArrayList.remove matches with equals and removes the first match only. Removing a
        // document that is not in the group does nothing.
        getDocuments().remove(document);
    }
    
    /**
     * Return an iterator of the documents.
     *
     * @return an iterator of the documents
     */
    public Iterator documentIterator() {
        return getDocuments().iterator();
    }
    
    /**
     * Return an iterator such that all elements of all documents
     * can be traversed.
     *
     * @return an iterator includes all elements of all documents
     */
    public Iterator elementIterator() {
        // The result walks the documents in the order they were added, finishing one document's
        // element tree before starting the next.
        CompositeIterator composite = new CompositeIterator();
        
        Iterator rootElements = rootElementIterator();
        while(rootElements.hasNext()) {
            Element rootElement = (Element)rootElements.next();
            composite.add(elementTreeIterator(rootElement));
        }
        
        return composite;
    }
    
    /**
     * Return an iterator such that all elements of an element
     * can be traversed.
     *
     * @param root a root element of an element tree which an iterator traverses
     * @return an iterator includes all element of an element
     */
    public static Iterator elementTreeIterator(Element root) {
        return new ElementIterator(root);
    }
    
    /**
     * Return an iterator such that all top-level elements of all
     * documents can be traversed.
     *
     * @return an iterator includes all top-level elements of all documents
     */
    public Iterator rootElementIterator() {
        CompositeIterator composite = new CompositeIterator();
        
        Iterator documents = documentIterator();
        while(documents.hasNext()) {
            StyledDocument document = (StyledDocument)documents.next();
            composite.add(rootElementTreeIterator(document));
        }
        
        return composite;
    }
    
    /**
     * Return an iterator such that all top-level elements of an
     * document can be traversed.
     *
     * @param document a document whose root element the iterator traverses
     * @return an iterator includes all element of an element
     */
    public static Iterator rootElementTreeIterator(StyledDocument document) {
        // Only the default root is traversed; any other roots a document has are not visited.
        Element root = document.getDefaultRootElement();
        return new ElementIterator(root);
    }
    
    /**
     * Returns the name of the font family to use in a set of attributes.
     * @return the font family
     * @see StyleConstants#FontFamily
     */
    public String getFontFamily() {
	// Null means either that no element defines a family or that the elements disagree.
	Object value = getUniformAttribute(StyleConstants.FontFamily);
	return value == null ? null : value.toString();
    }
    
    /**
     * Set a font family to use in the all of all documents.
     * @param family
     * @see StyleConstants#FontFamily
     */
    public void setFontFamily(String family ) {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        TextAttributes.setFontFamily(attributes, family);
        applyAttributes(attributes);
    }
    
    /**
     * Returns the size of the font to use in a set of attributes.
     * @return the size
     * @see StyleConstants#FontSize
     */
    public Object getFontSize() {
	// Mixed sizes come back as a String, a single size as an Integer, and no size at all as -1, so
	// callers must handle all three.
	Object value = getMergedIntAttribute(StyleConstants.FontSize);
	if(value != null){
	    return value;
	}else{
	    return Integer.valueOf(-1);
	}
    }
    
    /**
     * Sets the size of the font to use in a set of attributes.
     * @param size
     * @see StyleConstants#FontSize
     */
    public void setFontSize(int size){
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        TextAttributes.setFontSize(attributes, size);
        applyAttributes(attributes);
    }
    
    /**
     * Gets the font bold to use in a set of attributes.
     * @return true to make a font bold
     * @see StyleConstants#Bold
     */
    public boolean isBold() {
	// Bold that is mixed or defined nowhere both read as false.
	Object value = getUniformAttribute(StyleConstants.Bold);
	return value == null ? false : ((Boolean)value).booleanValue();
    }
    
    /**
     * Sets the font bold to use in a set of attributes.
     * @param bold true to make a font bold
     * @see StyleConstants#Bold
     */
    public void setBold(boolean bold) {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        TextAttributes.setBold(attributes, bold);
        applyAttributes(attributes);
    }
    
    /**
     * Gets the font italic to use in a set of attributes.
     * @return true to make a font italic
     * @see StyleConstants#Italic
     */
    public boolean isItalic() {
	Object value = getUniformAttribute(StyleConstants.Italic);
	return value == null ? false : ((Boolean)value).booleanValue();
    }
    
    /**
     * Sets the font italic to use in a set of attributes.
     * @param italic true to make a font italic
     * @see StyleConstants#Italic
     */
    public void setItalic(boolean italic ) {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        TextAttributes.setItalic(attributes, italic);
        applyAttributes(attributes);
    }
    
    /**
     * Gets the font underline to use in a set of attributes.
     * @return true to make a font underlined
     * @see StyleConstants#Underline
     */
    public boolean isUnderline() {
        Object value = getUniformAttribute(TextAttributes.UNDERLINE_KEY);
        // Only single underline counts, so double underline or mixed styles read as false. The
        // stored value must be a Byte, as TextAttributes.setUnderline writes it.
        return value == null ? false : ((Byte)value).byteValue() == TextAttributes.UNDERLINE_SINGLE;
    }
    
    /**
     * Sets the font underline to use in a set of attributes.
     * @param underlined true to make a font underlined
     * @see StyleConstants#Underline
     */
    public void setUnderline(boolean underlined){
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        TextAttributes.setUnderline(attributes, underlined ? TextAttributes.UNDERLINE_SINGLE : TextAttributes.UNDERLINE_NONE);
        applyAttributes(attributes);
    }
    
    /**
     * Gets the horizontal alignment to use in a set of attributes.
     * @return the alignment, or 0 if it is not uniform
     * @see StyleConstants#Alignment
     */
    public int getAlignment() {
        // 0 is returned when alignment is missing, mixed, or any value other than left, center or
        // right, such as justified.
        int alignment = 0;
        
        Object value = getUniformAttribute(StyleConstants.Alignment);
        if(value == null) {
	        return alignment;
        }
        
        // map the StyleConstants alignment to the view's alignment flags
        switch (((Integer)value).intValue()) {
	    case StyleConstants.ALIGN_LEFT: 
	        alignment = AlignmentFormat.HORIZONTAL_LEFT; 
	        break;
	    case StyleConstants.ALIGN_CENTER: 
	        alignment = AlignmentFormat.HORIZONTAL_CENTER; 
	        break;
	    case StyleConstants.ALIGN_RIGHT: 
	        alignment = AlignmentFormat.HORIZONTAL_RIGHT; 
	        break;
        }
        
        return alignment;
    }
    
    /**
     * Gets the font foreground to use in a set of attributes.
     * @return the color
     * @see StyleConstants#Foreground
     */
    public Color getForeground() {
	// Null when no element defines a color or when the elements disagree.
	Object value = getUniformAttribute(StyleConstants.Foreground);
	return (Color)value;
    }
    
    /**
     * Sets the font foreground to use in a set of attributes.
     * @param color
     * @see StyleConstants#Foreground
     */
    public void setForeground(Color color) {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        TextAttributes.setForeground(attributes, color);
        applyAttributes(attributes);
    }
    
    /**
     * Gets a uniform attribute with playing each elemnt of all documents.
     * @param key an attribute key
     * @return an unform attribute
     */
    private Object getUniformAttribute(Object key){
	// Elements without the key are skipped rather than counted as a difference, so a single
	// defining element is enough to make the value uniform. The first mismatch ends the walk early
	// with null.
	Object value = null;
	
        Iterator i = elementIterator();
        while(i.hasNext()) {
	    Element element = (Element)i.next();
	    AttributeSet attributes = element.getAttributes();
	    Object elementValue = attributes.getAttribute(key);
	    if(elementValue != null) {
		if(value == null) {
		    value = elementValue;
		} else if(!value.equals(elementValue)) {
		    return null;
		}
	    }
	}

	return value;
    }
    
    /**
     * Gets a merged Integer attribute with playing each elemnt of all documents.
     * @param key an attribute key
     * @return an unform attribute
     */
    private Object getMergedIntAttribute(Object key){
	// Example: sizes 12, 10 and 12 give "10+", sizes 12 and 12 give Integer 12, and no sized
	// element gives null. Values must be Integers or the min step throws ClassCastException.
	Object value = null;
	boolean useMergedPostfix = false;
	
        Iterator i = elementIterator();
        while(i.hasNext()) {
	    Element element = (Element)i.next();
	    AttributeSet attributes = element.getAttributes();
	    Object elementValue = attributes.getAttribute(key);
	    if(elementValue != null) {
		if(value == null) {
		    // set the first value.
		    value = elementValue;
		} else if(!value.equals(elementValue)) {
		    // change to the min value.
		    useMergedPostfix = true;
		    value = Integer.valueOf(Math.min(((Integer)value).intValue(), ((Integer)elementValue).intValue()));
		}
	    }
	}
	
	if(useMergedPostfix == true){
	    // The plus sign marks that the smallest size is not shared by all the text.
	    value = value.toString() + '+';
	}

	return value;
    }
    
    private void setDocuments(ArrayList documents) {
        this.documents = documents;
    }
    
    private ArrayList getDocuments() {
        // Created lazily because no constructor sets the list.
        if(documents == null) {
	    documents = new ArrayList();
	}
        return documents;
    }
    
    private void applyAttributes(MutableAttributeSet attr) {
        Iterator i = documentIterator();
        while(i.hasNext()) {
	    StyledDocument doc = (StyledDocument)i.next();
	    // Length + 1 reaches the implicit trailing newline that Swing documents keep, so the end
	    // of the last paragraph is styled too. replace=false merges the new attributes into the
	    // existing ones instead of discarding them.
	    doc.setCharacterAttributes(0, doc.getLength() + 1, attr, false);
	    // Every document in the group is marked, even when the call changed nothing visible.
	    markDirty(doc);
	}
    }
    
    public static void markDirty(Document doc) {
        doc.putProperty(DIRTY_KEY, "dirty");
    }

    public static boolean isDirty(Document doc) {
        return (doc.getProperty(DIRTY_KEY) != null);
    }

    public static void clearDirty(Document doc) {
        // Document.putProperty with a null value removes the key, which is what makes isDirty
        // false again.
        doc.putProperty(DIRTY_KEY, null);
    }
}
