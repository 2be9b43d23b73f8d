/*
 * show swaps this pane and the book view as the frame's center component. The constructor splits
 * the active sheet into cell ranges through a printer from PrintAction.createPrinter. It installs
 * itself as the view's manipulator, saving the previous one, listens to the canvas's pageIndex
 * property and forwards navigation keys to the view's own actions. The page shown is stored in the
 * view's ViewportState: the manipulator methods clamp and set it, and propertyChange repaints.
 * close, run only from show, restores the manipulator and removes the listener.
 */
package com.tf.cvcalc.view.print;

import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.PrintUtil;
import com.tf.cvcalc.view.SelectionManipulator;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewportCache;
import com.tf.cvcalc.view.ViewportState;
import com.tf.cvcalc.view.action.PrintAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The print preview: the active sheet's pages as the printer paginates and paints them, one at
 * a time, in place of the grid. The page shown is the book view's page index; the grid's page
 * and arrow keys step through the pages, because while the preview is shown this pane is the
 * book view's selection manipulator.
 */
public class PrintPreviewPane extends JComponent implements SelectionManipulator, PropertyChangeListener {

    /**
     * Margin in pixels kept on each side of the scaled page; the fit scale subtracts it twice per
     * axis.
     */
    private static final int GAP = 16;

    /** The keys handed on to the book view's own actions. */
    private static final String[] KEYS = {
        "UP", "DOWN", "LEFT", "RIGHT", "PAGE_UP", "PAGE_DOWN", "HOME", "ctrl HOME", "ctrl END", "ESCAPE",
    };

    private final ViewFrame frame;
    private final BookView view;
    /**
     * The view's manipulator before the preview, put back by close.
     */
    private final Object gridManipulator;
    /**
     * One cell range per page, in print order. When the sheet has no content, pages stays empty
     * and context stays null; paintComponent touches context only when pages is not empty.
     */
    private Vector pages = new Vector();
    private PrintContext context;

