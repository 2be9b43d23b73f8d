package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.base.util.MessageUtil;
import com.tf.cvcalc.view.ViewFrame;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * Dialog which asks the user for a password.
 * @see BaseDialogWindow
 */
public class PasswordDialog extends BaseDialogWindow{

	/** view frame. */
	ViewFrame frame;
	
	/** description label. */
	private JLabel descriptionLabel;
	/** password field. */
	private JPasswordField passwordField;
	
	/** The name of the file. */
	private String	fileName;
	/** The password input characters.*/
	private String result;
	
	/** Creates the dialog for the named file. */
	public PasswordDialog(ViewFrame viewFrame, boolean modal, String fileName){
		// fileName must be non-null; updateDescription reads its length.
		super(viewFrame, modal);
		this.frame = viewFrame;
		this.fileName = fileName;
		// Runs once only: the label text is used as the format pattern and then replaced by the
		// result.
		updateDescription();
	}


	/**
	 * Creates the description text. And it sets the description string to the description label. 
	 * */
	private void updateDescription(){
		
		//shortens a long file name.
		if(fileName.length() > 8){
			// Names over 8 characters keep their first 8, e.g. "quarterly.xls" becomes
			// "quarterl...".
			fileName = fileName.substring(0, 8) + "...";
		}
		
		//localized description string
		String description = MessageUtil.format(descriptionLabel.getText(), fileName);
		//sets the string to the label
		descriptionLabel.setText(description);
	}

	
	/**
	 * @see BaseDialogWindow#initComponents()
	 */
	@Override
	protected void initComponents() {
		this.descriptionLabel = (JLabel)getControl("IDC_PASSWORD_PROTECT_DESCRIPTION");
		this.passwordField = (JPasswordField)getControl("IDC_PASSWORD_PASSWORD_TEXTFIELD");
	}
	
	/** @see com.tf.common.abs.AbstractDialog#initLayout() */
	@Override
	protected void initLayout(){
		loadLayout("com/tf/cvcalc/view/resources/PasswordDlg.ui",
				"com.tf.cvcalc.doc.resources.CVCalcDialogResource", this.getClass().getClassLoader());
	}

	
	/** @see BaseDialogWindow#onCancel() */
	@Override
	protected void onCancel() {
		// A null result means the dialog was cancelled.
		this.result = null;
		dispose();
	}

	/** @see BaseDialogWindow#onOk() */
	@Override
	protected void onOk() {
		// Leading and trailing whitespace is dropped, so an all-space entry yields an empty
		// string.
		this.result =String.valueOf(passwordField.getPassword()).trim();
		dispose();
	}
	
	/** Returns the input password. */
	public String getPassword(){
		return result;
	}
}
