/*
 * The margin tab of the page setup dialog. It takes six margin spin controls, two centering check
 * boxes and two print buttons from the host dialog's layout. It embeds a PaperPreviewPanel that
 * highlights the edge being edited and shows centering. loadFromPageSetup copies a SheetPrintInfo
 * into the controls. applyToAllSheets writes the controls back into every visible sheet's print
 * info. Both directions convert display units and scale by ten. The constructor runs in a fixed
 * order: controls are looked up first, then listeners are attached, then spinner ranges are set.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.control.TFSpinControl;
import com.tf.common.event.SpinEvent;
import com.tf.common.event.SpinListener;
import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.AccessControlList;
import com.tf.cvcalc.base.util.UnitConverter;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.PageMargins;
import com.tf.cvcalc.doc.SheetPrintInfo;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ModeUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The View of PageSetupDialog.<br>
 * This panel can configure a sheet's margins.<br>
 *
 */
public class PageMarginPanel implements SpinListener, java.awt.event.ItemListener, java.awt.event.FocusListener, PageSetupHost {

	///////////////////////////////////////////////
	// The followings are the components.
	///////////////////////////////////////////////

	/** The previewPanel of the margins */
	PaperPreviewPanel previewPanel;

	/** The spin to set the top margin. */
	TFSpinControl topSpin;

	/** The spin to set the right margin. */
	TFSpinControl rightSpin;

	/** The spin to set the bottom margin. */
	TFSpinControl bottomSpin;

	/** The spin to set the footer margin. */
	TFSpinControl footerSpin;

	/** The spin to set the header margin. */
	TFSpinControl headerSpin;

	/** The spin to set the left margin. */
	TFSpinControl leftSpin;

	/** The check box to set horizontal centering. */
	JCheckBox horizontalCheck;

	/** The check box to set vertical centering. */
	JCheckBox verticalCheck;

	JButton printButton;
	JButton printPreviewButton;

	////////////////////////////////////////////////

	final int SPIN_WIDTH = 70;

	/** The parent DialogWindow. */
	private PageSetupDialog dialogHost;

	/**
	 * This is only read, by loadFromPageSetup. Applying writes to each sheet's own print info, not
	 * to this object.
	 */
	private SheetPrintInfo pageSetup;

