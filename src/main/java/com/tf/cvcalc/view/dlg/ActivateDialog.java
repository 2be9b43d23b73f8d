/*
 * Shows a single-selection list of names and, when the user presses OK or double-clicks an entry,
 * passes the selected position to the ActivateHandler and closes. bindComponents takes the list
 * from the dialog resource and places it in a scroll pane. The constructor then fills the list and
 * preselects the first entry.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.cvcalc.view.ActivateHandler;
import com.tf.cvcalc.view.ViewFrame;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

@SuppressWarnings("serial")
public class ActivateDialog extends BaseDialogWindow implements ActionListener, MouseListener, KeyListener {

	private JList activateList;
	private ActivateHandler owner;

	public ActivateDialog(ViewFrame host, ActivateHandler owner, boolean modal, String[] list) {
		super(host, modal);
		this.owner = owner;

		for (int i = 0; i < list.length; i++) {
			System.out.println("list[" + i + "] = " + list[i]);
		}
		// activateList is assigned only in bindComponents, so it must already be bound when super
		// returns. Preselecting index 0 lets OK work without a click; on an empty array JList
		// ignores that index and nothing is selected.
		activateList.setListData(list);
		activateList.setSelectedIndex(0);
		activateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	@Override
	protected final void loadLayout() {
		loadDialogResource("com/tf/cvcalc/view/resources/ActivateDlg.ui", "com.tf.cvcalc.doc.resources.CVCalcDialogResource", getClass().getClassLoader());
	}

	@Override
	protected void bindComponents() {

		// The scroll pane is reached by fixed child positions in the content pane: the first
		// child, then its first child, then that panel's second child. Changing the nesting in the
		// layout resource breaks this cast chain.
		activateList = (JList) findComponent("IDC_ACTIVATE_LIST");

		// 스크롤 추가
		((JScrollPane) ((JPanel) ((JPanel) getContentPane().getComponent(0)).getComponent(0)).getComponent(1)).setViewportView(activateList);

	}

	@Override
	protected void addListeners() {
		super.addListeners();
		activateList.addMouseListener(this);
		activateList.addKeyListener(this);
	}

	@Override
	protected final void onOk() {
		activateSelected();
	}

	@Override
	protected void onCancel() {
		dispose();
	}

	public void mouseClicked(MouseEvent e) {
		// A double click confirms the entry just like OK; single clicks only move the selection.
		if (e.getClickCount() == 2) {
			activateSelected();
		}

	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void activateSelected() {
		int index = activateList.getSelectedIndex();

		// With no selection (-1) the handler is not called and the dialog stays open.
		if (index != -1) {
			this.owner.activate(index);
			dispose();
		}
	}
}
