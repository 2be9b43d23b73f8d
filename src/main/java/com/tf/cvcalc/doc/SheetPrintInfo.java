package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.DisplayResolution;

import java.awt.Dimension;

import javax.print.PrintService;

/**
 * The print settings of one sheet: paper, orientation, scale or fit to pages, margins, centering,
 * grid lines, page order, print titles, print area and manual page breaks. A plain holder; the
 * loader fills it from the file and the page setup dialog changes it.
 * <p>
 * Margins are kept in tenths of a millimetre (one inch is 254). Page sizes and the printable
 * extents are in page pixels: points times {@link DisplayResolution#getScale(boolean)}, the unit
 * row heights and column widths are measured in.
 */
public class SheetPrintInfo {

    /**
     * Paper sizes in points, indexed by the workbook's paper size code (1 Letter, 5 Legal, 8 A3,
     * 9 A4, ...). Code 0 is the printer's default paper, taken as A4.
     */
    public static final PaperSize[] PAPER_SIZES = {
        new PaperSize("Printer default (A4)", 595.28, 841.89),
        new PaperSize("Letter", 612, 792),
        new PaperSize("Letter Small", 612, 792),
        new PaperSize("Tabloid", 792, 1224),
        new PaperSize("Ledger", 1224, 792),
        new PaperSize("Legal", 612, 1008),
        new PaperSize("Statement", 396, 612),
        new PaperSize("Executive", 522, 756),
        new PaperSize("A3", 841.89, 1190.55),
        new PaperSize("A4", 595.28, 841.89),
        new PaperSize("A4 Small", 595.28, 841.89),
        new PaperSize("A5", 419.53, 595.28),
        new PaperSize("B4 (JIS)", 728.5, 1031.81),
        new PaperSize("B5 (JIS)", 515.91, 728.5),
    };

    /** The A4 code, used for codes outside {@link #PAPER_SIZES}. */
    private static final short DEFAULT_PAPER = 9;

    private boolean landscape;
    private short paperSize = DEFAULT_PAPER;
    private short scale = 100;
    private boolean fitToPage;
    private short fitWidth = 1;
    private short fitHeight = 1;
    /** The scale in percent that fits the sheet into fitWidth x fitHeight pages, 0 until computed. */
    private float fitZoom;
    private boolean printGrid;
    private boolean overOrder;

    private double leftMargin = 178;
    private double rightMargin = 178;
    private double topMargin = 191;
    private double bottomMargin = 191;
    private double headerMargin = 76;
    private double footerMargin = 76;
    private boolean horizontallyCentered;
    private boolean verticallyCentered;

