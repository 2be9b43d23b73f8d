/*
 * A viewport that holds a single text component and forwards text, selection, caret, editability
 * and focus calls to it. Layout runs only while the viewport is showing. When the scroll-width
 * flag is on, which is the default, an optional BoundsProvider first resizes the viewport from its
 * position and the text's preferred size, and then JViewport lays out the view. The flag is stored
 * on the StyledTextPane when that is the view, otherwise here. As a validate root, it stops
 * revalidation from the text at this viewport.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.Dimension;

import javax.swing.JViewport;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * JTextComponent를 간편하게 조작하기 위한 뷰포트.
 * 
 * <pre>
 *  getText, setText, getCaretPosition 등은 내부 텍스트 컴포넌트에 위임되며,
 *  텍스트 컴포넌트 자체에 접근할 때는 getTextComponent를 이용한다.
 * </pre>
 * 
 */
public class TextPaneViewport extends JViewport {

	private JTextComponent textComponent = null;

	/**
	 * 레이아웃 시 뷰포트의 영역을 계산하는 제공자
	 */
	private transient BoundsProvider boundsProvider = null;
	private boolean useSuperScrollWidth = true;

	public TextPaneViewport() {
		this( new StyledTextPane());
	}
	
	public TextPaneViewport(JTextComponent jtc) {
		super();
		this.textComponent = jtc;
		setView(this.textComponent);

		// The constructor calls createBoundsProvider, so an override runs before the subclass's
		// own fields are initialized; the default returns null, which means no bounds adjustment.
		boundsProvider = createBoundsProvider();
	}
	
	/**
	 * @return textComponent
	 */
	public JTextComponent getTextComponent() {
		return textComponent;
	}

	/**
	 * @see javax.swing.text.JTextComponent#setDocument(javax.swing.text.Document)
	 */
	public void setDocument(Document doc) {
		textComponent.setDocument(doc);
	}

	public String getText() {
		return textComponent.getText();
	}

	public void setText(String str) {
		textComponent.setText(str);
	}

	/**
	 * @param b
	 */
	public void setUseSuperScrollWidth(boolean b) {
	    if (getView() instanceof StyledTextPane) {
            ((StyledTextPane) getView()).setUseSuperScrollWidth(b);
        } else {// lazy set
            // The value is stored here only when the view is not a StyledTextPane, and nothing
            // copies it to such a pane if one becomes the view later.
            useSuperScrollWidth = b;
        }
	}
	
	public boolean isUseSuperScrollWidth() {
        if (getView() instanceof StyledTextPane) {
            return ((StyledTextPane) getView()).isUseSuperScrollWidth();
        }
        return useSuperScrollWidth;
	}
	
	public int getSelectionStart() {
		return textComponent.getSelectionStart();
	}

	public int getSelectionEnd() {
		return textComponent.getSelectionEnd();
	}

	public void select(int start, int end) {
		textComponent.select(start, end);
	}

	public Caret getCaret() {
		return textComponent.getCaret();
	}

	public int getCaretPosition() {
		return textComponent.getCaretPosition();
	}

	public void setCaretPosition(int pos) {
		textComponent.setCaretPosition(pos);
	}

	public void setEditable(boolean b) {
		textComponent.setEditable(b);
	}

	public boolean isEditable() {
		return textComponent.isEditable();
	}

	public void requestFocus() {
		textComponent.requestFocus();
	}

	/**
	 * @see javax.swing.JViewport#doLayout()
	 */
	public void doLayout() {
		if (!isShowing()) {
			return;
		}

		// When the pane decides its own width tracking, the bounds provider is skipped.
		if (!isUseSuperScrollWidth()) {
			super.doLayout();
			return;
		}

		// 영역 제공자가 있으면 텍스트 컴포넌트의 선호 크기로 영역을 다시 계산한다.
		BoundsProvider bp = getBoundsProvider();
		if (bp != null) {
			Dimension pref = getTextComponent().getPreferredSize();
			// The provider receives the current position and the text's preferred size and returns
			// the viewport's new bounds before JViewport positions the view.
			setBounds(bp.computeBounds(getX(), getY(), pref.width, pref.height));
		}
		
		super.doLayout();
	}

	/**
	 * @return
	 */
	protected BoundsProvider createBoundsProvider() {
		return null;
	}

	public void setBoundsProvider(BoundsProvider b) {
		boundsProvider = b;
	}

	public BoundsProvider getBoundsProvider() {
		return boundsProvider;
	}
	/**
	 * @see javax.swing.JComponent#isValidateRoot()
	 */
	public boolean isValidateRoot() {
		return true;
	}

}
