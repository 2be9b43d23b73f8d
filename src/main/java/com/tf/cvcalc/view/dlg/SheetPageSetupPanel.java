/*
 * Runs the Sheet tab of PageSetupDialog. The tab holds the print-grid check, the page-order
 * radios, print and preview buttons, a preview icon and print-area and title controls. The
 * constructor loads two icons, then binds controls, adds listeners and sets the start state, in
 * that order. loadSettings copies the given print info into the controls, and saveSettings writes
 * them to every selected sheet. itemStateChanged swaps the preview icon to match the chosen page
 * order.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.AccessList;
import com.tf.common.util.IconLoader;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.SheetPrintInfo;
import com.tf.cvcalc.view.CVTextButton;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.action.SheetType;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SheetPageSetupPanel implements ItemListener {
    private JCheckBox printGridCheck;
    private JRadioButton downOverRadio;
    private JRadioButton overDownRadio;
    private JButton sheetPrintButton;
    private JButton sheetPrintPreviewButton;

    private ViewFrame view;
    private PageSetupDialog dialog;
    private SheetPrintInfo printSettings;
    protected SheetModel book;
    private JLabel previewIconLabel;
    private final Icon colIcon;
    private final Icon rowIcon;

    protected JLabel printAreaLabel;
    protected JLabel titleRowsLabel;
    protected JLabel titleColsLabel;
    protected JLabel titleLabel;
    protected JLabel printSeparatorLabel;
    protected CVTextButton printAreaControl;
    protected CVTextButton titleRowsControl;
    protected CVTextButton titleColsControl;
    protected Component separator1;
    protected Component separator2;

    public SheetPageSetupPanel(ViewFrame view, PageSetupDialog d, SheetPrintInfo info, SheetModel sm) {
    	this.view = view;
    	dialog = d;   
        printSettings = info;
        this.book = sm;
        
		// The icons must be loaded before initState, because selecting a radio there fires
		// itemStateChanged, which sets one of them.
		colIcon = IconLoader.loadIcon(this, "com/tf/cvcalc/view/images/calc_PrintCol.png");
		rowIcon = IconLoader.loadIcon(this, "com/tf/cvcalc/view/images/calc_PrintRow.png");
		
		// set up the control
		bindControls();
		bindListeners();
		initState();
    }
    
    /**
     * Set up the association between controls and view data
     */
    private void bindControls() {
    	printGridCheck = (JCheckBox) dialog.getComponent("IDC_PAGESETUP_SHEET_PRINTGRID");

        downOverRadio = (JRadioButton) dialog.getComponent("IDC_PAGESETUP_SHEET_DOWN");

        overDownRadio = (JRadioButton) dialog.getComponent("IDC_PAGESETUP_SHEET_OVER");

        sheetPrintButton = (JButton) dialog.getComponent("IDC_PAGESETUP_SHEET_PRINT");
        sheetPrintPreviewButton = (JButton) dialog.getComponent("IDC_PAGESETUP_SHEET_PRINTPREVIEW");
        
        // As on the Page tab, with an access list present any permission value other than 1
        // disables the button.
        AccessList ma = TFAclManager.getAccessList(1);
        if(ma != null){
            if(ma.getPermission("file/print") != 1) {
            	sheetPrintButton.setEnabled(false);
            }
            if(ma.getPermission("file/print preview") != 1) {
            	sheetPrintPreviewButton.setEnabled(false);
            }        	
        }

        previewIconLabel = (JLabel) dialog.getComponent("IDC_PAGESETUP_SHEET_PREVIEW");

        printAreaLabel = (JLabel) dialog.getComponent("IDC_PAGESETUP_SHEET_PRINTAREA");
        printAreaControl = (CVTextButton) dialog.getComponent("IDC_PAGESETUP_SHEET_PRINTAREA_CONTROL");
        ((JTextField) printAreaControl.getComponent(1)).addActionListener(dialog);

        titleRowsLabel = (JLabel) dialog.getComponent("IDC_PAGESETUP_SHEET_TITLEROWS");
        titleRowsControl = (CVTextButton) dialog.getComponent("IDC_PAGESETUP_SHEET_TITLEROWS_CONTROL");
        ((JTextField) titleRowsControl.getComponent(1)).addActionListener(dialog);

        titleColsLabel = (JLabel) dialog.getComponent("IDC_PAGESETUP_SHEET_TITLECOLS");
        titleColsControl = (CVTextButton) dialog.getComponent("IDC_PAGESETUP_SHEET_TITLECOLS_CONTROL");
        ((JTextField) titleColsControl.getComponent(1)).addActionListener(dialog);
        
        separator1 = dialog.getComponent("IDC_PAGESETUP_SHEET_SEPARATOR1");
        separator2 = dialog.getComponent("IDC_PAGESETUP_SHEET_SEPARATOR2");

        titleLabel = (JLabel) dialog.getComponent("IDC_PAGESETUP_SHEET_TITLE");
        
    	printSeparatorLabel = (JLabel) dialog.getComponent("IDC_PAGESETUP_SHEET_PRINTSEP");
        
    	ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(overDownRadio);
		buttonGroup.add(downOverRadio);

        // A locked title on the book disables the print-area and both title controls; they are
        // hidden in initState regardless.
        if (book.isTitleLocked()) {
            printAreaControl.setEnabled(false);
            titleRowsControl.setEnabled(false);
            titleColsControl.setEnabled(false);
        }
        ((JPanel)dialog.getComponent("IDC_PAGESETUP_SHEET_TITLE_PANEL")).setVisible(true);
    }

    /**
     * Set up the control and view data association
     */
    private void bindListeners() {
    	// Listeners are added before initState, so the selection made there already updates the
    	// preview icon.
    	downOverRadio.addItemListener(this);
        overDownRadio.addItemListener(this);
        
		sheetPrintButton.addActionListener(new SheetPrintButtonListener(this));
		sheetPrintPreviewButton.addActionListener(new SheetPrintPreviewButtonListener(this));
    }

    /**
     * Set up the initial state of the controls; the print area and
     * title controls are hidden.
     */
    private void initState() {
        // Down-over is the starting order until loadSettings applies the stored value.
        downOverRadio.setSelected(true);
        
        ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(downOverRadio);
		buttonGroup.add(overDownRadio);

        // The preview button is hidden when the frame is already in preview mode.
        sheetPrintPreviewButton.setVisible(!getDialog().getViewFrame().isPreviewMode());
        
        printAreaLabel.setVisible(false);
        printAreaControl.setVisible(false);
        titleColsLabel.setVisible(false);
        titleColsControl.setVisible(false);
        titleRowsLabel.setVisible(false);
        titleRowsControl.setVisible(false);
        separator1.setVisible(false);
        separator2.setVisible(false);

        titleLabel.setVisible(false);        
        printSeparatorLabel.setVisible(false);
    }

    /**
     * Whether the title rows and columns can be edited.
     */
    protected boolean isTitleEditable() {
        // Returns true unconditionally; being protected, a subclass can override it.
        return true;
    }

    /**
     * Display data in the dialog
     */
    void loadSettings() {
        // The constructor does not call this, so until it runs the grid check keeps its initial
        // state and down-over stays selected.
        printGridCheck.setSelected(printSettings.isPrintGrid());
        setOverOrder(printSettings.isOverOrder());
    }

    /**
     * Write the dialog's settings to the selected sheets
     */
    protected void saveSettings() {
    	// Writes go to each selected sheet's print info, not to the printSettings object the panel
    	// was built with.
    	for (int i = 0; i < book.getSheetCount(); i++) {
            // get the selected sheet
            if(book.getSheet(i).isSelected()) {
            	book.getSheet(i).getPrintInfo().setPrintGrid(printGridCheck.isSelected());
            	book.getSheet(i).getPrintInfo().setOverOrder(isOverOrder());
            }
        }
    }

    /**
     * Set up overorder
     */
    void setOverOrder(boolean b) {
        if (b) {
            overDownRadio.setSelected(true);
        } else {
            downOverRadio.setSelected(true);
        }
    }
    
    /**
     * Return overorder
     */
    boolean isOverOrder() {
        // A selected over-down radio means over order; otherwise down-over is the choice.
        return overDownRadio.isSelected();
    }
    
    public void itemStateChanged(ItemEvent e) {    	
		// Only a SELECTED event from the down-over radio shows the column icon. Every other event,
		// including down-over being deselected or over-down changing, shows the row icon.
		if (e.getSource() == downOverRadio && e.getStateChange() == ItemEvent.SELECTED) {
			previewIconLabel.setIcon(colIcon);
		} else {
			previewIconLabel.setIcon(rowIcon);
		} 	
    }
    
    public PageSetupDialog getDialog() {
		return dialog;
	}
    
    protected SheetType getDefaultSheetType() {
        return SheetType.DEFAULT;
    }
    
	/**
	 * Static accessors used by the sheet print and preview listener classes to reach the private
	 * fields.
	 */
	static PageSetupDialog getDialog(SheetPageSetupPanel owner) { return owner.dialog; }
	static ViewFrame getView(SheetPageSetupPanel owner) { return owner.view; } 
}
