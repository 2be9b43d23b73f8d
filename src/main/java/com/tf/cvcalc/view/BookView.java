package com.tf.cvcalc.view;

import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.ctrl.filter.SheetPrintJob;
import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.action.AddSelectionAction;
import com.tf.cvcalc.view.action.CancelAction;
import com.tf.cvcalc.view.action.NextVisibleSheetAction;
import com.tf.cvcalc.view.action.PageDownAction;
import com.tf.cvcalc.view.action.PageUpAction;
import com.tf.cvcalc.view.action.SelectionCancelAction;
import com.tf.cvcalc.view.action.SelectionClearAction;
import com.tf.cvcalc.view.action.SelectionDownAction;
import com.tf.cvcalc.view.action.SelectionExtendDownAction;
import com.tf.cvcalc.view.action.SelectionExtendLeftAction;
import com.tf.cvcalc.view.action.SelectionExtendRightAction;
import com.tf.cvcalc.view.action.SelectionExtendUpAction;
import com.tf.cvcalc.view.action.SelectionFirstCellAction;
import com.tf.cvcalc.view.action.SelectionLastCellAction;
import com.tf.cvcalc.view.action.SelectionLeftAction;
import com.tf.cvcalc.view.action.SelectionPageDownAction;
import com.tf.cvcalc.view.action.SelectionPageUpAction;
import com.tf.cvcalc.view.action.SelectionRightAction;
import com.tf.cvcalc.view.action.SelectionRowStartAction;
import com.tf.cvcalc.view.action.SelectionUpAction;
import com.tf.cvcalc.view.ui.CalcScrollBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;

/**
 * The book view: the shown sheet's cells ({@link SheetCanvas}) with row and column headers,
 * scroll bars and, when the sheet is split, splitter bars. The keyboard drives the selection
 * through the selection actions and the {@link SelectionManipulator} kept under the client
 * property "SelectionManipulationImpl".
 */
public class BookView extends JComponent implements ViewContext, ActivateHandler {

    /** The client property the selection actions read the manipulator from. */
    public static final String MANIPULATOR_KEY = "SelectionManipulationImpl";

    private final SheetCanvas canvas;
    private final SheetHeader columnHeader;
    private final SheetHeader rowHeader;
    private final JComponent[] columnSplitters = {new JPanel(), new JPanel()};
    private final JComponent[] rowSplitters = {new JPanel(), new JPanel()};
    private final GridSelection manipulator = new GridSelection(this);
    private final PrintMetrics metrics = new PrintMetrics();
    private CalcScrollBar verticalBar;
    private CalcScrollBar horizontalBar;
    private boolean adjusting;
    /** The split rows, columns and frozen state of the last layout. */
    private String lastPanes;

    private BookDocument document;
    private SheetModel book;
    private int sheetIndex;
    private SheetPrintJob printJob;
    private final ViewFrame frame;

    /** @param frame the frame the view tells about selection changes; may be null */
    public BookView(ViewFrame frame) {
        this.frame = frame;
        canvas = new SheetCanvas(this);
        columnHeader = new SheetHeader(canvas, true);
        rowHeader = new SheetHeader(canvas, false);
        for (int i = 0; i < 2; i++) {
            columnSplitters[i].setBackground(Color.GRAY);
            columnSplitters[i].setSize(SheetCanvas.SPLITTER_SIZE, SheetCanvas.SPLITTER_SIZE);
            rowSplitters[i].setBackground(Color.GRAY);
            rowSplitters[i].setSize(SheetCanvas.SPLITTER_SIZE, SheetCanvas.SPLITTER_SIZE);
            add(columnSplitters[i]);
            add(rowSplitters[i]);
        }
        add(canvas);
        add(columnHeader);
        add(rowHeader);
        setFocusable(true);
        setBackground(new Color(240, 240, 240));
        setOpaque(true);
        putClientProperty(MANIPULATOR_KEY, manipulator);
        bindKeys();
        if (frame != null) {
            // An auto filter made, removed or changed: drop-downs and hidden rows.
            frame.addListener(e -> {
                if ("sheetAutofilter".equals(e.getPropertyName()) || "hiddenAttributeChanged".equals(e.getPropertyName())) {
                    refresh();
                }
            });
        }
        // Actions that need the focus in the view follow it.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                ActionAvailabilityCondition.updateAll();
            }

