/*
 * Lets the user pick a zoom factor from six fixed radio buttons or a custom percentage spin
 * control, and reports the factor and whether it was confirmed. setZoom maps a factor onto a
 * button, and any unmatched value goes to the custom button with the spin filled in. getZoom maps
 * the selected button back to a factor. selectedIndex records the button chosen by setZoom so
 * ZoomFocusAdapter can focus it when the window opens. Enter runs onOk, which closes only for
 * factors from 0.1 to 4, while Escape and Cancel close without confirming.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.control.TFSpinControl;
import com.tf.common.util.ComponentUtil;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.ViewFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * Zoom selection dialog box.
 */
public class ZoomDialog extends BaseDialogWindow implements KeyListener,
		ActionListener {

	/**
	 * Index 3 is the custom choice that reads customSpin; the other six are fixed factors.
	 * zoomButtons and customSpin have no initializers, so values assigned during the super
	 * constructor are kept, whereas zoomGroup, confirmed and text are assigned only after super
	 * returns.
	 */
	JRadioButton zoomButtons[];
	TFSpinControl customSpin;
	ButtonGroup zoomGroup = new ButtonGroup();
	boolean confirmed = false;
	String text = "";

	/** Used in ZoomFocusAdapter*/
	private int selectedIndex = 4;
	
	public ZoomDialog(ViewFrame viewFrame, String zoom) {
		super(viewFrame, true);
		
		text = zoom;

		// initControls runs after the field initializers, so zoomGroup exists, but it relies on
		// zoomButtons and customSpin having been filled by initComponents.
		initControls();
		
		// Registers this dialog as the key listener whose keyPressed handles Enter and Escape.
		ComponentUtil.addKeyListenerToAll(this, this);
	}
	
	/**
	 * Initializes controls.
	 */
	private void initControls() {
		// setting customSpin control
		customSpin.setMinimum(10.);
		customSpin.setMaximum(400.);
		customSpin.setShowUnit(true);
		customSpin.setUnit("%");
		customSpin.setValue(100.);
		customSpin.setIntegerOnly(true);
		customSpin.setDecimalVisible(false);
		// The spin holds whole percentages from 10 to 400 in steps of 5, and getZoom divides by
		// 100.
		customSpin.setStep(5.);

		// adding buttons to group
		for (int i = 0; i < 7; i++) {
			// Grouping makes the seven buttons mutually exclusive, so getZoom sees at most one
			// selected.
			zoomGroup.add(zoomButtons[i]);
		}

		// no resize.
		this.setResizable(false);
	}

	/** @see BaseDialogWindow#addListeners() */
	@Override
	protected void addListeners() {
		super.addListeners();
		this.zoomButtons[0].addActionListener(this);
		this.zoomButtons[1].addActionListener(this);
		this.zoomButtons[2].addActionListener(this);
		this.zoomButtons[3].addActionListener(this);
		this.zoomButtons[4].addActionListener(this);
		this.zoomButtons[5].addActionListener(this);
		this.zoomButtons[6].addActionListener(this);		
		this.addWindowListener(new ZoomFocusAdapter(this));
	}
	
	/**@see com.tf.common.abs.AbstractDialog#initLayout()*/
	@Override
	protected void initLayout(){
		loadLayout("com/tf/cvcalc/view/resources/ZoomDlg.ui",
				"com.tf.cvcalc.doc.resources.CVCalcDialogResource", 
				this.getClass().getClassLoader());
	}
	

	/** @see BaseDialogWindow#onOk() */
	@Override
	protected void onOk() {
		float zoom = getZoom();
		
	    // Example: a custom value of 130 gives 1.3 and closes; the bounds match the spin's 10 to
	    // 400 percent limits.
	    if (zoom >= 0.1 && zoom <= 4) {
			confirmed = true;
			this.setVisible(false);
			this.dispose();
	    }
	    else {
		      
		      // Out of range, the dialog stays open and the spin is focused with its text selected
		      // for re-entry.
		      ModeUtil.showMessage("ID_MSG_NUMBER_BETWEEN_10AND400",
		                         JOptionPane.WARNING_MESSAGE);
		      this.customSpin.requestFocus();
		      this.customSpin.selectAll();
	    }
	}

	/** @see BaseDialogWindow#onCancel() */
	@Override
	protected void onCancel() {
		confirmed = false;
		this.setVisible(false);
		this.dispose();
	}

	/** @see BaseDialogWindow#initComponents() */
	@Override
	protected void initComponents() {
		this.zoomButtons = new JRadioButton[7];
		this.zoomButtons[0] = (JRadioButton) getControl("IDC_ZOOM_25");
		this.zoomButtons[1] = (JRadioButton) getControl("IDC_ZOOM_50");
		this.zoomButtons[2] = (JRadioButton) getControl("IDC_ZOOM_75");
		this.zoomButtons[3] = (JRadioButton) getControl("IDC_ZOOM_CUSTOM");
		this.zoomButtons[4] = (JRadioButton) getControl("IDC_ZOOM_100");
		this.zoomButtons[5] = (JRadioButton) getControl("IDC_ZOOM_150");
		this.zoomButtons[6] = (JRadioButton) getControl("IDC_ZOOM_200");

		this.customSpin = (TFSpinControl) getControl("IDC_ZOOM_CUSTOM_SPIN");
		this.customSpin.setEnabled(false);
	}

	/** @see ActionListener#actionPerformed(ActionEvent) */
	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);

		Object target = e.getSource();

		if (target instanceof JRadioButton) {
			// Only the custom button enables the spin; choosing any fixed button disables it
			// again.
			if (target.equals(this.zoomButtons[3])) {
				this.customSpin.setEnabled(true);
				this.customSpin.requestFocus();
			} else {
				this.customSpin.setEnabled(false);
			}
		}
	}

	/** @see KeyListener#keyTyped(KeyEvent) */
	@Override
	public void keyTyped(KeyEvent e) {
	}

	/** @see KeyListener#keyPressed(KeyEvent) */
	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Escape closes without touching confirmed, so it keeps its current value.
			this.setVisible(false);
			this.dispose();
		}

		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			this.onOk();
		}

	}

	/** @see KeyListener#keyReleased(KeyEvent) */
	@Override
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Sets the zoom.
	 * @param f -  zoom factor (1.0 is 100%)
	 */
	public void setZoom(float f) {
		
		this.customSpin.setEnabled(false);
		// These are exact float comparisons, and any value not equal to one of the six factors
		// falls through to the custom button.
		if (f == 0.25) {
			this.zoomButtons[0].setSelected(true);
			selectedIndex = 0;
		} else if (f == 0.5) {
			this.zoomButtons[1].setSelected(true);
			selectedIndex = 1;
		} else if (f == 0.75) {
			this.zoomButtons[2].setSelected(true);
			selectedIndex = 2;
		} else if (f == 1.) {
			this.zoomButtons[4].setSelected(true);
			selectedIndex = 4;
		} else if (f == 1.5) {
			this.zoomButtons[5].setSelected(true);
			selectedIndex = 5;
		} else if (f == 2.) {
			this.zoomButtons[6].setSelected(true);
			selectedIndex = 6;
		} else {
			this.zoomButtons[3].setSelected(true);
			selectedIndex = 3;
			// Example: 1.3 becomes Math.round(130.0) = 130 in the spin.
			customSpin.setValue(Math.round(f * 100.0F));
			this.customSpin.setEnabled(true);
		}
	}

	/**
	 * Returns the zoom factor (1.0 is 100%).
	 * @return float - the zoom factor
	 */
	public float getZoom() {
		// If no button is selected, 1.0 is returned.
		float f = 1.0f;

		if (zoomButtons[0].isSelected())
			f = 0.25f;
		else if (zoomButtons[1].isSelected())
			f = 0.5f;
		else if (zoomButtons[2].isSelected())
			f = 0.75f;
		else if (zoomButtons[3].isSelected()){
			f = (float) (customSpin.getValue()*0.01);
		}
		else if (zoomButtons[4].isSelected())
			f = 1.0f;
		else if (zoomButtons[5].isSelected())
			f = 1.5f;
		else if (zoomButtons[6].isSelected())
			f = 2.0f;

		return f;
	}

	/**
	 * Returns true if user confirmed the dialog, otherwise false.
	 * @return boolean - <CODE>boolean</CODE> value.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	/** Returns the index of the selected zoom button of the given dialog. */
	static int getSelectedIndex(ZoomDialog dialog) {
		return dialog.selectedIndex;
	}
}
