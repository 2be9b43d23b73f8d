package com.tf.cvcalc.view.print;

import com.tf.common.filter.PrintPageSource;
import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.ctrl.filter.SheetPrintJob;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.PageMargins;
import com.tf.cvcalc.doc.PaperSize;
import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.doc.RowData;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.SheetPrintInfo;
import com.tf.cvcalc.doc.util.CellValue;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.PrintMetrics;
import com.tf.cvcalc.view.PrintUtil;
import com.tf.cvcalc.view.ViewContext;
import com.tf.cvcalc.view.ViewParams;
import com.tf.cvcalc.view.ViewportCache;
import com.tf.cvcalc.view.ui.StatusBar;
import com.tf.cvcalc.view.ui.text.TextLayout2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.JOptionPane;

/**
 * This class provides methods to print a set of cell ranges defining the content
 * of a sheet page.
 * The class dynamically determines the set of cell ranges which are printed on
 * each page depending on the paper size and page scale factor.
 */
public class SheetPrinter implements SheetPrintJob, PrintPageSource {
    /**
     * An empty Cell Range.
     */
    public static final CellRange EMPTY_RANGE = new CellRange(0, 0, 0, 0);
    
    
    
    /** The parentComponent of this printer. */
    private Component parentComponent;
    
    
    /** The workbook to be printed by this printer. */
    private SheetModel workbook = null;
    
    /**
     * Metrics handed to every PrintContext created in buildBook.
     */
    private PrintMetrics metrics;
    
    /** The cell cursors, one for each sheet. */
    private transient PrintCellCursor[] cursors = null; // one for each sheet
    
    /** The sheet painters, one for each sheet. */
    private transient PrintContext[] sheetPainters = null; // one for each sheet
    
    /** The starting row. */
    int
        startRow,
        
        /** The starting column. */
        startColumn,

        /** The ending row. */
        endRow,

        /** The ending column. */
        endColumn;
    
    /** The cell ranges of the pages, one vector for each sheet. */
    private Vector[] cellRanges = null;
    
    /** The total pages. */
    private int pageCount;

    /**
     * One-based page number within a sheet, derived by printPage from the page number across all
     * sheets.
     */
    private int currentPage = 1;
    
    /** The used width. */
    private int usedWidth = 0;
    
    /** The used height. */
    private int usedHeight = 0;
    
    
    
    /** The page setups. */
    private SheetPageSetup[] pageSetups = null;
    
    /** The print request attributes. */
    private PrintRequestAttributeSet printAttributes;
    
    /** The print service. */
    private PrintService printService;

    /**
     * One scale per sheet, computed in the constructor. PrintCellCursor reads it through getScales
     * when converting row heights and column widths to page units.
     */
    private double scales[];
    
    /** Affect only when printing. */
    private int[] pageRange;

    /**
     * Used by computeSheetSize for text measurement; it is assigned only after setupPages has run.
     */
    private Graphics graphics;

    /** The keepPrinting. */
    private boolean keepPrinting;
    
    /** The page index. */
    private transient int pageIndex;
    
    /** The printedCount. */
    private int printedCount;
    
    /** The splitRows. */
    private boolean splitRows;
    
    /** The splitColumns. */
    private boolean splitColumns;
    
    /** The view context. */
    private ViewContext viewContext;
    
    /** The change listener. */
    private com.tf.cvcalc.base.PropertyChangeHandler changeListener;
    
    /** The exporter the book is handed to when exporting. */
    private PrintExporter printExporter = null;
    
    /** The status bar. */
    private StatusBar statusBar = null;
    
    /** The aborted. */
    private boolean aborted = false;
    
    
    
    /**
     * Constructor of the class.
     * 
     * @param workbook                the workbook to be printed
     * @param printService            the print service to be used
     * @param printAttributes         the print attributes of the print job.
     * @param pageRange               the print range
     * @param graphics                the graphics to be used at printing to get
     *                                FontMetrics.
     * @param viewContext             the view context
     * @param changeListener          the change listener
     * @param statusBar               the status bar
     * @param parentComponent         the parentComponent
     * @param metrics                 the print metrics
     */
    public SheetPrinter(SheetModel workbook, PrintService printService, PrintRequestAttributeSet printAttributes, int[] pageRange,
            Graphics graphics, ViewContext viewContext, com.tf.cvcalc.base.PropertyChangeHandler changeListener, StatusBar statusBar, Component parentComponent,
            PrintMetrics metrics) {
        this.parentComponent = parentComponent;
        this.statusBar = statusBar;
        this.changeListener = changeListener;
        this.viewContext = viewContext;
        
        this.workbook = workbook;
        
        // Without a workbook, only the UI collaborators are stored. scales, cursors and pageSetups
        // stay null, so such an instance must not be used to collect or print.
        if (this.workbook == null) {
            return;
        }
        this.metrics = metrics;
        // scales, cursors and pageSetups are indexed by sheet position and must match
        // workbook.getSheet(i).
        scales = new double[workbook.getSheetCount()];
        cursors = new PrintCellCursor[workbook.getSheetCount()];
        
        for (int i = 0; i < workbook.getSheetCount(); i++) {
            scales[i] = PrintUtil.computeScale(viewContext, workbook.getSheet(i), graphics);
        }
        
        
        this.printService = printService;
        this.printAttributes = printAttributes;
        this.pageRange = pageRange;
        // setupPages does not use graphics, so it may run before the field is set.
        setupPages(printAttributes);
        this.graphics = graphics;
    }
    
