package com.tf.cvcalc.ctrl.filter;

import java.io.OutputStream;

/**
 * A print job over the sheets of a book: paginates them and prints or exports the pages.
 */
public interface SheetPrintJob {

    /** Prints through a printer job, showing the print dialog first when asked. */
    boolean printWithDialog(boolean showDialog, boolean isSelectedSheetPrinting, boolean printAll);

    /** Prints to the print service, or exports the pages when {@code isMultiPage} is set. */
    boolean printToStream(boolean isMultiPage, int numberOfCopies, boolean collate, boolean showStatus,
            OutputStream printOS, boolean selectedSheetPrinting, boolean printAll);

    /** Stops collecting pages at the next page. */
    void setAborted(boolean aborted);
}