    private PrintService printService;
    private CellRange titleRows;
    private CellRange titleColumns;
    private CellRangeList printArea;
    private int[] rowBreaks;
    private int[] columnBreaks;

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** The paper size code as stored (may lie outside {@link #PAPER_SIZES}). */
    public int getPaperSize() {
        return paperSize;
    }

    /** The paper size code as an index into {@link #PAPER_SIZES}; unknown codes give A4. */
    public int getPaperSizeIndex() {
        return paperSize >= 0 && paperSize < PAPER_SIZES.length ? paperSize : DEFAULT_PAPER;
    }

    public void setPaperSize(short paperSize) {
        this.paperSize = paperSize;
    }

    /** The "adjust to" scale in percent. */
    public short getScale() {
        return scale;
    }

    public void setScale(short scale) {
        this.scale = scale;
    }

    /** The scale pages are printed at in percent: the fitted scale when fitting to pages. */
    public float getZoom() {
        return fitToPage && fitZoom > 0 ? fitZoom : scale;
    }

    /** Stores the scale in percent that fits the sheet into the requested number of pages. */
    public void setFitZoom(float fitZoom) {
        this.fitZoom = fitZoom;
    }

    public boolean isFitToPage() {
        return fitToPage;
    }

    /** Same as {@link #isFitToPage()}. */
    public boolean isFitToPages() {
        return isFitToPage();
    }

    public void setFitToPage(boolean fitToPage) {
        this.fitToPage = fitToPage;
    }

    /** Pages wide to fit to; 0 means no limit. */
    public short getFitWidth() {
        return fitWidth;
    }

    public int getFitPagesWide() {
        return getFitWidth();
    }

    public void setFitWidth(short fitWidth) {
        this.fitWidth = fitWidth;
    }

    /** Pages tall to fit to; 0 means no limit. */
    public short getFitHeight() {
        return fitHeight;
    }

    public int getFitPagesTall() {
        return getFitHeight();
    }

    public void setFitHeight(short fitHeight) {
        this.fitHeight = fitHeight;
    }

    public boolean isPrintGrid() {
        return printGrid;
    }

    /** Same as {@link #isPrintGrid()}. */
    public boolean isPrintGridlines() {
        return isPrintGrid();
    }

    public void setPrintGrid(boolean printGrid) {
        this.printGrid = printGrid;
    }

    /** True for "over, then down" page order. */
    public boolean isOverOrder() {
        return overOrder;
    }

    /** True for "down, then over" page order, the opposite of {@link #isOverOrder()}. */
    public boolean isDownThenOver() {
        return !isOverOrder();
    }

    public void setOverOrder(boolean overOrder) {
        this.overOrder = overOrder;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(double leftMargin) {
        this.leftMargin = leftMargin;
    }

    public double getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(double rightMargin) {
        this.rightMargin = rightMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(double topMargin) {
        this.topMargin = topMargin;
    }

    public double getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(double bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public double getHeaderMargin() {
        return headerMargin;
    }

    public void setHeaderMargin(double headerMargin) {
        this.headerMargin = headerMargin;
    }

    public double getFooterMargin() {
        return footerMargin;
    }

    public void setFooterMargin(double footerMargin) {
        this.footerMargin = footerMargin;
    }

    public boolean isHorizontallyCentered() {
        return horizontallyCentered;
    }

    public void setHorizontallyCentered(boolean horizontallyCentered) {
        this.horizontallyCentered = horizontallyCentered;
    }

    public boolean isVerticallyCentered() {
        return verticallyCentered;
    }

    public void setVerticallyCentered(boolean verticallyCentered) {
        this.verticallyCentered = verticallyCentered;
    }

    public PrintService getPrintService() {
        return printService;
    }

    public void setPrintService(PrintService printService) {
        this.printService = printService;
    }

    /** Rows repeated at the top of every page, or null. */
    public CellRange getTitleRows() {
        return titleRows;
    }

    public void setTitleRows(CellRange titleRows) {
        this.titleRows = titleRows;
    }

    /** Columns repeated at the left of every page, or null. */
    public CellRange getTitleColumns() {
        return titleColumns;
    }

    public void setTitleColumns(CellRange titleColumns) {
        this.titleColumns = titleColumns;
    }

    /** The ranges to print, or null for the used part of the sheet. */
    public CellRangeList getPrintArea() {
        return printArea;
    }

    public void setPrintArea(CellRangeList printArea) {
        this.printArea = printArea;
    }

    /** Rows that start a new page (a manual break lies above each), or null. */
    public int[] getRowBreaks() {
        return rowBreaks;
    }

    public void setRowBreaks(int[] rowBreaks) {
        this.rowBreaks = rowBreaks;
    }

    /** Columns that start a new page (a manual break lies left of each), or null. */
    public int[] getColumnBreaks() {
        return columnBreaks;
    }

    public void setColumnBreaks(int[] columnBreaks) {
        this.columnBreaks = columnBreaks;
    }

    /** The size of the page in page pixels, turned for landscape. */
    public Dimension getPageSize() {
        PaperSize paper = PAPER_SIZES[getPaperSizeIndex()];
        int w = (int) Math.round(paper.getWidth() * DisplayResolution.getScale(false));
        int h = (int) Math.round(paper.getHeight() * DisplayResolution.getScale(true));
        return landscape ? new Dimension(h, w) : new Dimension(w, h);
    }

    /** Converts a margin in tenths of a millimetre to page pixels. */
    public static int toPixels(double margin, boolean vertical) {
        return (int) Math.round(margin / 254.0 * 72.0 * DisplayResolution.getScale(vertical));
    }

    /**
     * The printable extent across the page (page width less left and right margins) in page
     * pixels. PrintCellCursor adds scaled column widths against it.
     */
    public int getScaledPageHeight() {
        return getPageSize().width - toPixels(leftMargin, false) - toPixels(rightMargin, false);
    }

    /**
     * The printable extent down the page (page height less top and bottom margins) in page
     * pixels. PrintCellCursor adds scaled row heights against it.
     */
    public int getScaledPageWidth() {
        return getPageSize().height - toPixels(topMargin, true) - toPixels(bottomMargin, true);
    }
}
