package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.ctrl.ControllerSpec;
import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SplitPosition;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.SheetCanvas;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.ui.AnyWindowVisibleCondition;
import com.tf.cvcalc.view.ui.BookFocusCondition;
import com.tf.cvcalc.view.ui.DelayedStateCommand;
import com.tf.cvcalc.view.ui.NotAllChartsCheckedCondition;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.ViewAction;

import java.awt.event.ActionEvent;

/**
 * Action class that toggles the split of the active sheet.
 */
public class SplitWindowAction extends ViewAction{
	/** Action ID */
	public static final String ACTION_ID = "window/split";
	/** Singleton */
	public static final SplitWindowAction SPLIT =
			new SplitWindowAction(new ActionAvailabilityCondition[] {
				ControllerSpec.INSTANCE,
				NotEditingCondition.INSTANCE,
				AnyWindowVisibleCondition.INSTANCE,
				DelayedStateCommand.INSTANCE,
				NotAllChartsCheckedCondition.INSTANCE,
				BookFocusCondition.INSTANCE
			});

	/**
	 * Constructor.
	 * @param conditions - action conditions
	 */
	public SplitWindowAction(ActionAvailabilityCondition[] conditions) {
		super(ACTION_ID, conditions);
	}

	/** @see ViewAction#getDescription() */
	@Override
	protected String getDescription() {
		return null;
	}

	/** @see ViewAction#getBigIcon() */
	@Override
	protected String getBigIcon() {
		return null;
	}
	
	/**
	 * Changes split to opposite.
	 * @param e - event
	 */
	public void actionPerformed(ActionEvent e) {
		//get BookView
		ViewFrame viewFrame = ViewManager.getActiveFrame();
		if(viewFrame == null)
			return;
		
		BookView view = viewFrame.getBookView();
		// The toggle target is read before detachSplit releases any frozen panes, so it reflects
		// the split state the user saw.
		boolean applied = !view.getSheet().isSplit();

		// Null when the panes are not frozen; applySplit then places the split at the cell cursor.
		SplitPosition split = detachSplit(view);
		applySplit(view, applied, split);
	}

	/** @see ViewAction#getMnemonic() */
	@Override
	protected int getMnemonic() {
		// The resource string must be non-empty, since charAt(0) throws on an empty string.
		return ResourceStrings.getString(
				"ID_MNEMONIC_MENU_WINDOW_SPLIT").charAt(0);
	}

	/** @see ViewAction#getToolTipText() */
	@Override
	protected String getToolTipText() {
		return ResourceStrings.getString("ID_DESC_SPLIT_SHEET");
	}

	/** @see ViewAction#getMenuText() */
	@Override
	public String getMenuText() {
		return ResourceStrings.getString(
				"ID_MENU_ITEM_SPLIT");
	}