    /**
     * Inits the split flags
     * 
     * @param sheet the sheet being filled
     */
    protected void initSplitFlags(Sheet sheet) {
        // Both flags default to true. A positive tall count turns off the break check in
        // advanceColumns, and a positive wide count turns it off in advanceRows. The print
        // info of the sheet being filled is read.
        splitRows = true;
        splitColumns = true;
        
        SheetPrintInfo printInfo = sheet.getPrintInfo();
        if (printInfo.isFitToPages()) {
            if (printInfo.getFitPagesTall() > 0) {
                splitColumns = false;
            }
            
            if (printInfo.getFitPagesWide() > 0) {
                splitRows = false;
            }
        }
    }
    
    /**
     * Gets the page setups and uses them to setup the look and feel of the printout.
     * 
     * @param printAttributes         the print attributes
     */
    private void setupPages(PrintRequestAttributeSet printAttributes) {
        pageSetups = new SheetPageSetup[workbook.getSheetCount()];
        
        for (int sheetIndex = 0; sheetIndex < workbook.getSheetCount(); sheetIndex++) {
            Sheet sheet = workbook.getSheet(sheetIndex);
            
            pageSetups[sheetIndex] = SheetPageSetup.create(workbook.getSheet(sheetIndex));
            PageFormat pf = new PageFormat();
            pf.setOrientation(sheet.getPrintInfo().isLandscape() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);

            // getPaperSizeIndex must be a valid index into PAPER_SIZES.
            PaperSize paperDim = SheetPrintInfo.PAPER_SIZES[sheet.getPrintInfo().getPaperSizeIndex()];

            Paper paper = new Paper();
            paper.setSize(paperDim.getWidth(), paperDim.getHeight());
            // The imageable area covers the whole paper, so no printer margin is reserved in the
            // PageFormat.
            paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
            
                       if (com.tf.common.debug.Debug.ENABLED) {
                            System.out.println("[CVSheetView::print] Paper Size : " + paperDim.getWidth() + "," + paper.getHeight());
                            System.out.println("[CVSheetView::print] ImageableArea : " + "0,0," + paper.getWidth() + "," + paper.getHeight());
                        }
            
            pf.setPaper(paper);

            pageSetups[sheetIndex].setPageFormat(pf);
        }
        
        // The job name is the document's file name; it is added only when attributes were
        // supplied.
        if (printAttributes != null) {
            String pathName = com.tf.cvcalc.doc.util.PathUtil.getFileName(workbook.getDocumentInfo().getProperty("String Path", null));
            printAttributes.add(new JobName(pathName, com.tf.common.i18n.LocaleUtil.getLocale()));
        }
    }
    
    /**
     * Clear the collected cell ranges to print.
     */
    public void resetCellRanges() {
        // Every sheet gets a new empty vector, so ranges from an earlier build never accumulate.
        cellRanges = new Vector[workbook.getSheetCount()];
        printedCount = 0;
        for (int i = 0; i < workbook.getSheetCount(); i++) {
            cellRanges[i] = new Vector();
        }
    }
    
    /**
     * Prints anything to stream.
     * 
     * @param isMultiPage             whether the book is exported through the print exporter
     * @param numberOfCopies          the number of copies
     * @param collate                 the collate flag
     * @param showStatus              the showStatus
     * @param printOS                 the print stream
     * @param selectedSheetPrinting   the flag whether it is selected sheet printing
     * @param printAll                the flag whether it prints all cells
     * 
     * @return false, if there is nothing to print or printing failed; the export result when exporting; true otherwise.
     */
    public boolean printToStream(boolean isMultiPage, int numberOfCopies, boolean collate,
                                    boolean showStatus, OutputStream printOS, boolean selectedSheetPrinting,
                                    boolean printAll) {
        Book book = buildBook(selectedSheetPrinting, printAll);
        
        if (book == null) {
            return false;
        }

        // The export path skips the print dispatcher and the status bar but releases the per-sheet
        // state in the same way.
        if (isMultiPage) {
            boolean success = getPrintExporter().exportTo(printOS, book);
            
            // Painters and ranges are dropped after the job; the next buildBook recreates both.
            for (int i = 0; i < cellRanges.length; i++) {
                sheetPainters[i] = null;
                cellRanges[i] = null;
            }

            return success;
        }
        
        DocFlavor.SERVICE_FORMATTED flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
        boolean printed = true;

        {
            
            // The book is wrapped for copies and collation, then wrapped again so progress reaches
            // the status bar.
            com.tf.common.control.print.CopiesPageable pr = new com.tf.common.control.print.CopiesPageable(book, numberOfCopies,collate);

            
            com.tf.cvcalc.view.PrintProgressPageable p = new com.tf.cvcalc.view.PrintProgressPageable(pr);
            p.setStatusBar(statusBar);
            
            if (statusBar != null) {
                statusBar.startProgress(p);
                statusBar.setMessage(ResourceStrings.getString("ID_STATUS_PRINTING"));
            }
            
            // Any exception shows a message to the user and makes the result false. Because the
            // exceptions are caught, the progress below is stopped in every case.
            try {
				com.tf.common.filter.PrintDispatcher.print(p, printAttributes, flavor, printService,
						parentComponent, showStatus);
			} catch (PrintException pe) {
				ModeUtil.showMessage(com.tf.common.filter.PrintDispatcher
						.getString("IDS_PRINT_PRINTEXCEPTION"), JOptionPane.WARNING_MESSAGE);
				printed = false;
				if (com.tf.common.debug.Debug.ENABLED) {
					pe.printStackTrace();
				}
			} catch (Exception e) {
				ModeUtil.showMessage(com.tf.common.filter.PrintDispatcher
						.getString("IDS_PRINT_PRINTEXCEPTION"), JOptionPane.WARNING_MESSAGE);
				printed = false;
				if (com.tf.common.debug.Debug.ENABLED) {
					e.printStackTrace();
				}
			}
            

            if (statusBar != null) {
                statusBar.stopProgress();
                statusBar.setMessage("");
            }
        }

        

        
        for (int i = 0; i < cellRanges.length; i++) {
            sheetPainters[i] = null;
            cellRanges[i] = null;
        }

        if (com.tf.common.debug.Debug.ENABLED) {
            System.out.println("[PrinterSheetPainter::paintSheet] Print Ended"); //$NON-NLS-1$
        }

        return printed;
    }
    
