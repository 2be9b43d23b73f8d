/*
 * A styled document that builds fonts from character attributes. Subscript and superscript text is
 * shrunk, and an optional FontScaler multiplies sizes, before FontMetricsFactory resolves the
 * font. Every insertString checks whether the inserted text contains CJK characters. The flag
 * stays set until clearCjkFlag, and StyledTextPane reads it to double its length limit.
 */
package com.tf.cvcalc.view.ui.text;

import com.tf.common.font.FontMetricsFactory;
import com.tf.cvcalc.base.format.ParagraphFormat;
import com.tf.cvcalc.base.util.TextDocument;
import com.tf.cvcalc.base.util.TextUtil;

import java.awt.Font;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleContext;

/**
 * 폰트 크기 조정과 CJK 문자 감지를 처리하는 스타일 문서.
 */
public class StyledTextDocument extends DefaultStyledDocument 
	implements TextDocument {

	/** font scaler */
	private FontScaler fontScaler = null;
	/* cjk */
	private boolean cjkDetected = false;
	
	public StyledTextDocument(AbstractDocument.Content content, StyleContext styles) {
		super(content, styles);
	}

	public StyledTextDocument(StyleContext styles) {
		super(styles);
	}

	public StyledTextDocument() {
		// The no-argument form supplies a DocumentStyleContext; the other constructors use
		// whatever StyleContext is passed in.
		super(new DocumentStyleContext());
	}
	
	/**
	 * @see javax.swing.text.DefaultStyledDocument#getFont(javax.swing.text.AttributeSet)
	 */
	public Font getFont(AttributeSet attr) {
		String family = TextAttributes.getFontFamily(attr);
		int style     = TextAttributes.getBoldItalicFlags(attr);
		// Sizes are rounded by adding 0.5 and truncating. A scaled size of 12 as a subscript gives
		// 8.04, which becomes 8. With a scaler of 1.5 and no subscript, 12 gives 18.5, which
		// becomes 18.
		double size    = ParagraphFormat.scale(TextAttributes.getFontSize(attr), 1f);

		// 위/아래 첨자는 글자 크기를 줄인다.
		if(TextAttributes.isSubscript(attr) || TextAttributes.isSuperscript(attr)) {
			// A 12-point font (16 pixels) becomes 10.72, which rounds to 11.
			size *= 0.67;
		}

		if (fontScaler == null) {
			return FontMetricsFactory.getFont(family, style, (int) (size + 0.5f));
		}
		return FontMetricsFactory.getFont(family, style,(int) (size * fontScaler.getScale() + 0.5f));
	}
	
	/**
	 * @param fontScaler
	 */
	public void setFontScaler(FontScaler fontScaler) {
		this.fontScaler = fontScaler;
	}

	void setVerticalAlignment(byte b) {
		// The root element's attributes are changed under the document write lock; the attribute
		// is stored under the name "VerticalAlignment" as a Byte.
		this.writeLock();
		MutableAttributeSet sa = (MutableAttributeSet) getDefaultRootElement().getAttributes();
		sa.addAttribute("VerticalAlignment", new Byte(b));
		this.writeUnlock();
	}
	
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		if (!cjkDetected) {
			// The flag only ever turns on here. Deleting the CJK text does not clear it; only
			// clearCjkFlag does.
			cjkDetected = TextUtil.containsCjk(str);
		}
        if (a == null) {
            // Without explicit attributes, inserted text takes the attributes of the character
            // element at the insertion offset.
            a = getCharacterElement(offset).getAttributes();
        }

        super.insertString(offset, str, a);
	}
	
	public void clearCjkFlag() {
		this.cjkDetected = false;
	}
	
	public boolean isCjkDetected() {
		return this.cjkDetected;
	}
}
