/*
 * An abstract base class for dialogs that load their controls from a resource layout and are owned
 * by a ViewFrame. Both constructors run one fixed setup sequence in initialize. Subclasses
 * customize the steps by overriding its hook methods. The OK and Cancel buttons send their action
 * events to this object, and actionPerformed passes them to the abstract onOk and onCancel.
 * Because the hooks run inside the superclass constructor, a subclass's overrides run before that
 * subclass's own field initializers.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.abs.ResourceDialog;
import com.tf.cvcalc.view.ViewFrame;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

public abstract class BaseDialogWindow extends ResourceDialog implements ActionListener, KeyListener, ComponentListener {
	/**
	 * This stays 0 when the two-argument constructor is used.
	 */
	private int flags;

	protected static final Color BACKGROUND_COLOR = new Color(230, 230, 230);

	private ViewFrame view;

	public ViewFrame getView() {
		return view;
	}

	public
	BaseDialogWindow(ViewFrame parent, boolean modal) {
		// The parent's real window becomes the AWT owner, so parent must not be null.
		super(parent.getRealWindow(), modal);
		view = parent;
		initialize();
	}

	public
	BaseDialogWindow(ViewFrame parent, boolean modal, int flags) {
		super(parent.getRealWindow(), modal);
		view = parent;
		this.flags = flags;
		initialize();
	}

	/**
	 * The order of these calls matters. The buttons can only be found after buildControls loads
	 * the layout, and listeners can only be attached once the buttons are found. The default
	 * initComponents reads okButton. A subclass field set in one of these hooks must not also have
	 * an initializer, because the initializer would run afterwards and overwrite it.
	 */
	protected void initialize() {
		buildControls();
		findOkCancelButtons();
		addButtonListeners();
		bindComponents();
		addListeners();
		registerWindowListener();
		setResizable(false);
		addComponentListener(this);
	}

	// build control. load ui format. Dialogs override buildControls, loadLayout() or initLayout().
	protected void buildControls() {
		loadLayout();
	}

	// bind each component for handling events. Dialogs override bindComponents or initComponents.
	protected
	void bindComponents() {
		initComponents();
	}

	/** Binding hook under its other name; by default OK becomes the default button. */
	protected void initComponents() {
		// OK becomes the root pane's default button, so Enter in most fields fires it.
		getRootPane().setDefaultButton(okButton);
	}

	protected
	void registerWindowListener() {
		addWindowListener(new DialogWindowAdapter(this));
	}

	protected abstract
	void onOk();

	protected abstract
	void onCancel();

	/** OK/CANCEL buttons. */
	protected
	JButton okButton, cancelButton;

	protected
	void findOkCancelButtons() {
		// A failed lookup is printed and the buttons are left as they are. addButtonListeners
		// skips any null button.
		try {
			okButton = (JButton) findControl("IDC_OK");
			cancelButton = (JButton) findControl("IDC_CANCEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected
	void addButtonListeners() {
		if (okButton != null) {
			okButton.addActionListener(this);
		}
		if (cancelButton != null) {
			cancelButton.addActionListener(this);
		}
	}

	protected
	int getFlags() {
		return flags;
	}

	public
	Object lookupComponent(String name) {
		return findControl(name);
	}

	public
	void actionPerformed(ActionEvent ae) {
		// The source is compared by identity, so events from any other component are ignored here.
		if (ae.getSource() == okButton) {
			onOk();
		} else if (ae.getSource() == cancelButton) {
			onCancel();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public
	void keyReleased(KeyEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public
	void keyPressed(KeyEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public
	void keyTyped(KeyEvent e) {

	}

	/*
	@see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	*/
	public
	void componentHidden(ComponentEvent e) {

	}

	/*
	@see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	*/
	public
	void componentShown(ComponentEvent e) {

	}

	/*
	@see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	*/
	public
	void componentMoved(ComponentEvent e) {

	}

	/*
	@see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	*/
	public
	void componentResized(ComponentEvent e) {

	}
}
