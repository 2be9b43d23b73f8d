package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.SheetPrintInfo;
import com.tf.cvcalc.view.ViewFrame;

import java.awt.event.ActionEvent;

import javax.print.PrintServiceLookup;
import javax.swing.JTextField;

/**
 * The Page Setup dialog: the page, margins and sheet tabs over the active sheet's print
 * settings. The three tab controllers do the work; the dialog validates and applies them
 * together.
 */
public class PageSetupDialog extends BaseDialogWindow {

    /** Whether a printer is there to print to. */
    public static class PrinterInfo {
        public boolean isAvailable() {
            return PrintServiceLookup.lookupDefaultPrintService() != null;
        }
    }

    // Assigned by bindComponents, which the base constructor calls; so no initializers here.
    private SheetPrintInfo printInfo;
    private PageSetupPagePanel pagePanel;
    private PageMarginPanel marginPanel;
    private SheetPageSetupPanel sheetPanel;

    public PageSetupDialog(ViewFrame frame) {
        super(frame, true);
    }

    protected void buildControls() {
        loadLayout("com/tf/cvcalc/view/resources/PageSetupDlg.ui",
                "com.tf.cvcalc.doc.resources.CVCalcDialogResource", getClass().getClassLoader());
    }

    protected void bindComponents() {
        SheetModel book = getViewFrame().getBook();
        printInfo = book.getActiveSheet().getPrintInfo();
        pagePanel = new PageSetupPagePanel(this);
        // Like the other tabs, the page tab offers no preview while the preview is shown.
        pagePanel.setPreviewButtonVisible(!getViewFrame().isPreviewMode());
        marginPanel = new PageMarginPanel(this, printInfo);
        marginPanel.loadFromPageSetup();
        sheetPanel = new SheetPageSetupPanel(getViewFrame(), this, printInfo, book);
        sheetPanel.loadSettings();
        pack();
        setLocationRelativeTo(getOwner());
    }

    public ViewFrame getViewFrame() {
        return getView();
    }

    public PrinterInfo getPrinterInfo() {
        return new PrinterInfo();
    }

    /** The orientation chosen on the page tab. */
    boolean isLandscape() {
        return pagePanel != null ? !pagePanel.isPortraitSelected() : printInfo.isLandscape();
    }

    /** Checks the scale and fit fields of the page tab and the margins; shows what is wrong. */
    public boolean validateInput() {
        return pagePanel.validateInput() && marginPanel.validateMargins();
    }

    /** Same as {@link #validateInput()}. */
    public boolean validateSettings() {
        return validateInput();
    }

    /**
     * Writes the dialog to the book: margins to every visible sheet, page and sheet settings to
     * the selected sheets.
     */
    public void applySettings() {
        marginPanel.applyToAllSheets();
        pagePanel.applyToDocument();
        sheetPanel.saveSettings();
    }

    protected void onOk() {
        if (!validateInput()) {
            return;
        }
        applySettings();
        setVisible(false);
        dispose();
        ViewFrame frame = getViewFrame();
        if (frame.isPreviewMode()) {
            // Show the new settings: leave the preview and open it again.
            frame.setPreviewMode(false, null);
            frame.setPreviewMode(true, null);
        }
    }

    protected void onCancel() {
        setVisible(false);
        dispose();
    }

    /** Enter in one of the dialog's text fields confirms it like OK. */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() instanceof JTextField) {
            onOk();
        } else {
            super.actionPerformed(ae);
        }
    }
}
