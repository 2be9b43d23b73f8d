/*
 * A borderless JTextPane with its own key bindings, length limit and focus-aware caret.
 * installActions runs in both constructors. It binds the Enter variants, Ctrl+B/I/U and, on Mac
 * and Linux, extra Home/End keys, registers the pane as a focus owner and adds a focus listener;
 * dispose undoes the registration. Replacements pass through replaceSelection's length cap.
 * Attribute changes apply to the selection and the input attributes, then notify the active frame.
 * The caret shows when the pane or an attached FocusSource has focus, and painting turns text
 * antialiasing off except on Mac.
 */
package com.tf.cvcalc.view.ui.text;

import com.tf.common.awt.GraphicsUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.base.util.TextUtil;
import com.tf.cvcalc.ctrl.TextInputTarget;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

/**
 * 테두리가 없는 JTextPane
 */
public class StyledTextPane extends JTextPane implements ComponentProvider, TextInputTarget {

	/** enter key stroke */
	private static final KeyStroke ENTER_KEY       	= KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	/**
	 * Enter, Ctrl+Enter and Ctrl+Shift+Enter are all bound to ENTER_ACTION in installActions,
	 * while Alt+Enter inserts a line break instead.
	 */
	private static final KeyStroke CTRL_ENTER_KEY   = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK); // 2
	private static final KeyStroke CTRL_SHIFT_ENTER_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK); // 3
	private static final KeyStroke ALT_ENTER_KEY    = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_MASK); // 8
	private static final KeyStroke CTRL_B_KEY       = KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK); // 2
	private static final KeyStroke CTRL_I_KEY       = KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK); // 2
	private static final KeyStroke CTRL_U_KEY       = KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK); // 2
	/**
	 * These action instances are static, so one object serves the action map of every pane.
	 */
	private static final Action ENTER_ACTION    	= new EnterAction("enterAction");

	public static Action INSERT_BREAK_ACTION = new DefaultEditorKit.InsertBreakAction();
	
	private static Action BOLD_ACTION   		= new ToggleStyleAction("boldAction");
	private static Action ITALIC_ACTION  		= new ToggleAltStyleAction("italicAction");
	private static Action UNDERLINE_ACTION  	= new ToggleAttributeAction("underlineAction");
	
	/** 입력기 로케일이 일본어일 때 getLocationOnScreen 호출을 처리하기 위한 플래그 */
	private static boolean IME_LOCALE_CHECK = PlatformUtil.isMac();
	
	/** 최대 글자수 */
	private static final int MAX_LENGTH = 0x8000;
	
	/** 스크롤 적합화 */
	private boolean fitToViewport  = true;
	/** Painter */
	private Painter painter = null;
	/** super.getScrollableTracksViewportWidth 사용 여부 */ 
	private boolean useSuperScrollWidth = true;
	
	/**
	 * The flag is true only while super.replaceSelection runs, so code reached during that call
	 * can ask isReplacingSelection.
	 */
	private transient boolean replacingSelection = false;
	
	/** 입력 스타일 수정 금지 여부 */
	private boolean inputStyleLocked = false;
	/**
	 * 캐럿 표시 여부를 정할 때 함께 확인하는 포커스 소스.
	 */
	private FocusSource focusSource = null;
	
	/** getLocationOnScreen 호출 중 입력기 로케일이 일본어인지 여부 */
	private boolean japaneseInput = false;
	/** Ctrl 키를 기억하기 위한 변수 */
	private boolean ctrlPressed = false;
	
	public StyledTextPane() {
		super();
		installActions();
		setOpaque(true);
	}

	/**
	 * Unlike the no-argument constructor, this one leaves opacity at its default. It installs the
	 * document through setDocument, which also attaches the font fallback listener to a
	 * StyledTextDocument.
	 */
	public StyledTextPane(StyledDocument doc) {
		super();
		installActions();
		setDocument(doc);
	}

	protected void installActions() {
		ActionMap actionMap = getActionMap();
		actionMap.put(ENTER_ACTION.getValue("Name"), ENTER_ACTION);
		actionMap.put(BOLD_ACTION.getValue("Name"),  BOLD_ACTION);
		actionMap.put(ITALIC_ACTION.getValue("Name"),  ITALIC_ACTION);
		actionMap.put(UNDERLINE_ACTION.getValue("Name"),  UNDERLINE_ACTION);
		
		final InputMap inputMap = getInputMap();
		inputMap.put(CTRL_B_KEY, BOLD_ACTION.getValue("Name"));
		inputMap.put(CTRL_I_KEY, ITALIC_ACTION.getValue("Name"));
		inputMap.put(CTRL_U_KEY, UNDERLINE_ACTION.getValue("Name"));
		// Alt+Enter is bound by name only, so it resolves to whatever the action map holds under
		// the insert-break name.
		inputMap.put(ALT_ENTER_KEY, INSERT_BREAK_ACTION.getValue("Name"));
		inputMap.put(ENTER_KEY,  ENTER_ACTION.getValue("Name"));
		inputMap.put(CTRL_ENTER_KEY,  ENTER_ACTION.getValue("Name"));
		inputMap.put(CTRL_SHIFT_ENTER_KEY,  ENTER_ACTION.getValue("Name"));
		
		// On Mac and Linux, Home/End move within the line, and Alt+Home/End move to the start or
		// end of the document; Shift extends the selection in each case.
		if (PlatformUtil.isMac() || PlatformUtil.isLinux()) {
			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_END, 0 ), "caret-end-line" );
			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_END, InputEvent.SHIFT_MASK ), "selection-end-line" );

			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_HOME, 0 ), "caret-begin-line" );
			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_HOME, InputEvent.SHIFT_MASK ), "selection-begin-line" );

			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_END, InputEvent.ALT_MASK ), "caret-end" );
			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_END, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK ), "selection-end" );

			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_HOME, InputEvent.ALT_MASK ), "caret-begin" );
			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_HOME, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK ), "selection-begin" );
		}

		// setFitToViewport returns early when the value is unchanged, so the field is forced to
		// false first to make the call assign true.
		fitToViewport = false;
		setFitToViewport(true);

		setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		// This registration is reversed by unregisterFocusOwner in dispose.
		TextAttributes.registerFocusOwner(this);
		addFocusListener(new TextPaneFocusListener(this));
	}

	/** 
	 * 캐럿의 visibility 를 현재 포커스 상태에 맞게 갱신한다.<br>
	 */
	public void updateCaretVisibility() {
		// The caret is shown when either the pane or its FocusSource has focus, and hidden
		// otherwise.
		getCaret().setVisible(hasEffectiveFocus());
	}

	/**
	 * getScrollableTracksViewportWidth 에서 상위 클래스의 구현을 사용할지 지정한다.
	 */
    void setUseSuperScrollWidth(boolean useSuperScrollWidth) {
        this.useSuperScrollWidth = useSuperScrollWidth;
    }
    
    
    boolean isUseSuperScrollWidth() {
        return this.useSuperScrollWidth;
    }

	public boolean isFitToViewport() {
		return fitToViewport;
	}

	/**
	 * @param b
	 */
	public void setFitToViewport(boolean b) {
		if(this.fitToViewport == b) return;
		this.fitToViewport = b;
	}

	/**
	 * For internal use.
	 */
	protected void fireActionPerformed(ActionEvent actionEvent) {
		// Action listeners are stored in JComponent's listenerList by addActionListener, and each
		// receives the same event in array order.
		ActionListener[] listeners = getListeners(ActionListener.class);
		if (listeners == null) {
			return;
		}
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].actionPerformed(actionEvent);
		}
	}

	public void addActionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}

	public void removeActionListener(ActionListener listener) {
		listenerList.remove(ActionListener.class, listener);
	}

	/**
	 * VerticalAlignBoxView calls this before painting its children, so whatever the painter draws
	 * lies underneath the text.
	 */
	public final void paintCustom(Graphics g) {
		if(painter != null) {
			painter.paint(g);
		}
	}
	
	public void setPainter(Painter p) {
		painter = p;
	}
	
	public Painter getPainter() {
		return painter;
	}

	/*
	 * @see java.awt.Component#processInputMethodEvent(java.awt.event.InputMethodEvent)
	 */
	public void dispatchInputMethodEvent(InputMethodEvent event) {
		processInputMethodEvent(event);
	}

	/*
	 * @see java.awt.Component#processKeyEvent(java.awt.event.KeyEvent)
	 */
	public void dispatchKeyEvent(KeyEvent event) {
		processKeyEvent(event);
	}

	/**
	 * Created once and reused for every deletePreviousChar call.
	 */
	private transient ActionEvent deletePreviousEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, DefaultEditorKit.deletePrevCharAction);
    /**
	 * Back Space Key.
	 */
	public void deletePreviousChar() {
        // Runs whatever action the action map holds under DefaultEditorKit's delete-previous name,
        // just as Backspace would.
        getActionMap().get(DefaultEditorKit.deletePrevCharAction).actionPerformed(deletePreviousEvent);
    }

	private KeyHandler keyHandler = null;
	/**
	 * Sets the key handler.
	 *    
	 * @param keyHandler
	 */
	public void setKeyHandler(KeyHandler keyHandler) {
		this.keyHandler = keyHandler;
	}
	
	/**
	 * Returns the key handler.
	 *
	 * @return
	 */
	public KeyHandler getKeyHandler() {
		return keyHandler;
	}
	
	protected void onControlA() {}
	
	/**
	 * {@inheritDoc}
	 */
	protected void processKeyEvent(KeyEvent event) {
		
		// The flag is set by the press of the Ctrl key itself and cleared by the release of any
		// key.
		if (event.getKeyCode() == KeyEvent.VK_CONTROL) {
			// For example, press Ctrl, press A, then release A: the flag is now cleared. A second
			// press of A while Ctrl is still held is therefore not treated as Ctrl+A.
			ctrlPressed = event.getID() == KeyEvent.KEY_PRESSED;
		} else if (event.getID() == KeyEvent.KEY_RELEASED) {
			ctrlPressed = false;
		}
		
        // With a key handler set, a Tab press goes to the handler and a Ctrl+A press goes to
        // onControlA; neither reaches super.processKeyEvent. Without a handler, both keys take the
        // default path, and typed and released events always do.
        if (event.getID() == KeyEvent.KEY_PRESSED && event.getKeyCode() == KeyEvent.VK_TAB && keyHandler != null) {
        	getKeyHandler().handleKeyEvent(event);
        } else if (ctrlPressed && event.getID() == KeyEvent.KEY_PRESSED && 
        		event.getKeyCode() == KeyEvent.VK_A && keyHandler != null) {
        	onControlA();
		} else {
	        super.processKeyEvent(event);	
		}
        
	}
	
	/**
	 * 텍스트 Antialiasing
	 */
	protected void paintComponent(Graphics g) {
	    // set text antialiasing
	    Graphics2D g2 = GraphicsUtil.toGraphics2D(g);
	    // The previous hint is kept so the Graphics shared with the caller returns to its prior
	    // state once the superclass has painted.
	    Object antiOldValue = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
	    if (!PlatformUtil.isMac())
	        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	    
	    super.paintComponent(g2);
	    
	    // restore text antialiasing
	    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antiOldValue);
	}	

	// revalidate process
	private Runnable revalidateTask = new RevalidateTask(this);
	
	public void revalidate() {
		// Revalidation is deferred to the event queue. Field initializers run after the JTextPane
		// constructor, so revalidate calls made during construction see null and are skipped.
		if(revalidateTask != null) SwingUtilities.invokeLater(revalidateTask);
	}

	// for overridden
	public boolean getScrollableTracksViewportWidth() {
		// The default path uses JTextPane's rule. Otherwise the pane tracks the width only when
		// its root view's preferred width fits the parent. A 300-wide view in a 400-wide parent
		// tracks; a 500-wide view does not, and neither does a pane without a parent.
		if (isUseSuperScrollWidth()) {
		    return super.getScrollableTracksViewportWidth();
		} else {
		    Container parent = getParent();
		    View view = this.getUI().getRootView(this);

		    if ( (parent != null) && (view.getPreferredSpan(View.X_AXIS) <= parent.getWidth()) ) {
		        return true;
		    } else {
		        return false;
		    }
		}
    }
	
	private Dimension preferredSizeCache = new Dimension();
	
	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		TextUI ui = getUI();
		View rootView = ui.getRootView(this);
		
		// Whenever neither the fallback nor the viewport adjustment applies, the returned
		// Dimension is this reused cache, so a caller that keeps it will see it overwritten on the
		// next call.
		preferredSizeCache.width = (int) rootView.getPreferredSpan(View.X_AXIS);
		preferredSizeCache.height = (int) rootView.getPreferredSpan(View.Y_AXIS);
		
		Dimension pref = preferredSizeCache;
		// 루트 뷰의 크기가 0이면 기본 크기를 사용한다.
		if ((pref.height == 0) || (pref.width == 0)) {
			pref = super.getPreferredSize();
		}
		
		// Inside a viewport, each axis that does not track the viewport is widened to the UI
		// minimum when the viewport is nonzero but smaller than that minimum. For example, a
		// viewport 50 wide with a minimum of 80 gives a width of 80.
		if (getParent() instanceof JViewport) {
			JViewport vp = (JViewport) getParent();

			int pw = pref.width;
			int ph = pref.height;

			if (!getScrollableTracksViewportWidth()) {
				int ew = vp.getWidth();
				Dimension min = ui.getMinimumSize(this);
				if (ew != 0 && ew < min.width) {
					pw = min.width;
				}
			}
			if (!getScrollableTracksViewportHeight()) {
				int eh = vp.getHeight();
				Dimension min = ui.getMinimumSize(this);
				if (eh != 0 && eh < min.height) {
					ph = min.height;
				}
			}

			// A new Dimension is created only when an axis changed, so the cache itself is never
			// widened.
			if (pw != pref.width || ph != pref.height) {
				pref = new Dimension(pw, ph);
			}

		}
		return pref;
	}
	
	public void setFocusSource(FocusSource focusSource) {
        this.focusSource = focusSource;
    }
	
	/**
	 * 자신의 포커스 또는 포커스 소스의 포커스가 있으면 포커스가 있는 것으로 처리한다.
	 */
	protected boolean hasEffectiveFocus() {
		boolean hasEffectiveFocus = super.hasFocus();
		if (focusSource != null) {
			// Focus from either source counts; with no FocusSource, only the pane's own focus
			// decides.
			hasEffectiveFocus = focusSource.isFocused() || hasEffectiveFocus;
		}
		
		return hasEffectiveFocus;
	}
	
	
	/**
     * 입력기 이벤트를 처리한 뒤 캐럿의 visibility 를 갱신한다.
     */
    protected void processInputMethodEvent(InputMethodEvent e) {
        try {
            super.processInputMethodEvent(e);
        } catch (NullPointerException npex) {
        } 
        
        // update caret attribute
        getCaret().setVisible(hasEffectiveFocus());
    }
    
    public JComponent asComponent() {
        return this;
    }
    
    /**
     * 최대 글자수를 넘으면 교체하지 않는다. CJK 문자가 있으면 길이를 두 배로 계산한다.
     */
	public void replaceSelection(String content) {
		// The cast requires a StyledTextDocument; any other document type fails here.
		StyledTextDocument doc = (StyledTextDocument) getStyledDocument();
		int len  = content != null ? content.length() : 0;
		int mLen = doc.getLength() + len; 
		
		// CJK counts if the document's sticky flag was set by an earlier insertString or if the
		// incoming text contains CJK itself.
		boolean cjkChar = doc.isCjkDetected() || ((content != null)? TextUtil.containsCjk(content) : false);
        if (cjkChar) {
        	mLen *= 2;
        }
        // For example, 20000 characters plus 500 gives 20500, which passes. With CJK present it
        // doubles to 41000, and the whole replacement is silently dropped.
        if (mLen > MAX_LENGTH) return;
		
		replacingSelection = true;
		super.replaceSelection(content);
		replacingSelection = false;
	}
	
	public boolean isReplacingSelection() {
		return replacingSelection;
	}
	
	public void setCharacterAttributes(AttributeSet attr, boolean replace) {
		int start = getSelectionStart();
		int end = getSelectionEnd();
		StyledDocument doc = getStyledDocument();

		if (start == end) {
			// 선택 영역이 없으면 캐럿이 텍스트 끝에 있을 때만 문서 끝에 적용한다.
			if (start >= doc.getLength()) {
				// With no selection, the document changes only when the caret is at the end;
				// elsewhere only the input attributes change, which affects the next text typed.
				doc.setCharacterAttributes(doc.getLength(), 1, attr, replace);
			}
		} else {
			doc.setCharacterAttributes(start ,end - start, attr, replace);
		}

		MutableAttributeSet inputAttributes = getInputAttributes();
		if (replace) {
			// In replace mode, the existing input attributes are cleared before attr is added;
			// otherwise attr merges over them.
			inputAttributes.removeAttributes(inputAttributes);
		}
		inputAttributes.addAttributes(attr);
		
		notifyTextAttributesChanged();
	}
	
	public void notifyTextAttributesChanged() {
		ViewFrame frame = ViewManager.getActiveFrame();
		// When no frame is active, nothing is notified.
		if(frame != null) frame.propertyChange(new PropertyEvent(frame, "textCompAttrModified", null, null));
	}
	
	public void setDocument(Document doc) {
		super.setDocument(doc);
		// The FontFix property marks a document that already has a FontFallbackListener, so
		// setting the same document again or sharing it between panes adds only one listener.
		if (doc instanceof StyledTextDocument &&
			doc.getProperty("FontFix") == null) {
			doc.addDocumentListener(new FontFallbackListener(this));
			doc.putProperty("FontFix", "TRUE");
		}
	}
	
	public void setInputStyleLocked(boolean inputStyleLocked) {
		this.inputStyleLocked = inputStyleLocked;
	}
	
	public boolean isInputStyleLocked() {
		return inputStyleLocked;
	}

	protected EditorKit createDefaultEditorKit() {
		return new TextEditorKit();
	}
	
	public java.awt.Point getLocationOnScreen() {
		if (IME_LOCALE_CHECK) {
			// While the Japanese flag is set, isShowing reports true. The superclass lookup, which
			// throws IllegalComponentStateException for a component that is not showing, therefore
			// still returns a point.
			Locale locale = this.getInputContext().getLocale();
			if (locale != null) {
				japaneseInput = locale.getLanguage().equals(Locale.JAPANESE.getLanguage());
			}
		}
		java.awt.Point p = super.getLocationOnScreen();
		if (IME_LOCALE_CHECK) {
			// The flag is cleared straight after, so isShowing is back to normal outside this
			// call.
			japaneseInput = false;
		}
		return p;
	}
   
	public boolean isShowing() {
		if (japaneseInput) return true;
		else return super.isShowing();
	}

	public void dispose() {
		// Dropping the key handler also switches off the Tab and Ctrl+A routing in
		// processKeyEvent.
		TextAttributes.unregisterFocusOwner(this);
		this.keyHandler = null;
	}
	
}
