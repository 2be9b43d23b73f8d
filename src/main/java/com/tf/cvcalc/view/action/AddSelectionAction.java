/*
 * Adds one cell range to a sheet's selection cursor, makes its first cell the active cell, and
 * makes the new range the active range. It then scrolls to that cell, fires a selection change
 * from a saved copy, and copies the range into the other selected sheets of a sheet group. Callers
 * must use start, which stores the sheet, cursor and range in fields and then runs
 * actionPerformed. actionPerformed calls prepare, addToBook and reset in that order. Calling
 * actionPerformed without start leaves the fields null, and prepare throws.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ScrollTarget;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.ui.ViewAction;

import java.awt.event.ActionEvent;

public class AddSelectionAction extends ViewAction {

    public static final String ACTION_NAME = "addSelectionAction";
    public static final AddSelectionAction INSTANCE = new AddSelectionAction(null);

    public AddSelectionAction(ActionAvailabilityCondition[] con) {
        super("addSelectionAction", con);
    }

    @Override
    protected String getIcon() {
        return null;
    }

    @Override
    protected String getToolTip() {
        return null;
    }

    @Override
    protected String getLongDescription() {
        return null;
    }

    public void actionPerformed(ActionEvent e) {

        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame == null) {
            return;
        }

        // Past the frame check above, prepare either returns true or throws, so this early return
        // only guards a null frame.
        if (!prepare(frame)) {  
            return; 
        }

        addToBook(frame);
        // Clearing the fields means that a later direct actionPerformed throws in prepare instead
        // of adding the same range again.
        reset();
    }

    public void reset() {

        sheet = null;
        selection = null;
        range = null;
        targetRow = -1;
        targetColumn = -1;
        savedSelection = null;
    }

    protected void addToBook(ViewFrame frame) {

        BookView book = frame.getBookView();
        if (book == null)
            return;
        // The cursor's state from before the change was cloned into savedSelection in prepare, so
        // fireSelectionChanged can report the old and new states.
        book.beginSelectionChange();

        selection.addRange(range);
        selection.setActiveCell(range.getFirstRow(), range.getFirstColumn());
        // The range added above is the last one, so the index is count minus one. For example, two
        // existing ranges plus the new one gives a count of 3, so the active index is 2.
        selection.setActiveRangeIndex(selection.getRangeCount() - 1);
        
        book.getScroller().scrollTo(new ScrollTarget(selection.getActiveCell()));
        book.fireSelectionChanged(savedSelection, selection);

        addToSheets(book);
    }

    /**
     * Adds the range to the selection of the other selected sheets of a sheet group.
     */
    protected void addToSheets(BookView book) {

        SheetModel model = book.getBook();
        // Ranges are copied to other sheets only when several sheets are selected as a group.
        if (!model.isGroupSelected())
            return;

        for (int i = 0; i < model.getSheetCount(); i += 1) {

            Sheet s = model.getSheet(i);
            // Hidden sheets and the source sheet are skipped, because the source already holds the
            // range. Each other sheet gets range.clone(), not the shared range object.
            if (!s.isHidden() && s != sheet && s.isSelected()) {
                s.getSelection().addRange(range.clone());
            }
        }
    }

    protected boolean prepare(ViewFrame frame) {
        if (frame == null) {
            return false;
        }
        // Both fields are set only by start. If either is null, the action was run without start.
        if (range != null && selection != null) {
            savedSelection = selection.clone();

            int row = selection.getActiveRow();
            int column = selection.getActiveColumn();

            // Picks the opposite corner from the active cell. For rows 3–7, an active row of 7
            // gives a target of 3, and any other active row gives 7. Columns follow the same rule.
            targetRow = row == range.getLastRow() ? range.getFirstRow() : range.getLastRow();
            targetColumn = column == range.getLastColumn() ? range.getFirstColumn() : range.getLastColumn();
            return true;
        }

        throw new IllegalStateException("don't use actionPerformed directly. call invoke()");
    }

    /**
     * Adds the range r to the selection sel of the sheet s.
     */
    public void start(Sheet s, CellCursor sel, CellRange r) {
        // The sheet prepares its selection before the cursor and range are stored and the action
        // runs.
        s.prepareSelection();

        sheet = s;
        selection = sel;
        range = r;

        actionPerformed(null);
    }

    /**
     * Per-call state shared through INSTANCE: start sets these fields, prepare fills
     * savedSelection and the targets, and reset clears them all.
     */
    protected Sheet sheet;
    protected CellCursor selection;
    protected CellCursor savedSelection;
    protected CellRange range;
    protected int targetRow;
    protected int targetColumn;

}
