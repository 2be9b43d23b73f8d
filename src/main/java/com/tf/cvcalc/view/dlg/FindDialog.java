/*
 * Runs a Find Next search over the book's cells. The dialog reads the search text and options,
 * asks one or more sheets to find a match, and moves the book view to the sheet's focus cell. When
 * several sheets are selected, find walks them from the active sheet onward and wraps around once.
 * searchRange records the cells already reported on the current sheet, so a repeated match passes
 * the search on to the next sheet. setVisible reloads the book and searchRange each time the
 * dialog is shown. Static fields carry the last text and options to the next dialog opened.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.ViewFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class FindDialog extends BaseDialogWindow implements ActionListener, ItemListener {


	/**
	 * Static, so it is shared by every instance: saveAndClose and each find write it, and the
	 * constructor reads it back.
	 */
	protected static String lastSearchText = "";

	protected JButton closeButton;

	protected JButton findNextButton;

	protected JTextField findWhatField;

	protected JComboBox searchOrderCombo;

	protected JCheckBox matchCaseCheck;

	protected JCheckBox entireCellCheck;

	protected JButton replaceButton;

	protected JButton replaceAllButton;

	protected JTextField replaceWithField;

	protected JComboBox lookInCombo;

	protected JLabel lookInLabel;

	protected JLabel replaceWithLabel;

	public static final int FLAG_SET = 1;

	public static final int FLAG_CLEAR = 0;

	/**
	 * Holds FLAG_SET or FLAG_CLEAR to mirror matchCaseCheck, kept current by itemStateChanged; it
	 * starts at 0, which equals FLAG_CLEAR.
	 */
	protected int matchCaseFlag;

	protected int entireCellFlag;

	protected ViewFrame host;

	/**
	 * Assigned from host in setVisible and used by find, so a search needs the dialog to have been
	 * shown first.
	 */
	protected SheetModel book = null;

	/**
	 * Passed to Sheet.find as the direction; resetSearchDirection sets it back to 1.
	 */
	protected byte searchDirection = 1;

	protected static boolean lastByRows = true;

	protected static boolean lastMatchCase = false;

	protected static boolean lastEntireCell = false;

	/**
	 * Non-null only while several sheets are selected; it holds the cells already returned as
	 * matches on the sheet currently being searched.
	 */
	protected CellRangeList searchRange;

	public FindDialog(ViewFrame viewFrame, boolean modal) {
		super(viewFrame, modal);
		this.host = viewFrame;

		setTitle(ResourceStrings.getString("ID_FIND_DLG_TITLE"));

		findWhatField.setDocument(new com.tf.cvcalc.view.edit.InputTextDocument());

		if (lastSearchText != null) {
			findWhatField.setText(lastSearchText);
		}

		searchOrderCombo.addItem(ResourceStrings.getString("ID_DATA_FIND_BYROWS"));
		searchOrderCombo.addItem(ResourceStrings.getString("ID_DATA_FIND_BYCOLS"));

		// Index 0 is the by-rows item and index 1 the by-columns item, in the order they were
		// added above.
		searchOrderCombo.setSelectedIndex(lastByRows ? 0 : 1);

		matchCaseCheck.setSelected(lastMatchCase);
		entireCellCheck.setSelected(lastEntireCell);

		resetSearchDirection();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean isByRows = (searchOrderCombo.getSelectedIndex() == 0);
		boolean isMatchCase = (matchCaseFlag == FLAG_SET);
		boolean isEntireCell = (entireCellFlag == FLAG_SET);
		Object source = e.getSource();

		if (source == closeButton) {
			saveAndClose();
		} else {
			// Enter in the text field runs the same search as Find Next; continueFind is false, so
			// a miss shows the not-found message.
			if (source == findNextButton || source == findWhatField) {
				find(isByRows, isMatchCase, isEntireCell, false);
			}
		}
	}

	protected void saveAndClose() {
		// The options are saved in statics before dispose so the next FindDialog restores them in
		// its constructor.
		lastByRows = (searchOrderCombo.getSelectedIndex() == 0);
		lastMatchCase = (matchCaseFlag == FLAG_SET);
		lastEntireCell = (entireCellFlag == FLAG_SET);
		lastSearchText = findWhatField.getText();
		dispose();
	}

	public void itemStateChanged(ItemEvent e) {
		if (matchCaseCheck.isSelected()) {
			matchCaseFlag = FLAG_SET;
		} else {
			matchCaseFlag = FLAG_CLEAR;
		}

		if (entireCellCheck.isSelected()) {
			entireCellFlag = FLAG_SET;
		} else {
			entireCellFlag = FLAG_CLEAR;
		}
	}

	protected void find(boolean isByRows, boolean isCaseSensitive, boolean isMatchEntire, boolean continueFind) {

		boolean isFound = false;
		String searchText = findWhatField.getText();
		int i = 0;

		Sheet sheet = null;
		if (book.hasMultipleSelectedSheets()) { // if more than one sheet is selected
			i = book.getActiveSheetIndex();
			boolean wrapped = false;
			if (searchRange == null) { // several sheets were selected after the dialog was shown
				searchRange = new CellRangeList();
			}

			while (true) {

				// Past the last sheet, the search continues from sheet 0 and marks the wrap.
				// Example: with 4 sheets and active sheet 2, it visits 2, 3, 0, 1 and then stops
				// on reaching 2 again with isFound false.
				if (i >= book.getSheetCount()) {
					i = 0;
                    wrapped = true;
				}

			    if (i == book.getActiveSheetIndex() && wrapped) {
                    isFound = false;
                    break;
                }

				if (!book.getSheet(i).isSelected()) {
					// Resetting search range to start new Search.
					searchRange = new CellRangeList();
					i++;
					continue;
				}

				sheet = book.getSheet(i);
				isFound = findInSheet(sheet, isByRows, isCaseSensitive, isMatchEntire, searchText);

				if (isFound) {
					CellCursor cursor = sheet.getCellCursor();

					// A hit on a cell already in searchRange means this sheet's matches have come
					// round again. The hit is treated as not found, and the loop moves on to the
					// next sheet with a fresh range.
					if (!searchRange.contains(cursor.getActiveRow(), cursor.getActiveCol())) {
						searchRange.add(cursor.getActiveRow(), cursor.getActiveCol());
						break;
					}

					isFound = false;
				}

				i++;

				// Resetting search range to start new Search.
				searchRange = new CellRangeList();
			}

			// sheet stays null when none of the visited sheets was selected, so the active sheet
			// is used for moving the view.
			if (sheet == null) {
				sheet = book.getSheet(book.getActiveSheetIndex());
			}

		} else {
			sheet = book.getSheet(book.getActiveSheetIndex());
			isFound = findInSheet(sheet, isByRows, isCaseSensitive, isMatchEntire, searchText);
		}

		// The message is skipped when continueFind is true. The view still moves afterwards,
		// whether or not anything was found.
		if (!isFound && !continueFind) {
			ModeUtil.showResourceMessage("ID_MSG_NOT_FOUND_CELL", JOptionPane.WARNING_MESSAGE);
			findWhatField.requestFocus();
		}

		BookView bookV = host.getBookView();
		if(bookV == null) return;
		
		// Moves to the focus cell of the last sheet searched, wherever that sheet's cursor stands
		// after Sheet.find.
		bookV.moveToCell(bookV.getSheetView(), sheet.getSheetIndex(), sheet.getCellCursor().getFocusCell());
		bookV.repaint();
		
		lastSearchText = searchText;
	}

	private boolean findInSheet(Sheet sheet, boolean isByRows, boolean isCaseSensitive, boolean isMatchEntire, String searchText) {
		// The search starts from the sheet's start row and column. find reads any hit back from
		// the sheet's cell cursor.
		int startRow = sheet.getStartRow();
		int startCol = sheet.getStartColumn();
		return sheet.find(isByRows, searchDirection, isCaseSensitive, isMatchEntire,
				searchText, startRow, startCol);
	}

	protected void resetSearchDirection() {
		searchDirection = 1;
	}

	@Override
	protected void bindComponents() {
		findNextButton = (JButton) findComponent("IDC_FINDNEXT");
		closeButton = (JButton) findComponent("IDC_CLOSE");
		findWhatField = (JTextField) findComponent("IDC_FINDWHAT_TEXT");
		searchOrderCombo = (JComboBox) findComponent("IDC_FIND_SEARCH_LIST");
		matchCaseCheck = (JCheckBox) findComponent("IDC_MATCHCASE");
		entireCellCheck = (JCheckBox) findComponent("IDC_FINDENTIRE");
		replaceWithLabel = (JLabel) findComponent("IDC_REPLACEWITH");
		replaceWithField = (JTextField) findComponent("IDC_REPLACE_REPLACEWITH_TEXT");
		replaceAllButton = (JButton) findComponent("IDC_REPLACEALL");

		// The FindReplaceDlg layout also carries replace and look-in controls; they are hidden
		// because this dialog only finds.
		replaceWithLabel.setVisible(false);
		replaceWithField.setVisible(false);
		replaceAllButton.setVisible(false);

		lookInCombo = (JComboBox) findComponent("IDC_FIND_LOOKIN_LIST");
		lookInLabel = (JLabel) findComponent("IDC_LOOKIN");
		lookInCombo.setVisible(false);
		lookInLabel.setVisible(false);

		replaceButton = (JButton) findComponent("IDC_REPLACE");
		replaceButton.setVisible(false);
	}

	@Override
	protected void onCancel() {
		saveAndClose();
	}

	/**
	 * OK has no action here; setVisible makes Find Next the default button, so Enter searches.
	 */
	@Override
	protected void onOk() {
	}

	@Override
	protected void addListeners() {
		closeButton.addActionListener(this);
		findNextButton.addActionListener(this);
		searchOrderCombo.addItemListener(this);
		matchCaseCheck.addItemListener(this);
		entireCellCheck.addItemListener(this);

		addKeyListener(this);
		closeButton.addKeyListener(this);
		findNextButton.addKeyListener(this);

		searchOrderCombo.addKeyListener(this);
		matchCaseCheck.addKeyListener(this);
		entireCellCheck.addKeyListener(this);

		findWhatField.addKeyListener(this);

		super.addListeners();

		addWindowListener(new SelectAllOnActivateAdapter(this));

		// Registering the text field as an action listener makes Enter inside it call
		// actionPerformed.
		findWhatField.addActionListener(this);
	}

	@Override
	protected void loadLayout() {
		loadDialogResource("com/tf/cvcalc/view/resources/FindReplaceDlg.ui", "com.tf.cvcalc.doc.resources.CVCalcDialogResource", getClass().getClassLoader());
	}

	@Override
	public void setVisible(boolean isVisible) {
		if (isVisible && findNextButton != null) {
			getRootPane().setDefaultButton(findNextButton);
		}

		book = host.getBook();

		// searchRange is rebuilt on every show, so reopening the dialog starts the multi-sheet
		// tracking afresh; with a single selected sheet it stays null.
		if (book.hasMultipleSelectedSheets()) {
			searchRange = new CellRangeList();
		} else {
			searchRange = null;
		}

		super.setVisible(isVisible);
	}
}
