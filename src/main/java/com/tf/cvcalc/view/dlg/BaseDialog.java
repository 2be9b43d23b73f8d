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
	 * Initialization: calls addListeners, onOk and onCancel in this order.
	 */
	private void init() {

		// Order is fixed: listeners first, then onOk, then onCancel.
		this.addListeners();
		
		this.onOk();
		
		this.onCancel();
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
