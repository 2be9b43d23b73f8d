package com.tf.cvcalc.view.dlg;

/**
 * Dialog Base
 */
public abstract class BaseDialog extends com.tf.common.abs.AbstractDialog {
	
	/**
	 * Default Constructor
	 */
	public BaseDialog() {
		super();
		
		// Runs from the constructor, so subclass overrides execute before subclass field
		// initializers.
		this.init();
	}

	/**
	 * Initialization: calls addListeners. onOk and onCancel run only when the user clicks.
	 */
	private void init() {

		this.addListeners();
	}
	
	/**
	 * Adds listeners.
	 */
	protected abstract void addListeners();
	
	/**
	 * When user click OK.
	 */
	protected abstract void onOk();
	
	/**
	 * When user click cancel
	 */
	protected abstract void onCancel();
	
}