    /**
     * Shows the preview in the frame in place of the book view, or the book view again.
     */
    public static void show(ViewFrame frame, boolean on) {
        Component center = ((BorderLayout) frame.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        // Already in the requested state, so there is nothing to swap and close cannot run twice.
        if (on == center instanceof PrintPreviewPane) {
            return;
        }
        frame.remove(center);
        if (on) {
            PrintPreviewPane pane = new PrintPreviewPane(frame);
            frame.add(pane, BorderLayout.CENTER);
            // Focus goes to the pane so the keys bound in the constructor reach it.
            pane.requestFocusInWindow();
        } else {
            ((PrintPreviewPane) center).close();
            // close has already restored the view's manipulator and removed the listener before
            // the grid comes back.
            frame.add(frame.getBookView(), BorderLayout.CENTER);
            frame.getBookView().requestFocusInWindow();
        }
        frame.revalidate();
        frame.repaint();
    }

    PrintPreviewPane(ViewFrame frame) {
        this.frame = frame;
        this.view = frame.getBookView();
        setFocusable(true);
        setBackground(Color.gray);
        paginate();
        // Saved before it is replaced, so close can restore it.
        gridManipulator = view.getClientProperty(BookView.MANIPULATOR_KEY);
        view.putClientProperty(BookView.MANIPULATOR_KEY, this);
        view.getCanvas().addPropertyChangeListener("pageIndex", this);
        for (String key : KEYS) {
            bindToView(key);
        }
        // A click takes the focus so the bound keys work.
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
            }
        });
        // The preview starts at the first page; paginate ran first, so propertyChange clamps
        // against the final page count.
        view.getViewportState().setPageIndex(0);
        showPageNumber();
    }

    /** Splits the active sheet into pages as the printer does. */
    private void paginate() {
        SheetModel book = frame.getBook();
        if (book == null || !PrintUtil.hasContent(book.getActiveSheet())) {
            return;
        }
        Sheet sheet = book.getActiveSheet();
        // createPrinter also makes this printer the book view's print job.
        SheetPrinter printer = PrintAction.createPrinter(frame);
        printer.resetCellRanges();
        try {
            pages = printer.collectCells(book.getActiveSheetIndex(), sheet.getPrintArea(), false, false, false);
        } catch (EmptyPrintException e) {
            pages = new Vector();
        }
        context = new PrintContext(sheet, new ViewportCache(), true, view, view.getMetrics());
        Dimension size = sheet.getPrintInfo().getPageSize();
        // The page is placed at the origin; paintComponent translates and scales it onto the
        // screen.
        context.setBounds(0, 0, size.width, size.height);
    }

    /** The page shown, from 0. */
    public int getPageIndex() {
        // Clamps the stored index to the last page, or to 0 with no pages: with 3 pages and a
        // stored 7 it returns 2.
        return Math.min(view.getViewportState().getPageIndex(), Math.max(0, pages.size() - 1));
    }

    /** Hands a key on to the book view's action for it, with the book view as the source. */
    private void bindToView(String key) {
        KeyStroke stroke = KeyStroke.getKeyStroke(key);
        getInputMap(WHEN_FOCUSED).put(stroke, key);
        getActionMap().put(key, new AbstractAction(key) {
            public void actionPerformed(ActionEvent e) {
                // The key is looked up in the view's maps on each press, so whatever the view
                // binds at that moment runs; a key the view does not bind does nothing.
                Object name = view.getInputMap(WHEN_FOCUSED).get(stroke);
                Action action = name == null ? null : view.getActionMap().get(name);
                if (action != null) {
                    action.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, String.valueOf(name)));
                }
            }
        });
    }

    /** Gives the book view its grid manipulator back. */
    private void close() {
        view.getCanvas().removePropertyChangeListener("pageIndex", this);
        view.putClientProperty(BookView.MANIPULATOR_KEY, gridManipulator);
        frame.getStatusBar().setMessage("");
    }

    /** The book view's page index changed: keep it within the pages and show that page. */
    public void propertyChange(PropertyChangeEvent e) {
        ViewportState state = view.getViewportState();
        // An index past the last page is pulled back (with 3 pages, 5 becomes 2) and nothing is
        // painted for it; only an index in range, or 0, is shown.
        if (state.getPageIndex() > 0 && state.getPageIndex() >= pages.size()) {
            state.setPageIndex(Math.max(0, pages.size() - 1));
            return;
        }
        showPageNumber();
        repaint();
    }

    private void showPageNumber() {
        // With no pages, the status bar keeps its current message.
        if (!pages.isEmpty()) {
            frame.getStatusBar().setMessage(MessageFormat.format(ResourceStrings.getString("ID_STATUS_PREVIEW_PAGE"),
                    getPageIndex() + 1, pages.size()));
        }
    }

    private void showPage(int index) {
        // Clamps before storing: with 4 pages, 5 becomes 3 and -1 becomes 0; with no pages, the
        // min gives -1 and the max turns it into 0.
        view.getViewportState().setPageIndex(Math.max(0, Math.min(index, pages.size() - 1)));
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (pages.isEmpty()) {
            g.setColor(Color.white);
            String text = ResourceStrings.getString("ID_MSG_EMPTY_CONTENTS");
            g.drawString(text, (getWidth() - g.getFontMetrics().stringWidth(text)) / 2, getHeight() / 2);
            return;
        }
        Rectangle page = context.getBounds();
        // The page is fitted inside the pane minus GAP on each side but never enlarged: a 500x800
        // page in a 282x832 pane gets min(250/500, 800/800) = 0.5, so it is drawn at 250x400.
        double scale = Math.min(1.0, Math.min((getWidth() - 2.0 * GAP) / page.width,
                (getHeight() - 2.0 * GAP) / page.height));
        int w = (int) (page.width * scale);
        int h = (int) (page.height * scale);
        int x = (getWidth() - w) / 2;
        int y = (getHeight() - h) / 2;
        g.setColor(Color.darkGray);
        // A dark copy offset 4 pixels right and down is the page's shadow; the page painted over
        // it leaves only its edge showing.
        g.fillRect(x + 4, y + 4, w, h);
        // The translate and scale go on a copy, so the caller's Graphics is unchanged; the finally
        // disposes the copy even if painting throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.translate(x, y);
            g2.scale(scale, scale);
            int index = getPageIndex();
            // The shared context is pointed at the shown page's range on each paint, and print
            // lays it out again.
            context.setRange((com.tf.cvcalc.doc.CellRange) pages.elementAt(index));
            context.print(g2);
        } finally {
            g2.dispose();
        }
    }

    // The selection manipulator of the preview: the keys move between pages.

    public void cancelSelection() {
        // Cancelling leaves the preview through the frame, with this pane as the source.
        frame.setPreviewMode(false, this);
    }

    public void clearSelection() {
        showPage(0);
    }

    public void moveDown() {
        showPage(getPageIndex() + 1);
    }

    public void moveUp() {
        showPage(getPageIndex() - 1);
    }

    /**
     * Left and right step through pages like up and down, and the extend methods do the same,
     * since a page has no selection to extend.
     */
    public void moveLeft() {
        moveUp();
    }

    public void moveRight() {
        moveDown();
    }

    public void extendDown() {
        moveDown();
    }

    public void extendUp() {
        moveUp();
    }

    public void extendLeft() {
        moveUp();
    }

    public void extendRight() {
        moveDown();
    }

    public void moveToFirstCell() {
        showPage(0);
    }

    public void moveToLastCell() {
        // With no pages this passes -1, which showPage turns into 0.
        showPage(pages.size() - 1);
    }

    public void moveToRowStart() {
        showPage(0);
    }

    public void pageDown() {
        moveDown();
    }

    /**
     * The row count is ignored: each page key moves one page.
     */
    public void pageDown(int rows) {
        moveDown();
    }

    public void pageUp(int rows) {
        moveUp();
    }

    public void pageUp(ViewportState state) {
        moveUp();
    }
}