    /**
     * Prints with a printer job, optionally showing the print dialog first.
     * 
     * @param showDialog              the show dialog flag
     * @param isSelectedSheetPrinting    the flag whether it is selected sheet printing
     * @param printAll                the flag whether it prints all cells
     * 
     * @return false, if there is nothing to print or printing failed; true otherwise.
     */
    public boolean printWithDialog(boolean showDialog, boolean isSelectedSheetPrinting, boolean printAll) {
        Book book = buildBook(isSelectedSheetPrinting, printAll);
        if (book == null) {
            return false;
        }
        boolean printed = true;
        
        {

            com.tf.cvcalc.view.PrintProgressPageable p = new com.tf.cvcalc.view.PrintProgressPageable(book);
            p.setStatusBar(statusBar);
            
            PrinterJob printJob = PrinterJob.getPrinterJob();
            printJob.setPageable(p);

            // With showDialog false, the job prints directly. If the dialog is cancelled, nothing
            // prints, but cleanup still runs and true is returned.
            if (!showDialog || printJob.printDialog()) {
            
                if (statusBar != null) {
                    statusBar.startProgress(p);
                    statusBar.setMessage(ResourceStrings.getString("ID_STATUS_PRINTING"));
                }
                
                try {
                    printJob.print();
                } catch (Exception e) {
                    ModeUtil.showMessage(com.tf.common.filter.PrintDispatcher
                            .getString("IDS_PRINT_PRINTEXCEPTION"), JOptionPane.WARNING_MESSAGE);
                    printed = false;
                    if (com.tf.common.debug.Debug.ENABLED) {
                        e.printStackTrace();
                    }
                }

                if (statusBar != null) {
                    statusBar.stopProgress();
                    statusBar.setMessage("");
                }
            }
        }

        
        for (int i = 0; i < cellRanges.length; i++) {
            sheetPainters[i] = null;
            cellRanges[i] = null;
        }

        if (com.tf.common.debug.Debug.ENABLED) {
            System.out.println("[PrinterSheetPainter::paintSheet] Print Ended"); //$NON-NLS-1$
        }

        return printed;
    }
    
    /**
     * Prints anything with the given print attributes.
     * 
     * @param printAtts               the print attributes
     * @param isSelectedSheetPrinting    the flag whether it is selected sheet printing
     * @param printAll                the flag whether it prints all cells
     * @return false, if there is nothing to print or printing the spool file failed; true otherwise.
     */
    public boolean printWithAttributes(HashMap printAtts, boolean isSelectedSheetPrinting,
                                    boolean printAll) {
        Book book = buildBook(isSelectedSheetPrinting, printAll);
        if (book == null) {
            return false;
        }
        
        DocFlavor.SERVICE_FORMATTED flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
        // printAtts must hold an Integer under "copies" and Booleans under "collate" and "tofile";
        // a missing key fails on unboxing.
        int numberOfCopies = ((Integer) printAtts.get("copies")).intValue();
        boolean collate = ((Boolean) printAtts.get("collate")).booleanValue();
        
        
        com.tf.common.control.print.CopiesPageable pr = new com.tf.common.control.print.CopiesPageable(book, numberOfCopies,collate);

        
        com.tf.cvcalc.view.PrintProgressPageable p = new com.tf.cvcalc.view.PrintProgressPageable(pr);
        p.setStatusBar(statusBar);
        
        if (statusBar != null) {
            statusBar.startProgress(p);
            statusBar.setMessage(ResourceStrings.getString("ID_STATUS_PRINTING"));
        }
        
        // The pages are spooled to a file first. When "tofile" is set, the method returns right
        // after this, and sheetPainters and cellRanges are kept.
        File spoolFile = com.tf.common.filter.PrintDispatcher.printToFile(p, flavor, printAtts);
        if (statusBar != null) {
            statusBar.stopProgress();
            statusBar.setMessage("");
        }

        if (((Boolean) printAtts.get("tofile")).booleanValue()) {
            return true;
        }
        
        // Print the spool file
        boolean printed = true;
        try {
            com.tf.common.filter.SpoolFilePrinter.print(spoolFile, printAtts);
        } catch (Exception e) {
            e.printStackTrace();
            ModeUtil.showMessage(com.tf.common.filter.PrintDispatcher
                    .getString("IDS_PRINT_PRINTEXCEPTION"), JOptionPane.WARNING_MESSAGE);
            printed = false;
        }

        // Here the arrays themselves are nulled, whereas the other print methods null only their
        // elements.
        sheetPainters = null;
        cellRanges = null;

        if (com.tf.common.debug.Debug.ENABLED) {
            System.out.println("[PrinterSheetPainter::paintSheet] Print Ended"); //$NON-NLS-1$
        }

        return printed;
    }
    