            @Override
            public void focusLost(FocusEvent e) {
                ActionAvailabilityCondition.updateAll();
            }
        });
    }

    private void bindKeys() {
        bind("UP", new SelectionUpAction("selection/up"));
        bind("DOWN", new SelectionDownAction("selection/down"));
        bind("LEFT", new SelectionLeftAction("selection/left"));
        bind("RIGHT", new SelectionRightAction("selection/right"));
        bind("shift UP", new SelectionExtendUpAction("selection/extendUp"));
        bind("shift DOWN", new SelectionExtendDownAction("selection/extendDown"));
        bind("shift LEFT", new SelectionExtendLeftAction("selection/extendLeft"));
        bind("shift RIGHT", new SelectionExtendRightAction("selection/extendRight"));
        bind("ctrl HOME", new SelectionFirstCellAction("selection/firstCell"));
        bind("ctrl END", new SelectionLastCellAction("selection/lastCell"));
        bind("HOME", new SelectionRowStartAction("selection/rowStart"));
        // PageUp/PageDown also scroll in scroll mode; the plain selection paging keeps Alt.
        bind("PAGE_DOWN", new PageDownAction("selection/pageDown"));
        bind("PAGE_UP", new PageUpAction("selection/pageUp"));
        bind("alt PAGE_DOWN", new SelectionPageDownAction("selection/pageDownRows"));
        bind("alt PAGE_UP", new SelectionPageUpAction("selection/pageUpRows"));
        bind("ESCAPE", new SelectionCancelAction("selection/cancel"));
        bind("shift BACK_SPACE", new SelectionClearAction("selection/clear"));
        bind("ctrl PAGE_DOWN", NextVisibleSheetAction.INSTANCE);
        // An in-cell edit inside the view gets Escape first.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"), CancelAction.ACTION_NAME);
        getActionMap().put(CancelAction.ACTION_NAME, CancelAction.INSTANCE);
    }

    private void bind(String key, Action action) {
        Object name = action.getValue(Action.NAME);
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key), name);
        getActionMap().put(name, action);
    }

    GridSelection getManipulator() {
        return manipulator;
    }

    /** Shows a loaded book: its active sheet, scrolled as the book says. */
    public void applyDocument(ViewportState state, BookDocument doc) {
        document = doc;
        book = doc.getSheetModel();
        sheetIndex = book.getActiveSheetIndex();
        if (verticalBar == null) {
            verticalBar = new CalcScrollBar(getSheet(), JScrollBar.VERTICAL, 0, 1, 0, 1, CalcScrollBar.KIND_ZERO);
            horizontalBar = new CalcScrollBar(getSheet(), JScrollBar.HORIZONTAL, 0, 1, 0, 1, CalcScrollBar.KIND_ONE);
            verticalBar.addAdjustmentListener(e -> {
                if (!adjusting) {
                    canvas.setTopRow(e.getValue());
                }
            });
            horizontalBar.addAdjustmentListener(e -> {
                if (!adjusting) {
                    canvas.setLeftColumn(e.getValue());
                }
            });
            add(verticalBar);
            add(horizontalBar);
        }
        state.setPageIndex(0);
        refresh();
    }

    public BookDocument getDocument() {
        return document;
    }

    public SheetModel getSheetModel() {
        return book;
    }

    /** Short name of {@link #getSheetModel()}. */
    public SheetModel getBook() {
        return getSheetModel();
    }

    /** The shown sheet, or null before a book is applied. */
    public Sheet getSheet() {
        return book == null ? null : book.getSheet(sheetIndex);
    }

    /** Shows the sheet with the given index as the active sheet; its selection goes to the status bar. */
    public void showSheet(int index) {
        sheetIndex = index;
        lastPanes = null;
        book.setActiveSheetIndex(index);
        refresh();
        fireSelectionChanged(null, getSheet().getCellCursor());
    }

    /** Activates the index-th visible sheet, as the sheet list dialog lists them. */
    public void activate(int index) {
        for (int i = 0, shown = -1; i < book.getSheetCount(); i++) {
            if (!book.getSheet(i).isHidden() && ++shown == index) {
                showSheet(i);
                return;
            }
        }
    }

    public SheetCanvas getCanvas() {
        return canvas;
    }

    /** The scroll state of the view, the canvas itself. */
    public ViewportState getViewportState() {
        return getCanvas();
    }

    /** The component showing the sheet's cells. */
    public SheetCanvas getSheetView() {
        return canvas;
    }

    /** The selection logic of the view; its getCursor gives the shown sheet's selection. */
    public GridSelection getSelection() {
        return manipulator;
    }

    /** What scrolls the view to a cell: the sheet view. */
    public SheetCanvas getScroller() {
        return canvas;
    }

    public JComponent[] getColumnSplitters() {
        return columnSplitters;
    }

    public JComponent[] getRowSplitters() {
        return rowSplitters;
    }

    /** The scrolling pane starts at the split row. */
    public void setSplitRow(int row) {
        getSheet().setSplitRow(row);
        getSheet().setPaneTopRow(row);
        refresh();
    }

    public void setSplitColumn(int column) {
        getSheet().setSplitColumn(column);
        getSheet().setPaneLeftColumn(column);
        refresh();
    }

    public void setFrozen(boolean frozen) {
        getSheet().setFrozen(frozen);
        refresh();
    }

    /** The zoom of the shown sheet, 1 for 100 %. */
    public float getZoom() {
        return getSheet() == null ? 1f : getSheet().getZoom();
    }

    public void setZoom(float zoom) {
        if (getSheet() != null) {
            getSheet().setZoom(zoom);
            refresh();
        }
    }

    /** A copy of the selection before a change, for {@link #fireSelectionChanged}. */
    public CellCursor beginSelectionChange() {
        return getSheet() == null ? null : (CellCursor) getSheet().getCellCursor().clone();
    }

    /** Repaints the selection and tells the frame (status bar, actions) it changed. */
    public void fireSelectionChanged(CellCursor oldSelection, CellCursor newSelection) {
        repaint();
        if (frame != null) {
            frame.propertyChange(new CalcPropertyChangeEvent(getSheet(), ModeUtil.SELECTION_PROPERTY, oldSelection,
                    newSelection));
        }
    }

    /** Shows the given sheet and the cell, whose selection the caller has set. */
    public void moveToCell(SheetCanvas view, int index, CellRange cell) {
        if (index != sheetIndex) {
            showSheet(index);
        }
        view.ensureVisible(cell.getFirstRow(), cell.getFirstColumn());
        fireSelectionChanged(null, getSheet().getCellCursor());
    }

    /** Same as {@link #moveToCell}: the selection was changed in the model. */
    public void updateSelection(SheetCanvas view, int index, CellRange cell) {
        moveToCell(view, index, cell);
    }

    /** Selects the ranges of a reference, on its sheet, and shows the first one. */
    public void selectRange(SheetCanvas view, CellRangeList ranges) {
        int index = ranges.getSheetIndex(book);
        if (index >= 0 && index != sheetIndex) {
            showSheet(index);
        }
        CellCursor cursor = getSheet().getCellCursor();
        CellCursor old = beginSelectionChange();
        CellRange first = ranges.getRange(0);
        cursor.select(first, first.getFirstRow(), first.getFirstColumn());
        for (int i = 1; i < ranges.getCount(); i++) {
            cursor.addRange(ranges.getRange(i));
        }
        view.ensureVisible(first.getFirstRow(), first.getFirstColumn());
        fireSelectionChanged(old, cursor);
    }

    public SheetPrintJob getPrintJob() {
        return printJob;
    }

    /** Keeps the job of the current print, for page setup changes. */
    public void setPrintJob(SheetPrintJob job) {
        printJob = job;
    }

    public PrintMetrics getMetrics() {
        return metrics;
    }

    /** True while the focus is inside the view; an open menu's temporary focus grab does not count. */
    public boolean hasInnerFocus() {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        return owner != null && (owner == this || isAncestorOf(owner));
    }

    /** True while no book is shown, so sheet actions wait. */
    public boolean isLocked() {
        return getSheet() == null;
    }

    public void refresh() {
        revalidate();
        viewportChanged();
    }

    /** Brings the scroll bars to the scroll position and repaints. */
    void viewportChanged() {
        Sheet s = getSheet();
        if (s != null && verticalBar != null && canvas.getHeight() > 0) {
            adjusting = true;
            int top = canvas.getTopRow();
            int rows = canvas.getVisibleRowCount();
            verticalBar.setValues(top, rows, canvas.getMinRow(), Math.max(top, s.getLastRow()) + rows);
            verticalBar.setBlockIncrement(rows);
            int left = canvas.getLeftColumn();
            int columns = canvas.getVisibleColumnCount();
            horizontalBar.setValues(left, columns, canvas.getMinColumn(), Math.max(left, s.getLastColumn()) + columns);
            horizontalBar.setBlockIncrement(columns);
            adjusting = false;
        }
        canvas.layoutFilterButtons();
        repaint();
    }

    /** Fills the corners beside the headers and scroll bars, which move when the zoom changes. */
    @Override
    protected void paintComponent(java.awt.Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean isOptimizedDrawingEnabled() {
        // The splitters lie over the canvas.
        return false;
    }

    @Override
    public void doLayout() {
        int bar = verticalBar == null ? 0 : verticalBar.getPreferredSize().width;
        int headerHeight = columnHeader.getPreferredSize().height;
        int headerWidth = rowHeader.getPreferredSize().width;
        int w = Math.max(0, getWidth() - headerWidth - bar);
        int h = Math.max(0, getHeight() - headerHeight - bar);
        canvas.setBounds(headerWidth, headerHeight, w, h);
        columnHeader.setBounds(headerWidth, 0, w, headerHeight);
        rowHeader.setBounds(0, headerHeight, headerWidth, h);
        if (verticalBar != null) {
            verticalBar.setBounds(headerWidth + w, headerHeight, bar, h);
            horizontalBar.setBounds(0, headerHeight + h, headerWidth + w, bar);
        }
        Sheet s = getSheet();
        boolean split = s != null && !s.isFrozen();
        SheetCanvas.Pane last = s == null ? null : canvas.getPanes().get(canvas.getPanes().size() - 1);
        int size = SheetCanvas.SPLITTER_SIZE;
        boolean columnSplit = split && canvas.getMinColumn() > 0;
        boolean rowSplit = split && canvas.getMinRow() > 0;
        int x = headerWidth + (columnSplit ? last.bounds.x - size : 0);
        int y = headerHeight + (rowSplit ? last.bounds.y - size : 0);
        columnSplitters[0].setBounds(x, 0, size, headerHeight);
        columnSplitters[1].setBounds(x, headerHeight, size, h);
        rowSplitters[0].setBounds(0, y, headerWidth, size);
        rowSplitters[1].setBounds(headerWidth, y, w, size);
        for (int i = 0; i < 2; i++) {
            columnSplitters[i].setVisible(columnSplit);
            rowSplitters[i].setVisible(rowSplit);
        }
        // A split made or removed (by the split action) keeps the active cell in view.
        String panes = s == null ? null : canvas.getMinRow() + "," + canvas.getMinColumn() + "," + s.isFrozen();
        if (panes != null && lastPanes != null && !panes.equals(lastPanes)) {
            canvas.ensureVisible(s.getCellCursor().getActiveRow(), s.getCellCursor().getActiveColumn());
        }
        lastPanes = panes;
        viewportChanged();
    }
}
