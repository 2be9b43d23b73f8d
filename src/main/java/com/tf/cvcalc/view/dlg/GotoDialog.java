/*
 * Lets the user jump to a cell reference. The list offers references from the goto history,
 * followed by the book's defined names, and choosing one copies it into the reference field. OK
 * parses and evaluates that text as a formula and selects the resulting range in the book view.
 * Before each jump the current cursor is pushed onto the book's goto history. The Special button
 * hides this dialog and opens GotoSpecialDialog in its place.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.ReferenceFormatter;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.ViewFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class GotoDialog extends BaseDialogWindow implements ActionListener, ListSelectionListener, KeyListener {

	private JList gotoList;
	private JButton specialButton;
	private JTextField referenceField;
	private GotoSpecialDialog specialDialog;
	private ViewFrame host;
	private Vector candidates;

	public GotoDialog(ViewFrame host, boolean modal) {
		super(host, modal);
		this.host = host;
		// refreshList runs after super returns, so gotoList must already be bound by
		// bindComponents.
		refreshList();
	}

	@Override
	protected final void loadLayout() {
		loadDialogResource("com/tf/cvcalc/view/resources/GotoDlg.ui", "com.tf.cvcalc.doc.resources.CVCalcDialogResource", getClass().getClassLoader());
	}

	@Override
	protected void bindComponents() {
		gotoList = (JList) findComponent("IDC_GOTO_GOTO_LIST");
		gotoList.setCellRenderer(GotoListRenderer.INSTANCE);

		specialButton = (JButton) findComponent("IDC_GOTO_SPECIAL");
		referenceField = (JTextField) findComponent("IDC_GOTO_REFERENCE_TEXT");
		// Enter presses OK, which runs gotoReference.
		getRootPane().setDefaultButton(okButton);
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		gotoList.addFocusListener(new FocusRepaintListener(this));
		addWindowListener(new InitialFocusAdapter(this));

		gotoList.addMouseListener(new ListDoubleClickAdapter(this));
		gotoList.addListSelectionListener(this);

		gotoList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		specialButton.addActionListener(this);
	}

	@Override
	protected final void onOk() {
		gotoReference();
	}

	@Override
	protected void onCancel() {
		setVisible(false);
		dispose();
	}

	void refreshList() {
		// History references are inserted at index 0 of the names list, so they appear above the
		// names.
		com.tf.cvcalc.doc.util.NameList items = host.getBook().getNameTable().getNames();
		candidates = buildReferenceList();
		if (candidates != null)
			items.addAll(0, candidates);
		gotoList.setListData(items);
	}

	public Vector buildReferenceList() {
		SheetModel book = host.getBook();
		if (book == null)
			return null;
		Vector history = book.getGotoHistory();
		Vector refs = new Vector();

		String ref = "";
		// Each history entry becomes one string: the sheet name and '!' are prefixed only when it
		// is off the active sheet, and its ranges are joined by commas. Example: ranges r1 and r2
		// on sheet S, while another sheet is active, give S!r1,r2, where each part is the text
		// from ReferenceFormatter.
		for (int i = 0; i < history.size(); i++) {
			ref = "";
			CellRangeList range = (CellRangeList) history.get(i);
			int si = range.getSheetIndex(book);
			String name = book.getSheet(si).getName();

			if (book.getActiveSheetIndex() != si) {
				ref += name;
				ref += "!";
			}

			String c = "";
			range.normalize(true);
			for (int j = 0; j < range.getCount(); j++) {
				c += ReferenceFormatter.format(book, range.getRange(j), false, 0, 0);

				// Stopping after the last range keeps a trailing comma off the string.
				if (range.getCount() - 1 == j)
					break;

				c += ",";
			}
			ref += c;

			refs.add(ref);
		}

		return refs;
	}

	// helper methods
	void reset() {

	}

	// setter
	public void setReference(String ref) {
		referenceField.setText(ref);
	}

	// getter
	public String getReference() {
		return referenceField.getText();
	}

	public Object getSelectedCandidate() {

		// Returns the model element at the selected index, or null when nothing is selected (-1).
		int index = gotoList.getSelectedIndex();
		Object selection = null;
		if (index >= 0) {
			selection = gotoList.getModel().getElementAt(index);
		} else {
			return null;
		}

		return selection;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if (e.getSource() == specialButton) {
			setVisible(false);
			specialDialog = new GotoSpecialDialog(host, true);
			// This dialog is hidden first. The special dialog is modal, so setVisible(true) blocks
			// until it closes, and only then is this one disposed.
			specialDialog.pack();
			specialDialog.setLocationRelativeTo(host);
			specialDialog.setVisible(true);
			dispose();
		}
	}

	public void valueChanged(ListSelectionEvent lse) {
		// Selecting an entry copies its text into the reference field, which OK reads.
		setReference((String) getSelectedCandidate());
	}

	private void gotoReference() {
		try {
			SheetModel book = host.getBook();
			if (book == null)
				return;

			// The history entry is added before parsing, so it is recorded even when the reference
			// turns out to be invalid.
			book.addGotoHistory(book.getActiveSheet().getCellCursor().clone());
			String reference = quoteReference(referenceField.getText());
			// The text is parsed as the formula "=" plus the reference, relative to the active
			// sheet, and then evaluated. Only a CellRangeList result counts as a target.
			byte[] rpn = book.getFormulaEngine().getParser().parse("=" + reference, book.getActiveSheetIndex(), true);
			Object retObject = book.getFormulaEngine().getEvaluator().evaluate(rpn, book.getActiveSheetIndex());
			if (retObject instanceof CellRangeList) {
				CellRangeList ret = (CellRangeList) retObject;

				setVisible(false);
				BookView bookv = host.getBookView();
				if(bookv == null) return;
				
				bookv.selectRange(bookv.getSheetView(), ret);
				dispose();
			} else {
				ModeUtil.showResourceMessage("ID_MSG_REFERENCE_NOT_VALID", JOptionPane.ERROR_MESSAGE);
			}

		} catch (Exception e) {
			// Any parse or evaluation exception shows the same invalid-reference message and
			// leaves the dialog open.
			ModeUtil.showResourceMessage("ID_MSG_REFERENCE_NOT_VALID", JOptionPane.ERROR_MESSAGE);
		}
	}

	private String quoteReference(String ref) {
		char[] refChar = ref.toCharArray();
		String ret = "";
		// When the text starts with a digit or isQuotingNeeded is set, the part before the first
		// '!' is wrapped in single quotes and the rest, including '!', is appended. Examples:
		// 1Q!A1 becomes '1Q'!A1, and 12 with no '!' becomes '12'. An empty text throws at
		// refChar[0], which gotoReference catches as invalid.
		boolean isQuotingNeeded = com.tf.cvcalc.doc.util.d.k(ref);
		ret += "'";
		String rest = "";
		// check for digit and quoting is needed..
		if ((refChar[0] >= '0' && refChar[0] <= '9') || isQuotingNeeded) {
			// find name of sheet and convert, back to original.
			for (int i = 0; i < refChar.length; i++) {
				if (refChar[i] == '!') {
					for (int j = i; j < refChar.length; j++) {
						rest += refChar[j];
					}
					break;
				} else {
					ret += refChar[i];
				}
			}
			ret += "'";
			ret += rest;
			return ret;
		} else {
			return ref;
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) {

	}

	@Override
	public void keyTyped(KeyEvent e) {

	}

	/**
	 * These static accessors let other classes in this package reach the private list, the
	 * reference field and the goto action.
	 */
	static JList getGotoList(GotoDialog dialog) {
		return dialog.gotoList;
	}

	static JTextField getReferenceField(GotoDialog dialog) {
		return dialog.referenceField;
	}

	static void performGoto(GotoDialog dialog) {
		dialog.gotoReference();
	}
}