	/**
	 * The constructor to show this panel for the Dialog.
	 * @param w The host dialog of this panel.
	 * @param pageSetup The page setup whose values are shown.
	 */
	public PageMarginPanel(PageSetupDialog w, SheetPrintInfo pageSetup){
		dialogHost = w;
		initControls();

		this.pageSetup = pageSetup;

		addListeners();

		initSpinnerRanges();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	//                                        Initialization.                                         //
	////////////////////////////////////////////////////////////////////////////////////////////////////

	private void initControls() {
		topSpin = (TFSpinControl) dialogHost.lookupComponent("IDC_PAGESETUP_PAGEMARGIN_TOP_SPIN");
		leftSpin = (TFSpinControl) dialogHost.lookupComponent("IDC_PAGESETUP_PAGEMARGIN_LEFT_SPIN");
		bottomSpin = (TFSpinControl) dialogHost.lookupComponent("IDC_PAGESETUP_PAGEMARGIN_BOTTOM_SPIN");
		footerSpin = (TFSpinControl) dialogHost.lookupComponent("IDC_PAGESETUP_PAGEMARGIN_FOOTER_SPIN");
		rightSpin = (TFSpinControl) dialogHost.lookupComponent("IDC_PAGESETUP_PAGEMARGIN_RIGHT_SPIN");
		headerSpin = (TFSpinControl) dialogHost.lookupComponent("IDC_PAGESETUP_PAGEMARGIN_HEADER_SPIN");
		horizontalCheck = (JCheckBox) dialogHost.lookupComponent("IDC_PAGESETUP_PAGEMARGIN_HORIZONTAL");
		verticalCheck = (JCheckBox) dialogHost.lookupComponent("IDC_PAGESETUP_PAGEMARGIN_VERTICAL");

		printButton = (JButton) dialogHost.lookupComponent("IDC_PAGESETUP_PAGEMARGIN_PRINT");
		printPreviewButton = (JButton) dialogHost.lookupComponent("IDC_PAGESETUP_PAGEMARGIN_PRINTPREVIEW");
		// The ACL is fetched with id 1. When an ACL exists, each print button is disabled unless
		// its permission returns exactly 1. With no ACL, both buttons stay enabled.
		AccessControlList acl = TFAclManager.getAccessControlList(1);
		if (acl != null) {
			if (acl.getPermission("file/print") != 1) {
				printButton.setEnabled(false);
			}
			if (acl.getPermission("file/print preview") != 1) {
				printPreviewButton.setEnabled(false);
			}
		}

		JPanel previewHolder = (JPanel) dialogHost.lookupComponent("IDC_PAGESETUP_PAGEMARGIN_PREVIEW");

		// The preview panel fills the placeholder panel from the layout, sized by a BorderLayout
		// centre slot.
		previewPanel = new PaperPreviewPanel(this);
		previewHolder.setLayout(new BorderLayout());
		previewHolder.add(previewPanel, BorderLayout.CENTER);
	}

	/**
	 * Adds listener to the controls.
	 */
	private void addListeners() {

		// Child 2 of each spin control is taken to be its text field, since the cast requires a
		// JTextField. Gaining focus selects its text through focusGained. Pressing Enter sends an
		// action event to the host dialog.
		topSpin.addSpinListener(this);
		topSpin.getComponent(2).addFocusListener(this);
		((JTextField)topSpin.getComponent(2)).addActionListener(dialogHost);

		leftSpin.addSpinListener(this);
		leftSpin.getComponent(2).addFocusListener(this);
		((JTextField)leftSpin.getComponent(2)).addActionListener(dialogHost);

		bottomSpin.addSpinListener(this);
		bottomSpin.getComponent(2).addFocusListener(this);
		((JTextField)bottomSpin.getComponent(2)).addActionListener(dialogHost);

		footerSpin.addSpinListener(this);
		footerSpin.getComponent(2).addFocusListener(this);
		((JTextField)footerSpin.getComponent(2)).addActionListener(dialogHost);

		rightSpin.addSpinListener(this);
		rightSpin.getComponent(2).addFocusListener(this);
		((JTextField)rightSpin.getComponent(2)).addActionListener(dialogHost);

		headerSpin.addSpinListener(this);
		headerSpin.getComponent(2).addFocusListener(this);
		((JTextField)headerSpin.getComponent(2)).addActionListener(dialogHost);

		horizontalCheck.addItemListener(this);
		verticalCheck.addItemListener(this);

		// One listener instance serves all four non-spin controls.
		FocusListener fl = new MarginFieldFocusListener(this);
		horizontalCheck.addFocusListener(fl);
		verticalCheck.addFocusListener(fl);
		printButton.addFocusListener(fl);
		printPreviewButton.addFocusListener(fl);

		printButton.addActionListener(new PrintActionListener(this));
		printPreviewButton.addActionListener(new PrintPreviewActionListener(this));
	}

	/**
	 * Sets the range of the spin controls.
	 */
	private void initSpinnerRanges() {
		// Each spin control accepts 0 to 1000 in display units, steps by 0.5, and shows one
		// fraction digit.
		double range = 1000d;
		topSpin.setIntegerOnly(false);
		topSpin.setMinimum(0d);
		topSpin.setMaximum(range);
		topSpin.setStepSize(0.5d);
		topSpin.setFractionDigits(1);

		leftSpin.setIntegerOnly(false);
		leftSpin.setMinimum(0d);
		leftSpin.setMaximum(range);
		leftSpin.setStepSize(0.5d);
		leftSpin.setFractionDigits(1);

		bottomSpin.setIntegerOnly(false);
		bottomSpin.setMinimum(0d);
		bottomSpin.setMaximum(range);
		bottomSpin.setStepSize(0.5d);
		bottomSpin.setFractionDigits(1);

		footerSpin.setIntegerOnly(false);
		footerSpin.setMinimum(0d);
		footerSpin.setMaximum(range);
		footerSpin.setStepSize(0.5d);
		footerSpin.setFractionDigits(1);

		rightSpin.setIntegerOnly(false);
		rightSpin.setMinimum(0d);
		rightSpin.setMaximum(range);
		rightSpin.setStepSize(0.5d);
		rightSpin.setFractionDigits(1);

		headerSpin.setIntegerOnly(false);
		headerSpin.setMinimum(0d);
		headerSpin.setMaximum(range);
		headerSpin.setStepSize(0.5d);
		headerSpin.setFractionDigits(1);

        // Hidden while in preview mode.
        printPreviewButton.setVisible(!(dialogHost.getViewFrame().isPreviewMode()));
	}
	
	

	/**
	 * Loads the value from the page setup.
	 */
	void loadFromPageSetup(){
		// The stored margins are ten times the spinner values.
		leftSpin.setValue(
			UnitConverter.toDisplayUnit(pageSetup.getLeftMargin())*0.1d);
		// For example, if toDisplayUnit returns 19.0 for a stored margin, the spin control shows
		// 1.9.
		topSpin.setValue(
			UnitConverter.toDisplayUnit(pageSetup.getTopMargin())*0.1d);
		rightSpin.setValue(
			UnitConverter.toDisplayUnit(pageSetup.getRightMargin())*0.1d);
		bottomSpin.setValue(
			UnitConverter.toDisplayUnit(pageSetup.getBottomMargin())*0.1d);
		headerSpin.setValue(
			UnitConverter.toDisplayUnit(pageSetup.getHeaderMargin())*0.1d);
		footerSpin.setValue(
			UnitConverter.toDisplayUnit(pageSetup.getFooterMargin())*0.1d);

		// setSelected fires itemStateChanged when the state changes, so the preview's centering
		// flags follow the loaded values.
		horizontalCheck.setSelected(pageSetup.isHorizontallyCentered());
		verticalCheck.setSelected(pageSetup.isVerticallyCentered());
	}

	/**
	 * Applies this margin Information to all sheets.
	 * Excludes hidden sheets.
	 */
	void applyToAllSheets() {

		// Hidden sheets are skipped, and the sheet count is read again on each pass.
		SheetModel book = dialogHost.getViewFrame().getBook();
		for (int n=0; n<book.getSheetCount(); ++n) {
			if (book.getSheet(n).isVisible()) {
				applyToSheet(book.getSheet(n));
			}
		}
	}

	/*
	 * Applies this margin Information to the given sheet.
	 */
	private void applyToSheet(Sheet sheet) {
		SheetPrintInfo psi = sheet.getPrintInfo();

		// The stored margins are ten times the spinner values.
		psi.setLeftMargin(UnitConverter.fromDisplayUnit(leftSpin.getValue())*10d);
		// For example, a spin value of 2.5 is stored as fromDisplayUnit(2.5) times 10.
		psi.setTopMargin(UnitConverter.fromDisplayUnit(topSpin.getValue())*10d);
		psi.setRightMargin(UnitConverter.fromDisplayUnit(rightSpin.getValue())*10d);
		psi.setBottomMargin(UnitConverter.fromDisplayUnit(bottomSpin.getValue())*10d);
		psi.setHeaderMargin(UnitConverter.fromDisplayUnit(headerSpin.getValue())*10d);
		psi.setFooterMargin(UnitConverter.fromDisplayUnit(footerSpin.getValue())*10d);

		psi.setHorizontallyCentered(horizontalCheck.isSelected());
		psi.setVerticallyCentered(verticalCheck.isSelected());

		PageMargins pageMargins = sheet.getPageMargins();
		// Recalculation runs after the new margins are stored, so the printable width and height
		// reflect them.
		pageMargins.recalculate();

		// Fall back to default margins when no printable space is left.
		if( pageMargins.getPrintableWidth() <= 0 ){
			// If the new margins leave a printable width of zero or less, the left and right
			// margins are both set back to 100.
			psi.setLeftMargin(100);
			psi.setRightMargin(100);
		}

		if( pageMargins.getPrintableHeight() <= 0 ){
			// The same fallback applies vertically: the top and bottom margins both become 100.
			psi.setTopMargin(100);
			psi.setBottomMargin(100);
		}

	}

	/** The orientation chosen on the page tab, for the paper thumbnail. */
	public boolean isLandscape() {
		return dialogHost.isLandscape();
	}

	public final PaperPreviewPanel getPreviewPanel() {
		return previewPanel;
	}

	public boolean hasPrinter() {
		// The answer comes from the host dialog's printer info.
		return dialogHost.getPrinterInfo().isAvailable();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	//                   the implementation of the FocusListener interface.                           //
	////////////////////////////////////////////////////////////////////////////////////////////////////

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent arg0) {
		// This listener is attached only to the spin controls' text fields, so the source's parent
		// is cast to TFSpinControl. Selecting all its text means that typing replaces the old
		// value.
		Object obj = arg0.getSource();

		if(obj instanceof Component){

			TFSpinControl spin =(TFSpinControl)((Component)obj).getParent();

			spin.selectAll();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent arg0) {

	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	//                        the implementation of the SpinListener interface.                       //
	////////////////////////////////////////////////////////////////////////////////////////////////////

	/* (non-Javadoc)
	 * @see com.tf.common.event.SpinListener#onSpinChanged(com.tf.common.event.SpinEvent)
	 */
	public void onSpinChanged(SpinEvent se) {

		Object obj = se.getSource();

		// The edge numbers are: top 0, left 1, bottom 2, footer 3, right 4, header 5.
		// MarginFieldFocusListener uses -1 to clear the highlight.
		if (obj == topSpin) {
			previewPanel.setSelectedEdge(0);

		} else if (obj == leftSpin) {
			previewPanel.setSelectedEdge(1);

		} else if (obj == bottomSpin) {
			previewPanel.setSelectedEdge(2);

		} else if (obj == footerSpin) {
			previewPanel.setSelectedEdge(3);

		} else if (obj == rightSpin) {
			previewPanel.setSelectedEdge(4);

		} else if (obj == headerSpin) {
			previewPanel.setSelectedEdge(5);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	//                       the implementation of the ItemListener interface.                        //
	////////////////////////////////////////////////////////////////////////////////////////////////////

	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent arg0) {
		// A change to either check box recomputes both preview shift flags from the current
		// states.
		if(horizontalCheck.isSelected()){
			previewPanel.setShiftX(true);
		}else{
			previewPanel.setShiftX(false);
		}

		if(verticalCheck.isSelected()){
			previewPanel.setShiftY(true);
		}else{
			previewPanel.setShiftY(false);
		}
	}


	////////////////////////////////////////////////////////////////////////////////////////////////////
	//                                      Validation logic.                                         //
	////////////////////////////////////////////////////////////////////////////////////////////////////

	public final boolean hasValidMargins() {
		// This only checks that every field is non-empty. The text is not parsed as a number here.
		return topSpin.getText().length() != 0 &&
			bottomSpin.getText().length() != 0 &&
			leftSpin.getText().length() != 0 &&
			rightSpin.getText().length() != 0 &&
            headerSpin.getText().length() != 0 &&
			footerSpin.getText().length() != 0;
	}

	public boolean validateMargins() {
		boolean result = true;

		// On failure a warning is shown and false is returned.
		if (!hasValidMargins()) {
			// On failure, a warning is shown and false is returned.
			ModeUtil.showMessage(
				"ID_MSG_VALID_NUMBER_REQUIRED", JOptionPane.WARNING_MESSAGE);

			result = false;
		}

		return(result);
	}

	/**
	 * This static accessor gives the print button listeners in this package access to the host
	 * dialog.
	 */
	static PageSetupDialog getDialogHost(PageMarginPanel panel) {
		return panel.dialogHost;
	}
}
