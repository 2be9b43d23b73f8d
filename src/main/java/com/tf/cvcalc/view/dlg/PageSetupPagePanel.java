/*
 * Copies the workbook's page settings into the Page tab of PageSetupDialog and writes the user's
 * choices back to every selected sheet. The Page tab holds orientation, scale-or-fit choice, spin
 * values, paper size and print/preview buttons. The constructor looks up each named control from
 * the dialog, then fills the controls from the document's print info. validateInput range-checks
 * the spins, and applyToDocument copies the control state into each selected sheet's
 * SheetPrintInfo. The print and preview buttons are handled by PrintButtonListener and
 * PrintPreviewButtonListener, which reach the dialog through the static getDialog accessor.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.control.TFSpinControl;
import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.AccessList;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.SheetPrintInfo;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.PrintUtil;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PageSetupPagePanel implements com.tf.common.event.TFEventListener, ItemListener, FocusListener {
    private PageSetupDialog dialog;
    private SheetPrintInfo printSettings;

    private JRadioButton portraitButton;
    private JRadioButton landscapeButton;
    private JRadioButton adjustRadio;
    private JRadioButton fitRadio;
    private TFSpinControl adjustSpin;
    private TFSpinControl fitWidthSpin;
    private TFSpinControl fitHeightSpin;
    private JComboBox paperSizeCombo;
    private JButton printButton = null;
    private JButton printPreviewButton = null;

    public PageSetupPagePanel(PageSetupDialog d) {
    	dialog = d;   
    	
        // With no book view the constructor returns at once, so no control is bound and
        // printSettings stays null.
        BookView bv = dialog.getViewFrame().getBookView();
        if (bv == null)
       	 return;        
    	// The controls start from the document-level print info, while applyToDocument writes to
    	// each selected sheet's own print info.
    	printSettings = bv.getDocument().getPrintInfo();
    
    	// bindControls must run first, because initFields reads every control field it assigns.
    	bindControls();
    	initFields();
    }

    /**
     * * Set up the association between controls and view data
     */
    private void bindControls() {
        portraitButton = (JRadioButton) dialog.getComponent("IDC_PAGESETUP_PAGEMARGIN_PORTRAIT");
        portraitButton.addItemListener(this);
        
        landscapeButton = (JRadioButton) dialog.getComponent("IDC_PAGESETUP_PAGEMARGIN_LANDSCAPE");
        landscapeButton.addItemListener(this);

        adjustRadio = (JRadioButton) dialog.getComponent("IDC_PAGESETUP_PAGE_CHK_ADJUST");

        fitRadio = (JRadioButton) dialog.getComponent("IDC_PAGESETUP_PAGE_CHK_FIT");

        adjustSpin = (TFSpinControl) dialog.getComponent("IDC_PAGESETUP_PAGE_ADJUST_SPIN");
        fitWidthSpin = (TFSpinControl) dialog.getComponent("IDC_PAGESETUP_PAGE_FIT_SPIN1");
        fitHeightSpin = (TFSpinControl) dialog.getComponent("IDC_PAGESETUP_PAGE_FIT_SPIN2");

        paperSizeCombo = (JComboBox) dialog.getComponent("IDC_PAGESETUP_PAGE_PAPERSIZE_CBO");
	        
        printButton = (JButton) dialog.getComponent("IDC_PAGESETUP_PAGE_PRINT");

        printPreviewButton = (JButton) dialog.getComponent("IDC_PAGESETUP_PAGE_PRINTPREVIEW");

        JLabel l = (JLabel)dialog.getComponent("IDC_PAGESETUP_FIT3");
        // The label IDC_PAGESETUP_FIT3 is hidden only when the current locale equals Korea or
        // Japan.
        if(com.tf.common.i18n.LocaleManager.getLocale().equals(Locale.KOREA) || com.tf.common.i18n.LocaleManager.getLocale().equals(Locale.JAPAN)) {
        	l.setVisible(false);
        }        
        
        // When an access list exists, any permission value other than 1 disables the matching
        // button; with no list both buttons stay enabled.
        AccessList ma = TFAclManager.getAccessList(1);
        if(ma != null){
            if(ma.getPermission("file/print") != 1) {
            	printButton.setEnabled(false);
            }
            if(ma.getPermission("file/print preview") != 1) {
            	printPreviewButton.setEnabled(false);
            }        	
        }
    }
    
	public final void setPreviewButtonVisible(boolean on) {
		printPreviewButton.setVisible(on);
	}
    
    /**
     * Validate the input entered by the user
     */
    public final boolean validateInput() {
    	
        // The int cast drops any fraction; all three values are read before any check runs.
        int adjustScale = (int) adjustSpin.getValue();
        double fitWidth = fitWidthSpin.getValue();
        double fitHeight = fitHeightSpin.getValue();

        // The scale is checked only while the adjust radio is selected, and checking stops at the
        // first bad field. For example, a scale of 5 shows the 10-to-400 message, focuses that
        // spin, selects its text and returns false.
        if (adjustRadio.isSelected() && (adjustScale < 10 || adjustScale > 400)) {
            ModeUtil.showMessage("ID_MSG_NUMBER_BETWEEN_10AND400", JOptionPane.WARNING_MESSAGE);
            adjustSpin.requestFocus();
            adjustSpin.selectText();
            return false;
        } else if (fitWidth != Double.NaN && (fitWidth < 1 || fitWidth > 32767)) {
            ModeUtil.showMessage("ID_MSG_NUMBER_BETWEEN_1AND32767", JOptionPane.WARNING_MESSAGE);
            fitWidthSpin.requestFocus();
            fitWidthSpin.selectText();
            return false;
        } else if (fitHeight != Double.NaN && (fitHeight < 1 || fitHeight > 32767)) {
            ModeUtil.showMessage("ID_MSG_NUMBER_BETWEEN_1AND32767", JOptionPane.WARNING_MESSAGE);
            fitHeightSpin.requestFocus();
            fitHeightSpin.selectText();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Display data in the dialog
     */
    private void initFields() {
		// Each radio pair gets its own ButtonGroup, so selecting one button clears only its
		// partner.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(portraitButton);
		buttonGroup.add(landscapeButton);
		
        if (!printSettings.isLandscape()) {
            portraitButton.setSelected(true);
        } else {
            landscapeButton.setSelected(true);
        }
        
		buttonGroup = new ButtonGroup();
		buttonGroup.add(adjustRadio);
		buttonGroup.add(fitRadio);

		if (printSettings.isFitToPage()) {
		    fitRadio.setSelected(true);
		} else {
		    adjustRadio.setSelected(true);
		}
		
		// Fractions are turned off and the range set before setValue, so the loaded scale is shown
		// as a whole number within 10 to 400.
		adjustSpin.setFractionAllowed(false);
		adjustSpin.setMinimum(10);
		adjustSpin.setMaximum(400);
		
		JTextField tf = getSpinTextField(adjustSpin);
		adjustSpin.setValue(printSettings.getScale());
		tf.addFocusListener(this);		
		tf.addActionListener(dialog);
		
		fitWidthSpin.setFractionAllowed(false);
		fitWidthSpin.setMinimum(1);
		fitWidthSpin.setMaximum(32767);
		
		tf = getSpinTextField(fitWidthSpin);
		// A stored fit width of 0 or less is shown as an empty field rather than a number.
		short tempFitWidth = printSettings.getFitWidth();
		if (tempFitWidth > 0) {
		    fitWidthSpin.setValue(tempFitWidth);
		} else {
		    tf.setText("");
		}
		tf.addFocusListener(this);
		tf.addActionListener(dialog);
		
		fitHeightSpin.setFractionAllowed(false);
		fitHeightSpin.setMinimum(1);
		fitHeightSpin.setMaximum(32767);
		
		tf = getSpinTextField(fitHeightSpin);
		short tempFitHeight = printSettings.getFitHeight();
		if (tempFitHeight > 0) {
		    fitHeightSpin.setValue(tempFitHeight);
		} else {
		    tf.setText("");
		}
		tf.addFocusListener(this);		
		tf.addActionListener(dialog);

        // Items are added in PAPER_SIZES order, so a combo index equals the paper size code that
        // setSelectedIndex reads and applyToDocument writes back.
        for (int i = 0; i < SheetPrintInfo.PAPER_SIZES.length; i++) {
            paperSizeCombo.addItem(SheetPrintInfo.PAPER_SIZES[i]);        	
        }        
        
        paperSizeCombo.setSelectedIndex(printSettings.getPaperSize());
        
        printButton.addActionListener(new PrintButtonListener(this));

        printPreviewButton.addActionListener(new PrintPreviewButtonListener(this));
    }

    /**
     * This method performs VIEWtoDOC(view -> document) data transfer
     */
    void applyToDocument() {
            // Every sheet is visited, and only sheets whose isSelected is true get the settings.
            // The short casts are kept in range by validateInput's limits of 400 and 32767.
            BookView bv = dialog.getViewFrame().getBookView();
        if (bv == null)
        	 return;
        
        SheetModel m = bv.getSheetModel();
        if (m == null)
       	 return;
        
            for (int i = 0; i < m.getSheetCount(); i++) {
            	// get the selected sheet
        	if (m.getSheet(i).isSelected()) {
        		SheetPrintInfo currSheetPrintInfo =  m.getSheet(i).getPrintInfo();
        		currSheetPrintInfo.setLandscape(landscapeButton.isSelected());
                currSheetPrintInfo.setFitToPage(fitRadio.isSelected());
        		currSheetPrintInfo.setPaperSize((short) paperSizeCombo.getSelectedIndex());
                
        		currSheetPrintInfo.setScale((short) adjustSpin.getValue());
                currSheetPrintInfo.setFitWidth((short) fitWidthSpin.getValue());
                currSheetPrintInfo.setFitHeight((short) fitHeightSpin.getValue());

                // PrintUtil.applyToSheet runs only for sheets left in fit-to-page mode.
                if (currSheetPrintInfo.isFitToPage()) { 
                	// apply settings to sheet
                	PrintUtil.applyToSheet(bv.getPrintJob(), m.getSheet(i), null);
                }
            }
        }
    }

    /* * * * * * * * * * * * * * * * * * * * *  *
     *                                          *
     *            INTERFACES                    *
     *                                          *
     * * * * * * * * * * * * * * * * * * * * * */
   
    public void handleEvent(com.tf.common.event.TFEvent arg0) {
    }
    public void itemStateChanged(ItemEvent e) {    
    }

    /**
     * Get if the radio button "portraitButton" is checked.
     */
	public boolean isPortraitSelected() {
		return portraitButton.isSelected();
	}
    
    /**
     * FocusListener Interface
     */
    public void focusLost(FocusEvent e) {}
    
    /**
     * Index 2 of a spin is its text field, the same field getSpinTextField returns and initFields
     * registers this listener on. Focusing the scale field selects the adjust radio, and focusing
     * either fit field selects the fit radio.
     */
    public void focusGained(FocusEvent e) { 
    	Object o = e.getSource();
		if (o == adjustSpin.getComponent(2))
			adjustRadio.setSelected(true);
		else if (o == fitWidthSpin.getComponent(2)
				|| o == fitHeightSpin.getComponent(2))
			fitRadio.setSelected(true);
    }

    /**
     * Returns spin's textfield
     */
    private static JTextField getSpinTextField(TFSpinControl spin) {	
		// This relies on the text field being child 2 of every TFSpinControl; a different child
		// order would fail this cast.
		return (JTextField) spin.getComponent(2);
	}

	/**
	 * Static accessor that lets the print and preview listener classes reach the private dialog
	 * field.
	 */
	static PageSetupDialog getDialog(PageSetupPagePanel owner) { return owner.dialog; }
}