	/**
	 * Sets tokens of vertical and horizontal splitter according to the flag specifying whether to split or not.
	 * @param view - BookView
	 * @param applied - flag specifying if to split 
	 * @param detachedSplit - the position of the detached frozen panes, {@code null} means the cell cursor position is used
	 *  
	 * @see Sheet#setSplitterFlags(short)
	 */
	static void applySplit(BookView view, boolean applied, SplitPosition detachedSplit) {
		Sheet sheet = view.getSheet();
		if (applied) { // Set split tokens at the current cell selection position. 
			CellCursor cursor = sheet.getCellCursor();
			
			// A frozen-pane position takes precedence over the cell cursor as the split point.
			int splitRow = detachedSplit == null ? cursor.getRow() : detachedSplit.getRow();
			int splitColumn = detachedSplit == null ? cursor.getColumn() : detachedSplit.getColumn();
			int headRowIndex = sheet.getHeadRow();
			int headColumnIndex = sheet.getHeadColumn();
			
			SheetCanvas canvas = view.getCanvas();

			// visible range
			int visibleRow = headRowIndex + sheet.getVisibleRowCount(headRowIndex, canvas.getHeight());
			// The first row or column past those that fit in the canvas, measured from the head
			// row or column.
			int visibleCol = headColumnIndex + sheet.getVisibleColumnCount(headColumnIndex, canvas.getWidth());
			// valid last row
			int validRow = sheet.getLastValidRow(headRowIndex, canvas.getHeight());
			// valid last column
			int validCol = sheet.getLastValidColumn(headColumnIndex, canvas.getWidth());
			
			// if the selected cell is the first one
			boolean isFirstCell = (((splitRow == headRowIndex) && (splitColumn == headColumnIndex)));
			
			// if the selected cell is out of visible range
			boolean outsideRow = (splitRow < headRowIndex) || (splitRow > visibleRow);
			// Both bounds are inclusive, so a cursor on visibleRow or visibleCol is still treated
			// as inside.
			boolean outsideColumn = (splitColumn < headColumnIndex) || (splitColumn > visibleCol);
			
			// Is the last visible row or column the last valid one?
			boolean lastRow  = (splitRow == visibleRow) && (validRow != visibleRow);
			// Splitting on the last visible row or column is kept only when it is also the last
			// valid one. Otherwise that index becomes 0 below.
			boolean lastCol	 = (splitColumn == visibleCol) && (validCol != visibleCol);

			if(isFirstCell || outsideRow || outsideColumn){
				// split at the middle of the visible area
				splitRow = headRowIndex + sheet.getVisibleRowCount(headRowIndex, canvas.getHeight()/2);
				splitColumn = headColumnIndex + sheet.getVisibleColumnCount(headColumnIndex, canvas.getWidth()/2);
			}
			else{
				// if the selected cell is the last row or column
				splitRow = lastRow ? 0 : splitRow;
				splitColumn = lastCol ? 0 : splitColumn;
			}
			
			// From here on, an index equal to the head row or column means no split on that axis.
			int row = splitRow, col = splitColumn;
			short hspos, vspos;
			// compute horizontal split position
			if (col == headColumnIndex) {
				hspos = 0;
			} else {
				// The offset is the width of columns head..col plus the second column splitter.
				// The cast keeps only the low 16 bits.
				hspos = (short) (sheet.getColumnsWidth(headColumnIndex, col) + view.getColumnSplitters()[1].getWidth());
			}
			// outside the normal view the splitter's size is left out
			if (!sheet.isNormalView()) {
				// Overrides the value just computed, so the splitter width counts only in normal
				// view.
				hspos = col == headColumnIndex ? 0 : (short) sheet.getColumnsWidth(headColumnIndex, col);
			}
			// compute vertical split position
			if (row == headRowIndex) {
				vspos = 0;
			} else {
				vspos = (short) (sheet.getRowsHeight(headRowIndex, row) + view.getRowSplitters()[1].getHeight());
			}
			// outside the normal view the splitter's size is left out
			if (!sheet.isNormalView()) {
				// Same rule as for columns: the splitter height is added only in normal view.
				vspos = row == headRowIndex ? 0 : (short) sheet.getRowsHeight(headRowIndex,
						row);
			}

			// store the split in the sheet
			sheet.setHorizontalSplitPosition(com.tf.cvcalc.base.util.NumberUtil.toUnsigned(hspos));
			// The sheet and the view both hold the split indices and are updated together.
			sheet.setVerticalSplitPosition(com.tf.cvcalc.base.util.NumberUtil.toUnsigned(vspos));
			sheet.setSplitColumn(col);
			sheet.setSplitRow(row);
			
			view.setSplitRow(row);
			view.setSplitColumn(col);

			// set the splitter flags
			sheet.setSplitterFlags((short) Sheet.computeSplitterFlags(hspos == 0, vspos == 0));
		} else {
			// Unsplitting zeroes every position and index in the sheet. The view's own split row
			// and column are not reset here.
			sheet.setHorizontalSplitPosition(0);
			sheet.setVerticalSplitPosition(0);
			sheet.setSplitColumn(0);
			sheet.setSplitRow(0);
			sheet.setSplitterFlags((short) (Sheet.NO_HORIZONTAL_SPLIT | Sheet.NO_VERTICAL_SPLIT)); // Reset the splitter flag.
		}

		// Repaint the user interface.
		view.revalidate();
		view.repaint();
	}

	// Returns the position of frozen panes and unfreezes them, or null if the panes are not frozen.
	private static SplitPosition detachSplit(BookView view) {
		Sheet sheet = view.getSheet();
		SplitPosition result = null;

		if(sheet.isFrozen()) {
			// Read before setFrozen(false), so the position comes from the frozen layout.
			result = sheet.getPaneInfo().getSplitPosition(sheet.getPaneTopRow(), sheet.getPaneLeftColumn());
			view.setFrozen(false);
		}
		
		return result;
	}
}