    /**
     * Builds the book which will be printed.
     * 
     * @param isSelectedSheetPrinting    the flag whether it is selected sheet printing
     * @param printAll                the flag whether it prints all cells
     * 
     * @return the book to be printed, or null if there is nothing to print
     */
    private Book buildBook(boolean isSelectedSheetPrinting, boolean printAll) {
        // Ranges and painters are rebuilt on every call, so one SheetPrinter can print more than
        // once.
        resetCellRanges();
        sheetPainters = new PrintContext[workbook.getSheetCount()];
        
        /**
         * Collect the ranges containing content for printing.
         */
        int sheetCount = printAll ? workbook.getSheetCount() : workbook.getSelectedSheetCount();
                
        int[] requestedRange = null;
        
        // When fewer than all sheets are requested, only selected sheets are collected. Otherwise
        // only sheets with content are collected, and the view is refreshed for each sheet.
        for (int i = 0; i < workbook.getSheetCount(); i++) { // loop all sheets in workbook
            try {
                // A sheet keeps its own print service and receives this printer's service only
                // when it has none.
                if (!workbook.getSheet(i).hasPrintService()) {                 
                    workbook.getSheet(i).getPrintInfo().setPrintService(printService);
                }
            
                // Initializes the print range
                workbook.getSheet(i).initPrintRange();

                if (sheetCount < workbook.getSheetCount()) {
                    if(workbook.getSheet(i).isSelected()){
                        collectCells(i, workbook.getSheet(i).getPrintArea(), isSelectedSheetPrinting, printAll, false);
                    }
                } else {        
                    if (PrintUtil.hasContent(workbook.getSheet(i))) {
                        collectCells(i, workbook.getSheet(i).getPrintArea(), isSelectedSheetPrinting, printAll, false);
                    }
                    viewContext.refresh();
                }
                
                
            } catch (EmptyPrintException ex) {
                ModeUtil.showMessageKey("ID_MSG_EMPTY_CONTENTS", JOptionPane.WARNING_MESSAGE);  //$NON-NLS-1$
                return null;
            }
        }
        
        /**
         * Print all pages of all requested sheets.
         */
        Book book = new Book();
        int pageOffset = 0;
        /**
         * Collect Page Number which need printing.
         */
        if(pageRange != null){
            // A copy is kept because the pageRange field is overwritten for each sheet below. Only
            // the first and last entries are used, as inclusive bounds on page numbers across the
            // whole book.
            requestedRange = pageRange.clone();
        }
        
        // With a single selected sheet, the loop runs once, over the active sheet.
        int loopCount = sheetCount == 1 ? sheetCount : workbook.getSheetCount();
        
        /**
         * loop through the each sheet.
         */
        for (int i = 0; i < loopCount; i++) { // loop sheets
            if (loopCount == 1) { // when printing a single sheet, use activesheet
                // Since loopCount is 1, this reassignment ends the loop after the active sheet.
                i = workbook.getActiveSheetIndex(); // change the idx of the single sheet
            }
            
            // Each sheet contributes one page per collected range; sheets that were not collected
            // have empty vectors.
            int nRange = cellRanges[i].size();
            Sheet sheet = null;

            if (sheetCount == 1) { // when selectedsheets = 1
                sheet = workbook.getSheet(workbook.getActiveSheetIndex());
            } else if (sheetCount < workbook.getSheetCount()) { // selected sheet printing
                if (!workbook.getSheet(i).isSelected()) {
                    continue;
                }
                sheet = workbook.getSheet(i);
            } else { // printing entire workbook
                sheet = workbook.getSheet(i);
            }
            
            ViewportCache vc = new ViewportCache();// new cache
            vc.setSheet(sheet);
           
            sheetPainters[i] = new PrintContext(sheet, vc, false, viewContext, metrics);
            sheetPainters[i].setPageCount(nRange);
            
            Dimension dim = sheet.getPrintInfo().getPageSize();            
            sheetPainters[i].setBounds(0, 0, dim.width, dim.height);
            
            SheetPageSetup pageSetup = pageSetups[i];
            
            // Holds the one-based page numbers of this sheet across the book; for example,
            // pageOffset 3 and nRange 2 give {4, 5}.
            pageRange = new int[nRange];
            
            for(int rangeIdx = 0;rangeIdx<pageRange.length;rangeIdx++){
                pageRange[rangeIdx] = pageOffset+rangeIdx+1;
            }
            
            for(int pageIndx =0 ;pageIndx<pageRange.length;pageIndx++){
                if(requestedRange != null && requestedRange.length != 0){
                    // For example, a requested range {2, 5} keeps pages 2 through 5. The printable
                    // receives the zero-based page number across the book.
                    if((requestedRange[0] <= pageRange[pageIndx]) && (requestedRange[requestedRange.length-1] >= pageRange[pageIndx])){
                        book.append(new SheetPagePrintable(this, i, pageRange[pageIndx] - 1), pageSetup.getPageFormat());
                     }
                 }else if(requestedRange == null || requestedRange.length == 0){
                     book.append(new SheetPagePrintable(this, i, pageRange[pageIndx] - 1), pageSetup.getPageFormat());
                 }
                
            }
            
            // Sheets skipped by continue add nothing to the offset.
            pageOffset += pageRange.length;
            // The requested range is put back, so a later build and its collectCells checks use
            // it again.
            pageRange = requestedRange;
            
        } // foreach sheet
        pageCount = pageOffset;
        return book;
    }
    
