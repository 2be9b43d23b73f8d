/*
 * A modal dialog for building a custom auto-filter of one or two conditions on the range behind an
 * AutoFilterComboBox. The constructor calls initFields, which expects bindComponents to have
 * already filled the control fields. initFields fills both operator combos from a shared list of
 * localized names, with index 0 left blank. It fills both operand combos from the filter's
 * distinct values, then preselects any custom filter already stored. onOk runs from the OK button
 * or the Enter key. It turns combo indexes into operator codes with indexToOperator and builds
 * criteria from the operands. It then applies a single or combined filter to the filter model,
 * notifies the host combo and the view, and closes.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.font.FontMetricsFactory;
import com.tf.common.util.KeyBindingUtil;
import com.tf.cvcalc.doc.FilterCriteria;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.FilterCondition;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.ImageShape;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ui.AutoFilterComboBox;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class AutoFilterConditionDialog extends EntryDialog implements KeyListener, ActionListener {
	private AutoFilterComboBox filterHost;
	/**
	 * Shared by every instance and built lazily once. Index 0 is an empty entry and indexes 1 to
	 * 12 match the cases of indexToOperator and operatorToIndex, so the list order must not change
	 * without changing both.
	 */
	private static List operatorNames;
	private ViewFrame view;

	///////////////////////////////////////////
	//
	//	The followings are controls in this dialog.
	//
	JLabel sourceLabel;
	JRadioButton andRadio;
	JRadioButton orRadio;
	JComboBox firstOperatorCombo;
	JComboBox firstOperandCombo;
	JComboBox secondOperatorCombo;
	JComboBox secondOperandCombo;
	ButtonGroup operatorGroup = new ButtonGroup();

	/**
	 * Connects this dialog to the host filter combo.
	 * @param view The owning view frame.
	 * @param parent The parent filter combo.
	 */
	public
	AutoFilterConditionDialog(ViewFrame view, AutoFilterComboBox parent) {
		super(view, true);
		filterHost = parent;
		this.view = view;
		initFields();
		// The listener is added to the dialog and its children so Enter and Escape reach
		// keyPressed wherever focus sits.
		KeyBindingUtil.addKeyListenerRecursively(this, this);
	}

	/*
	 * Retrieves the operator constants for the combobox.
	 */
	private List getOperatorNames() {
		// Locking on the class means that if two threads make the first call together, the list is
		// still built only once. Later calls return the same list object.
		synchronized (AutoFilterConditionDialog.class) {
			if (null == operatorNames) {
				operatorNames = new ArrayList(13);
				// The blank entry at index 0 means "no operator". onOk rejects it for the first
				// condition and treats it as "single condition" for the second.
				operatorNames.add("");
				// Strings are retrieved from resource properties file.
				operatorNames.add(
					getResources().getString("IDS_DLG_AUTOFILTER_DOPER_EQUAL"));
				operatorNames.add(
					getResources().getString("IDS_DLG_AUTOFILTER_DOPER_NOT_EQUAL"));
				operatorNames.add(
					getResources().getString("IDS_DLG_AUTOFILTER_DOPER_GREATER"));
				operatorNames.add(
					getResources().getString("IDS_DLG_AUTOFILTER_DOPER_GREATER_EQUAL"));
				operatorNames.add(
					getResources().getString("IDS_DLG_AUTOFILTER_DOPER_LESS"));
				operatorNames.add(
					getResources().getString("IDS_DLG_AUTOFILTER_DOPER_LESS_EQUAL"));
				operatorNames.add(
					getResources().getString("IDS_DLG_AUTOFILTER_DOPER_START_CHAR"));
				operatorNames.add(
					getResources().getString("IDS_DLG_AUTOFILTER_DOPER_EXCEPT_START_CHAR"));
				operatorNames.add(
					getResources().getString("IDS_DLG_AUTOFILTER_DOPER_END_CHAR"));
				operatorNames.add(
					getResources().getString("IDS_DLG_AUTOFILTER_DOPER_EXCEPT_END_CHAR"));
				operatorNames.add(
					getResources().getString("IDS_DLG_AUTOFILTER_DOPER_INCLUDE"));
				operatorNames.add(
					getResources().getString("IDS_DLG_AUTOFILTER_DOPER_NOT_INCLUDE"));
			}
			return operatorNames;
		}
	}

	/*
	 * Retrieves the operand values for combobox.
	 */
	private Object[] getOperandValues() {
		// The dialog's operand choices are the distinct values that the filter model reports,
		// copied into a new array.
		Object[] bufs = filterHost.getFilterModel().getDistinctValues().getValues();
		Object[] items = null;
		// A null or empty result becomes a one-element array holding an empty string, so each
		// operand combo model gets at least one entry.
		if (null == bufs || 0 >= bufs.length) {
			items = new Object[1];
			items[0] = "";
		} else {
			items = new Object[bufs.length];
			System.arraycopy(bufs, 0, items, 0, items.length);
		}
		return items;
	}

	/*
	 * Initializes the fields of this dialog.
	 */
	private void initFields() {

		// initialize ButtonGroup
		operatorGroup.add(andRadio);
		operatorGroup.add(orRadio);

		// All four combos share one 11-point plain Dialog font created here.
		Font font = FontMetricsFactory.createFont("Dialog", Font.PLAIN, 11.0f);
		firstOperatorCombo.setFont(font);
		firstOperandCombo.setFont(font);
		secondOperatorCombo.setFont(font);
		secondOperandCombo.setFont(font);

		// set combo box.
		firstOperatorCombo.setModel(new DefaultComboBoxModel(getOperatorNames().toArray()));
		// Each combo gets its own model because a DefaultComboBoxModel stores its own selection.
		// Sharing one model would make both combos show the same choice.
		secondOperatorCombo.setModel(new DefaultComboBoxModel(getOperatorNames().toArray()));
		firstOperandCombo.setModel(new DefaultComboBoxModel(getOperandValues()));
		secondOperandCombo.setModel(new DefaultComboBoxModel(getOperandValues()));
		// The combos are editable so the user can type a value that is not among the distinct
		// values. onOk reads the typed text from the editor.
		firstOperandCombo.setEditable(true);
		secondOperandCombo.setEditable(true);

		// set the source name.
		ImageShape filter = filterHost.getFilterModel();
		// The source label shows the text of the cell at the first row and first column of the
		// filter's range.
		Sheet sheet = filter.getOwner().getSheet();
		CellRange cellRange = filter.getRange();
		sourceLabel.setText(sheet.getCellText(cellRange.getFirstRow(),
			cellRange.getFirstColumn()));

		if (filter.hasCustomFilter()) { // if a custom filter is defined.
			FilterCondition fc = filter.getFirstCondition();
			if (null != fc) {
				// A stored operator code is turned back into a combo position, for example GREATER
				// becomes index 3.
				int index = operatorToIndex(fc.getOperator());
				firstOperatorCombo.setSelectedIndex(index);

				// The stored value is matched with equals against the list. If nothing matches,
				// the value goes into the editor text instead, so a typed value is shown again
				// when the dialog reopens.
				index = indexOfItem(firstOperandCombo.getModel(), fc.getValue());
				if (index == -1) {
					firstOperandCombo.getEditor().setItem(fc.getValue());
				} else {
					firstOperandCombo.setSelectedIndex(index);
				}
			}

			fc = filter.getSecondCondition();
			if (null != fc) {
				int index = operatorToIndex(fc.getOperator());
				secondOperatorCombo.setSelectedIndex(index);

				index = indexOfItem(secondOperandCombo.getModel(), fc.getValue());
				if (index == -1) {
					secondOperandCombo.getEditor().setItem(fc.getValue());
				} else {
					secondOperandCombo.setSelectedIndex(index);
				}
			}

			// If isAndCondition is false, OR is selected, even when only one condition exists.
			if (filter.isAndCondition()) {
				andRadio.setSelected(true);
			} else {
				orRadio.setSelected(true);
			}

		} else { // no custom filter is specified.
			// With no custom filter, the dialog defaults to AND and to index 1, the first real
			// operator. The second operator combo keeps the model's initial selection, index 0,
			// the blank entry, so a plain OK makes a single condition.
			andRadio.setSelected(true);
			// first filter : operator is checked.
			firstOperatorCombo.setSelectedIndex(1);
			// others : empty strings.
			firstOperandCombo.setSelectedIndex(-1);
			// Index -1 clears the selection, so the operand editors start with no chosen value.
			secondOperandCombo.setSelectedIndex(-1);
		}

		// focus is to the first operand combo box.
		firstOperandCombo.requestFocusInWindow();

		setResizable(false);
	}

	/*
	 * Gets the index of items in the <code>ComboBoxModel</code>.
	 * @param model The ComboBox Model.
	 * @param item The item to find index.
	 * @return The index of the item. If not exist, return -1.
	 */
	private int indexOfItem(ComboBoxModel model, Object item) {
		// This is a linear scan that returns the first position whose element equals the item, or
		// -1 when no element equals it.
		for (int i = 0; i < model.getSize(); ++i) {
			if (model.getElementAt(i).equals(item)) {
				return i;
			}
		}
		return -1;
	}

	/*
	@see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	*/
	public
	void keyPressed(KeyEvent ke) {
		// Enter applies the conditions as the OK button does. Escape closes the dialog without
		// changing the filter, just as onCancel does.
		switch (ke.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				onOk();
				break;
			case KeyEvent.VK_ESCAPE:
				this.setVisible(false);
				dispose();
				break;
		}

	}

	public
	void keyTyped(KeyEvent ke) {
	}

	public
	void keyReleased(KeyEvent ke) {
	}

	/*
	@see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	*/
	public
	void actionPerformed(ActionEvent ae) {
		// OK and Cancel events go to the base handling, which calls onOk or onCancel.
		super.actionPerformed(ae);
		// Its ok/cacel handling code is moved to super class.
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.view.dlg.BaseDialogWindow#bindComponents()
	 */
	protected
	void bindComponents() {

		// These IDs must exist in the layout loaded by buildControls, because each lookup result
		// is cast directly to its control type.
		sourceLabel = (JLabel) findControl("IDC_DLG_AUTOFILTER_LABEL_SOURCE");
		andRadio = (JRadioButton) findControl("IDC_DLG_AUTOFILTER_RADIO_AND");
		orRadio = (JRadioButton) findControl("IDC_DLG_AUTOFILTER_RADIO_OR");
		firstOperatorCombo = (JComboBox) findControl("IDC_DLG_AUTOFILTER_COMBO_FIRST_OPERATOR");
		firstOperandCombo = (JComboBox) findControl("IDC_DLG_AUTOFILTER_COMBO_FIRST_OPERAND");
		secondOperatorCombo = (JComboBox) findControl("IDC_DLG_AUTOFILTER_COMBO_SECOND_OPERATOR");
		secondOperandCombo = (JComboBox) findControl("IDC_DLG_AUTOFILTER_COMBO_SECOND_OPERAND");
		// Sets the inherited initialFocus so the first operand combo starts with focus.
		initialFocus = firstOperandCombo;

	}

	/*
	 * @see com.tf.cvcalc.view.dlg.BaseDialogWindow#onCancel()
	 */
	protected
	void onCancel() {
		setVisible(false);
		dispose();
	}

	/*
	 * @see com.tf.cvcalc.view.dlg.BaseDialogWindow#onOk()
	 */
	protected
	void onOk() {

		ImageShape filter = filterHost.getFilterModel();

		// A blank first operator shows a warning and returns. This happens before
		// clearCustomFilter, so the existing filter stays as it was and the dialog stays open.
		if (0 == firstOperatorCombo.getSelectedIndex()) {
			ModeUtil.showMessage(
				"ID_AUTOFILTER_CUSTOM_FILTER_ERROR", JOptionPane.WARNING_MESSAGE);
			return;
		}

		filter.clearCustomFilter();
		byte operatorCode = indexToOperator(firstOperatorCombo.getSelectedIndex());
		FilterCriteria filterCriteria = null;
		// An index of -1 (typed text) or 0 takes the operand from the editor; any higher index
		// takes the selected item. For example, typing "abc" gives index -1, so the criteria are
		// built from "abc".
		if (0 >= firstOperandCombo.getSelectedIndex()) {
			filterCriteria = ImageShape.createCriteria(firstOperandCombo.getEditor().getItem(), operatorCode);
		} else {
			filterCriteria = ImageShape.createCriteria(firstOperandCombo.getSelectedItem(), operatorCode);
		}
		boolean success;
		// The blank second operator means only the first condition is applied.
		if (0 == secondOperatorCombo.getSelectedIndex()) { // single
			success = filter.applyCustomFilter(filterCriteria, operatorCode);

		} else { // double
			byte operatorCode2 = indexToOperator(secondOperatorCombo.getSelectedIndex());
			FilterCriteria filterCriteria2 = null;
			if (0 >= secondOperandCombo.getSelectedIndex()) {
				filterCriteria2 = ImageShape.createCriteria(secondOperandCombo.getEditor().getItem(), operatorCode2);
			} else {
				filterCriteria2 = ImageShape.createCriteria(secondOperandCombo.getSelectedItem(), operatorCode2);
			}
			// A selected AND radio joins the two criteria with AND. Otherwise they are joined with
			// OR.
			success = filter.applyCombinedFilter(filterCriteria, operatorCode,
				andRadio.isSelected(), filterCriteria2, operatorCode2);
		}

		if (success) {
			// succeeded in making a custom filter.
			filterHost.onFilterApplied();
		} else { // fail in making a custom filter.
			filterHost.onFilterFailed();
		}

		// The two property-change events are sent to the view whether applying succeeded or
		// failed. The second one carries the owner's hidden state.
		com.tf.cvcalc.base.CalcPropertyChangeEvent evnt =
		    new com.tf.cvcalc.base.CalcPropertyChangeEvent(this, "sheetAutofilter", null, null);
		view.propertyChange(evnt);

		com.tf.cvcalc.base.CalcPropertyChangeEvent filterEvent =
		    new com.tf.cvcalc.base.CalcPropertyChangeEvent(this, "hiddenAttributeChanged", null, filter.getOwner().getHiddenState());
		view.propertyChange(filterEvent);

		this.setVisible(false);
		this.dispose();

		com.tf.cvcalc.view.BookView book = view.getBookView();
		// When the view has no book view, the method returns after closing, and no revalidate
		// takes place.
		if (book == null)
			return;

		book.revalidate();
	}

	/*
	 * Maps an operator code to the index of the operator combobox.
	 * @param opId operator code.
	 * @return combobox index
	 */
	private int operatorToIndex(int opId) {
		// Returns the combo index for an operator code. For codes 1 to 12 it is the inverse of
		// indexToOperator, e.g. 4 gives index 3 and index 3 gives back 4. Unknown codes give
		// index 1.
		int result = 1;
		switch (opId) {
			case FilterCondition.LESS:
				result = 5;
				break;
			case FilterCondition.EQUAL:
				result = 1;
				break;
			case FilterCondition.LESS_EQUAL:
				result = 6;
				break;
			case FilterCondition.GREATER:
				result = 3;
				break;
			case FilterCondition.NOT_EQUAL:
				result = 2;
				break;
			case FilterCondition.GREATER_EQUAL:
				result = 4;
				break;
			case FilterCondition.BEGINS_WITH:
				result = 7;
				break;
			case FilterCondition.NOT_BEGINS_WITH:
				result = 8;
				break;
			case FilterCondition.ENDS_WITH:
				result = 9;
				break;
			case FilterCondition.NOT_ENDS_WITH:
				result = 10;
				break;
			case FilterCondition.CONTAINS:
				result = 11;
				break;
			case FilterCondition.NOT_CONTAINS:
				result = 12;
				break;
			default:
				result = 1;
				break;
		}
		return result;
	}

	/* Maps an index of the operator combobox to its operator code. */
	private byte indexToOperator(int cIndex) {
		// If the shared name list has not been built yet, every index maps to EQUAL. Within this
		// dialog, initFields always builds the list before onOk can run.
		if (operatorNames == null) {
			return FilterCondition.EQUAL;
		}
		byte operator;
		// Index 0 and any index outside 1 to 12 fall to the default and give EQUAL.
		switch (cIndex) {
			case 1:
				operator = FilterCondition.EQUAL;
				break;
			case 2:
				operator = FilterCondition.NOT_EQUAL;
				break;
			case 3:
				operator = FilterCondition.GREATER;
				break;
			case 4:
				operator = FilterCondition.GREATER_EQUAL;
				break;
			case 5:
				operator = FilterCondition.LESS;
				break;
			case 6:
				operator = FilterCondition.LESS_EQUAL;
				break;
			case 7:
				operator = FilterCondition.BEGINS_WITH;
				break;
			case 8:
				operator = FilterCondition.NOT_BEGINS_WITH;
				break;
			case 9:
				operator = FilterCondition.ENDS_WITH;
				break;
			case 10:
				operator = FilterCondition.NOT_ENDS_WITH;
				break;
			case 11:
				operator = FilterCondition.CONTAINS;
				break;
			case 12:
				operator = FilterCondition.NOT_CONTAINS;
				break;
			default:
				operator = FilterCondition.EQUAL;
				break;
		}
		return operator;
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.view.dlg.BaseDialogWindow#registerWindowListener()
	 */
	protected
	void registerWindowListener() {
		super.registerWindowListener();
		// The focus adapter is added on top of whatever listener the base class registers.
		addWindowListener(new FocusOnOpenAdapter(this));
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.view.dlg.BaseDialogWindow#buildControls()
	 */
	protected
	void buildControls() {
		// The layout file and resource bundle are loaded with this class's loader. Every control
		// ID used in bindComponents has to be defined in this layout.
		loadLayout(
			"com/tf/cvcalc/view/resources/AutoFilterConditionDlg.ui",
			"com.tf.cvcalc.doc.resources.CVCalcDialogResource", this.getClass().getClassLoader());
	}
}