   /**
    * Collect the ranges containing content for printing and stores these in this.cellRanges.
    * 
    * @param sheetIndex the index of the sheet to collect cell ranges from
    * @param printRange the range from the print area
    * @param isSelectedRangesPrinting    the flag whether it is selected sheet printing
    * @param isAllRangesPrinting              the flag whether it prints all cells
    * @param reset      whether the collected ranges of the sheet are cleared first
    * @throws EmptyPrintException if there is nothing to print for the requested pages
    * @return           a copy of the cell ranges collected for the sheet
    */
    public final Vector collectCells(int sheetIndex, CellRangeList printRange, boolean isSelectedRangesPrinting, boolean isAllRangesPrinting, boolean reset) throws EmptyPrintException {
        // buildBook passes false because resetCellRanges has already cleared every sheet.
        if (reset) {
            cellRanges[sheetIndex].clear();
        }

        Sheet sheet;
        com.tf.cvcalc.base.PropertyEvent prenotification = new com.tf.cvcalc.base.PropertyEvent(this, "beforePrint", null, null);
        // The "beforePrint" event is sent before any measuring; changeListener must be non-null.
        changeListener.propertyChange(prenotification);
        
        sheet = workbook.getSheet(sheetIndex);
         
        // An empty sheet still yields one page, with EMPTY_RANGE as its range.
        boolean blankPage = sheet.getContentType() == Sheet.CONTENT_EMPTY;
        
        if (blankPage) {
            cellRanges[sheetIndex].add(EMPTY_RANGE);
        } else {
            float factor = sheet.getZoom();
            // The used size is measured at zoom 1.0, so the result does not depend on the view
            // zoom; the zoom is restored right after.
            sheet.setZoom(1.0f);
            getSheetSize(sheet);
            sheet.setZoom(factor);
            sheet.getPageMargins().setScale((float)scales[sheetIndex]);
            
            // A new cursor is created on every call and replaces any earlier cursor for this
            // sheet.
            cursors[sheetIndex] = new PrintCellCursor(this, sheetIndex);
            if (printRange == null && !isSelectedRangesPrinting) {
                // Without a print area or selection printing, the range runs from cell 0,0 to the
                // used width and height.
                fillCellRanges(sheetIndex, new CellRange(0, 0, usedWidth, usedHeight), sheet);
            } else {
                if (isSelectedRangesPrinting) {
                    CellSelection selection = this.workbook.getActiveSheet().getSelection();
                    // A row, column or whole-sheet selection with no printable cells is rejected
                    // instead of printing blank pages.
                    if ((selection.isRowSelection(workbook) || selection.isColumnSelection(workbook) || selection.isSheetSelection(workbook)) && !hasPrintableCells(getPrintRange(sheetIndex))) {
                        throw (new EmptyPrintException());
                    }
                    
                    // In selection printing, the sheet's current selection replaces any print
                    // area.
                    printRange = getPrintRange(sheetIndex);
                }
                int numberOfRanges = printRange.getCount();
                for (int rangeIdx = 0; rangeIdx < numberOfRanges; rangeIdx++) {
                    CellRange rangeOfSheet = printRange.getRange(rangeIdx);
                    
                    int cols = rangeOfSheet.getLastColumn();
                    int rows = rangeOfSheet.getLastRow();
                    int row1 = -1;
                    int col1 = -1;
                    
                    // For entire rows, the last column is the furthest one found by
                    // findLastContentColumn, capped at usedWidth; it stays -1 if none is found.
                    if (rangeOfSheet.isEntireRows(workbook)) { // user selected entire rows
                        for (int rowIdx = rangeOfSheet.getFirstRow(); rowIdx <= rows; rowIdx++) {
                            int t = findLastContentColumn(sheet, rowIdx,Math.min(rangeOfSheet.getLastColumn(), usedWidth));
                            
                            if(t > col1){
                                col1 = t;
                            }                          
                        }
                    } else {
                        col1 = cols;
                    }
                    
                    // For entire columns, the last row is the largest last row in the column data;
                    // it stays -1 if no column has data.
                    if (rangeOfSheet.isEntireColumns(workbook)) { // user selected entire columns
                        for (int columnIdx = rangeOfSheet.getFirstColumn(); columnIdx <= cols; columnIdx++) {
                            RowData cd = sheet.getColumnData(columnIdx);
                            
                            if (cd != null) {
                                short tj = cd.getLastRow();

                                if (tj > row1) {
                                    row1 = tj;
                                }
                            }
                        }
                    } else {
                        row1 = rows;
                    }

                    fillCellRanges(sheetIndex, new CellRange(rangeOfSheet.getFirstColumn(), rangeOfSheet.getFirstRow(),col1, row1), sheet);
                }
            }
        }
        
        
        // printedCount is reset only by resetCellRanges, so it adds up the pages of every sheet
        // collected since then.
        this.printedCount += this.cellRanges[sheetIndex].size();
        if (isAllRangesPrinting) {
            // When printing all sheets, the check runs only at the last sheet. It fails when the
            // first requested page lies beyond all pages collected, unless that sheet allows an
            // empty print.
            if ((sheetIndex == workbook.getSheetCount() - 1) && pageRange != null && pageRange.length != 0 && pageRange[0] > printedCount && !sheet.isEmptyPrintAllowed()) {
                throw (new EmptyPrintException());
            }
        } else if (pageRange != null && pageRange.length != 0) {
            // With several selected sheets, the check waits for the last of them, when the pages
            // of all are counted.
            boolean lastSelected = true;
            for (int i = sheetIndex + 1; i < workbook.getSheetCount(); i++) {
                lastSelected &= !workbook.getSheet(i).isSelected();
            }
            if (lastSelected && pageRange[0] > printedCount && !sheet.isEmptyPrintAllowed()) {
                throw (new EmptyPrintException());
            }
        }

        // Callers get a shallow copy: changing the returned Vector does not touch cellRanges, but
        // the CellRange objects are shared.
        return (Vector) this.cellRanges[sheetIndex].clone();
    }
    
    /**
     * Checks if a has printable cells or not.
     * 
     * @param range                   the range
     * 
     * @return true, if it has printable cells.
     */
    private boolean hasPrintableCells(CellRangeList range) {
        
        
        int numberOfRanges = range.getCount();
        for (int rangeIdx = 0; rangeIdx < numberOfRanges; rangeIdx++) {
            CellRange rangeOfSheet = range.getRange(rangeIdx);
            // Ranges are always checked against the active sheet.
            Sheet sheet = this.workbook.getActiveSheet();
            
            // A cell counts as printable when its type is neither -1 nor 0. An entire-row range
            // without one leaves the ranges after it to be examined.
            if (rangeOfSheet.isEntireRows(workbook)) {
                int columns = sheet.getLastColumn();
                for (int rowIdx = rangeOfSheet.getFirstRow(); rowIdx <= rangeOfSheet.getLastRow(); rowIdx++) {
                    for (int columnIdx = 0; columnIdx <= columns; columnIdx++) {
                        if (sheet.getCellType(columnIdx, rowIdx) != -1 && sheet.getCellType(columnIdx, rowIdx) != CellValue.EMPTY) {
                            return true;
                        }
                    }
                }
                
                continue;
            } else if (rangeOfSheet.isEntireColumns(workbook)) {
                for (int columnIdx = rangeOfSheet.getFirstColumn(); columnIdx <= rangeOfSheet.getLastColumn(); columnIdx++) {
                    RowData cd = sheet.getColumnData(columnIdx);
                    
                    if (cd != null && cd.getLastRow() >= 0) {
                        return true;
                    }
                }
            } else if (PrintUtil.hasContent(sheet)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Gets the cell ranges.
     * 
     * @return the cell ranges
     */
    public Vector[] getCellRanges() {
        return cellRanges;
    }
    
    
  
    /**
     * Measure cell.
     * 
     * @param viewParams the view parameters
     * @param sheet the sheet
     * @param x the x
     * @param y the y
     * @param cellWidth the cell width
     * @param scale the scale
     * @param graphics the graphics
     * 
     * @return the prefered (min) width of the cell content
     */
    static int measureCell(ViewParams viewParams, Sheet sheet, int x, int y, int cellWidth, float scale, Graphics graphics) {
        PrintMetrics metrics = viewParams.getMetrics();
        CellValue cv = sheet.getCellValue(x, y);
        AlignmentFormat alignf = sheet.getAlignmentFormat(x, y);
        int preferredWidth = 0;

        // Vertical text needs the cell width plus the row height.
        if (alignf.isVertical()) { // vertical text
            preferredWidth = cellWidth + sheet.getRowHeights().getHeight(y);
        } else if (alignf.getTextOrientation() == AlignmentFormat.ORIENTATION_STACKED) { // stacked text
            preferredWidth = cellWidth + sheet.getWidth(y, sheet.getStackedExtent(x, y), scale);
        } else { // horizontal text with one line or wrapping
            Rectangle rect = metrics.getCellBounds();

            // This overwrites the Rectangle owned by the metrics, which is shared by later
            // layoutText calls.
            rect.setBounds(cellWidth, 0, sheet.getRowHeights().getHeight(y, 1.0f), 0);
            
            Graphics2D g2 = (Graphics2D) graphics;
            // Without graphics, the preferred width is 0.
            if(g2 == null){
                System.out.println(" g2 == null ");
                return 0;
            }
            // The hint stays set on the given graphics after this method returns.
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            metrics.layoutText(cv, alignf, rect, g2.getFontRenderContext());
            TextLayout2 layout2 = metrics.getTextLayout();
            char[] text = sheet.getDisplayText(cv, alignf.getHorizontalAlignment());
            
            // A cell with no display text gets 0, not the padding.
            if (text == null) {
                return 0;
            }
            double labelWidth = layout2.getTextWidth();
            // The total is the padding plus the text width, truncated to int by +=; for example,
            // padding 4 and width 50.6 give 54.
            preferredWidth = metrics.getPadding().getTotal();
                        
            // add the label width when the cell has text
            if (text != null) {
                preferredWidth += labelWidth;
            }
        }
        return preferredWidth;
    }  
    
    /**
     * Helper method to get the last column that has data in it.
     * 
     * @param sheet                   the sheet
     * @param y                       the y
     * @param x1                      the size limit
     * 
     * @return the last column number that has content, or -1 if there is none
     */
    static final int findLastContentColumn(Sheet sheet, int y, int x1) {
        // Walks down from x1 to the nearest column with column data; the result is -1 when no
        // column at or below x1 has any.
        while (x1 >= 0 && sheet.getColumnData(x1) == null) {
            x1--;
        }
        
        return x1;
    }
       
    /**
     * Finds how many columns are needed to show the widest cell content.
     *
     * @param viewParams the view parameters
     * @param sheet the sheet
     * @param graphics the graphics to use
     * 
     * @return the index of the last column needed for the widest cell content
     */
    public final static int countFittingColumns(ViewParams viewParams, Sheet sheet, Graphics graphics) {
        // Measures the last-row cell of each used column at scale 1 and keeps the widest value.
        int maxWidth = 0;
        int xc = sheet.getFirstUsedColumn();

        int xLim = sheet.getLastUsedColumn();
        
        int colWidth = 0;
        int w = 0;

        RowData cd = null;
        for (int xi = xc; xi <= xLim; xi++) { // columns
            cd = sheet.getColumnData(xi);

            if (cd == null) {
                continue;
            }
            
            int x = 0;
            short y = cd.getLastRow();

            colWidth = sheet.getWidth(x, y, 1.0f);
            w = measureCell(viewParams, sheet, xi, y, colWidth, 1f, graphics);

            if (w > maxWidth) {
                maxWidth = w;
            }
        }

        int xi;
        int wd = 0;

        // Row heights are summed from index 0 until they reach maxWidth. For example, maxWidth 50
        // with heights of 20 stops after three rows and returns 2; maxWidth 0 returns -1.
        for (xi = 0; wd < maxWidth && xi <= sheet.getLastRow(); xi++) {
            wd += sheet.getRowHeights().getHeight(xi);
        }

        return xi - 1;
    }
    
    /**
     * Get print range.
     * 
     * @param sheetIndex the sheet index
     * 
     * @return the print range
     */
    private CellRangeList getPrintRange(int sheetIndex) {
        // The sheet's current selection serves as its print range.
        return workbook.getSheet(sheetIndex).getSelection();
    }
    

    /**
     * Computes the width and height used by the sheet and stores them in
     * usedWidth and usedHeight.
     *
     * @param sheet the sheet
     */
    private final void computeSheetSize(Sheet sheet) {
        // computeUsedSize returns {width, height}.
        int[] size = PrintUtil.computeUsedSize(viewContext, sheet, graphics);
        usedWidth = size[0];
        usedHeight = size[1];
    }
    
    
    /**
     * This method will determine how many columns and rows of data this
     *  sheet is using. 
     */
    public final int[] getSheetSize(Sheet sheet) {
        computeSheetSize(sheet);
        // The page margins are also limited to the used size, so the sheet's state changes as a
        // side effect.
        sheet.getPageMargins().setLimits(usedWidth, usedHeight);
        return new int[] {usedWidth, usedHeight};
    }
    
    /**
     * Fills the cellRanges vector with CellRanges as long as the given Range isn't filled.
     * Split depends on the calculated number of rows and columns per page
     * NOTE: the given Range is only a block inside the print range
     * 
     * @param sheetIndex
     * @param range Determines the range for which cellRanges should be filled
     * @param curSheet The active sheet
     */
    private final void fillCellRanges(int sheetIndex, CellRange range, Sheet curSheet) {
        // A hidden sheet adds no ranges.
        if (curSheet.getState() == Sheet.STATE_HIDDEN) {
            return;
        }
        
        int csr = range.getFirstColumn(); // the current starting column
        int rsr = range.getFirstRow(); // the current starting row
        
        // initialize current PrintCellCursor values
        cursors[sheetIndex].setStartColumn(csr, curSheet);
        cursors[sheetIndex].setStartRow(rsr, curSheet);
        PageMargins margins = curSheet.getPageMargins();
        // Margins are limited to this block, not to the whole print area.
        margins.setLimits(range.getLastColumn(), range.getLastRow());
        margins.update();
        SheetPrintInfo curSheetPrintSetup = curSheet.getPrintInfo();
        
        // The split flags are recomputed for every block.
        initSplitFlags(curSheet);
        
        // Both loops also stop at the sheet's last row and column, so a block larger than the
        // sheet ends there, and neither runs for a block with no row or column up to them.
        short lastLogicalRow = curSheet.getLastRow();
        int lastLogicalColumn = curSheet.getLastColumn();
        // Down-then-over fills one column strip from top to bottom before moving across; the else
        // branch fills row strips from left to right.
        if (curSheetPrintSetup.isDownThenOver()) {
            while (csr <= range.getLastColumn() && csr <= lastLogicalColumn && rsr <= range.getLastRow() && rsr <= lastLogicalRow) {
                while (rsr <= range.getLastRow() && rsr <= lastLogicalRow) { // rsr = cellcursor.row
                    cursors[sheetIndex].advance(curSheet);
                    // advance leaves endColumn and endRow one past the page, so subtracting 1
                    // gives the last index, clamped to the block.
                    int lc = Math.min(range.getLastColumn(), cursors[sheetIndex].getEndColumn() - 1);
                    int lr = Math.min(range.getLastRow(), cursors[sheetIndex].getEndRow() - 1);
                    CellRange newCellRange = new CellRange(cursors[sheetIndex].getStartColumn(), cursors[sheetIndex].getStartRow(), lc, lr);

                    cellRanges[sheetIndex].addElement(newCellRange);
                    // An abort is checked after each page is added, so the ranges collected so far
                    // are kept.
                    if (aborted) {
                       return;
                    }
                    rsr = cursors[sheetIndex].getEndRow();

                    cursors[sheetIndex].setStartRow(rsr, curSheet);
                    margins.update();
                }

                // Next strip: back to the block's first row, with the first column moved to where
                // the last page ended.
                rsr = range.getFirstRow();
                cursors[sheetIndex].setStartRow(rsr, curSheet);
                csr = cursors[sheetIndex].getEndColumn();
                cursors[sheetIndex].setStartColumn(csr, curSheet);
                margins.update();
            }
        } else {

            while (rsr <= range.getLastRow() && rsr <= lastLogicalRow && csr <= range.getLastColumn() && csr <= lastLogicalColumn) {
                while (csr <= range.getLastColumn() && csr <= lastLogicalColumn) {
                    cursors[sheetIndex].advance(curSheet);
                    int lc = Math.min(range.getLastColumn(), cursors[sheetIndex].getEndColumn() - 1);
                    int lr = Math.min(range.getLastRow(), cursors[sheetIndex].getEndRow() - 1);
                    CellRange newCellRange = new CellRange(cursors[sheetIndex].getStartColumn(), cursors[sheetIndex].getStartRow(), lc, lr);
                    cellRanges[sheetIndex].addElement(newCellRange);
                    if (aborted) {
                       return;
                    }
                    csr = cursors[sheetIndex].getEndColumn();
                    cursors[sheetIndex].setStartColumn(csr, curSheet);
                    margins.update();
                }

                csr = range.getFirstColumn();
                cursors[sheetIndex].setStartColumn(csr, curSheet);
                rsr = cursors[sheetIndex].getEndRow();
                cursors[sheetIndex].setStartRow(rsr, curSheet);
                margins.update();
            }
        }
    }
    
    /**
     * Prints a page. This is called from the page's SheetPagePrintable.
     * 
     * @param graphics the graphics to print to
     * @param sheetIndex
     * @param pageFormat the pageFormat used when printing
     * @param pageIndex the page index
     * 
     * @return Printable.PAGE_EXISTS or NO_SUCH_PAGE
     * @throws PrinterException 
     */
    public int printPage(Graphics graphics, int sheetIndex, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // pageIndex is a zero-based page number across all sheets. For example, with sheets of 3
        // and 2 pages, pageIndex 3 gives page 1 of the second sheet.
        this.currentPage = pageIndex+1;
        
        boolean pageFound = false;
        
        for (int i = 0; i < this.cellRanges.length; i++) { 
            if (currentPage <= this.cellRanges[i].size()) {
                pageFound = true;
                break;
            } else {
                currentPage -= this.cellRanges[i].size();
            }
        }
        
        if (!pageFound) {
            // A number beyond the pages of all sheets ends the job.
            return Printable.NO_SUCH_PAGE;
        }
        
        Graphics2D g2 = (Graphics2D) graphics;
        
        try {
            // Each axis is scaled by the reciprocal of the display resolution scale; a scale of 2
            // halves every drawn length.
            double scaleX = 1.0 / com.tf.cvcalc.base.util.DisplayResolution.getScale(false);
            double scaleY = 1.0 / com.tf.cvcalc.base.util.DisplayResolution.getScale(true);
            
            g2.transform(AffineTransform.getScaleInstance(scaleX , scaleY));
                      
            sheetPainters[sheetIndex].setCurrentPage(this.currentPage);
            // The range is read from the sheetIndex supplied by the caller, which must be the
            // sheet the page number falls in.
            sheetPainters[sheetIndex].setRange((CellRange)(cellRanges[sheetIndex].elementAt(this.currentPage-1)));
            sheetPainters[sheetIndex].print(graphics);
            
            
            
        } catch (Exception e) {
            
            if (com.tf.common.debug.Debug.ENABLED) {
                e.printStackTrace();
            }
            // Any failure while painting is reported as a PrinterException, without its cause.
            throw new PrinterException();
        }
        
        return Printable.PAGE_EXISTS;
        
    }
    
   
    
    /**
     * Returns the page count.
     * 
     * @return the page count
     */
    public int getPageCount() {
        return pageCount;
    }
    
    
    
    /**
     * Returns the start page.
     * 
     * @return the start page
     */
    public int getStartPage() {
        // Pages are always counted from 0.
        return 0;
    }
    
    /**
     * Gets the page index.
     * 
     * @return the page index
     */
    public int getPageIndex() {
        return pageIndex;
    }
    
    /**
     * Sets the page index.
     * 
     * @param pageIndex the new page index
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    
    /**
     * Sets the scale of the first sheet.
     * 
     * @param scale the new scale in percent
     */
    public void setScale(double scale) {
        // Converts a percentage to a factor, so 75 becomes 0.75, for the first sheet only;
        // collectCells uses it on the next build.
        this.scales[0] = (scale / 100);
    }
    
    /**
     * Sets the print exporter.
     * 
     * @param printExporter the new print exporter
     */
     public void setPrintExporter(PrintExporter printExporter) {
        this.printExporter = printExporter;
    }
        
    /**
     * Gets the print exporter
     * 
     * @return the print exporter
     */
    public PrintExporter getPrintExporter() {
        return printExporter;
    }
    
    /**
     * Sets the aborted.
     * 
     * @param aborted the new aborted
     */
    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

	/**
	 * Static accessors give PrintCellCursor read access to the split flags and scales.
	 */
	static boolean isSplitRows(SheetPrinter instance) {
		return instance.splitRows;
	}

	static double[] getScales(SheetPrinter instance) {
		return instance.scales;
	}

	static boolean isSplitColumns(SheetPrinter instance) {
		return instance.splitColumns;
	}
    
}
