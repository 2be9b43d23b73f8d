/*
 * Shows input-mode or hover text, the sum of a multi-cell selection, a progress bar during
 * filtering, and optionally a memory gauge. propertyChange is the entry point: selection
 * properties trigger updateSumStatus, and mode, hover or book changes trigger updateStatusText.
 * Both find their view by climbing the parent chain, falling back to the active view.
 * startProgress and stopProgress bracket a filter run, with a 300 ms timer driving a
 * ScrollModelUpdater while filterSelection is set.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.filter.ProgressMonitor;
import com.tf.cvcalc.base.StatusListener;
import com.tf.cvcalc.base.func.FunctionException;
import com.tf.cvcalc.ctrl.filter.FilterSelection;
import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.CellIterator;
import com.tf.cvcalc.doc.util.CellValue;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class StatusBar extends JPanel implements StatusListener, ProgressMonitor {

	/**
	 * statusLabel holds mode, hover and statusMsg text; messageLabel holds the sum and also hosts
	 * the progress bar.
	 */
	private JLabel statusLabel = new MinimumSizeLabel(this, ""); //$NON-NLS-1$
	private JLabel messageLabel = new com.tf.cvcalc.base.util.FixedWidthLabel("", 200); //$NON-NLS-1$

	private JLabel rightLabel = new com.tf.cvcalc.base.util.FixedWidthLabel("", 100); //$NON-NLS-1$

	/** progressBar */
	protected JProgressBar progressBar;
	private Timer progressTimer;

	private FilterSelection filterSelection;

	private MemoryGauge memoryGauge = null;

	public StatusBar() {
		// Must run before progressBar is added into messageLabel further down.
		initProgressBar();
		setBorder(BorderFactory.createEmptyBorder(3, 3, 2, 2));
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		messageLabel.setBorder(BorderFactory.createLineBorder(Color.WHITE));

		rightLabel.setBorder(BorderFactory.createLineBorder(Color.WHITE));

		this.setName("StatusBar"); //$NON-NLS-1$

		if (com.tf.common.manager.EnvironmentManager.useFixedFontSize()) {
			statusLabel.setFont(new Font(statusLabel.getFont().getFontName(), statusLabel.getFont()
					.getStyle(), 12));
		}
		;
		add(statusLabel);
		add(Box.createHorizontalGlue());
		add(messageLabel);

		// progress bar is put into statusbar
		messageLabel.setLayout(new BorderLayout());
		messageLabel.add(BorderLayout.CENTER, progressBar);

		// whitespace between the message and memory fields
		add(Box.createRigidArea(new Dimension(4, 0)));

		add(rightLabel);

		// for memory gauge
		if (Boolean.getBoolean("calc.memory.gauge")) { //$NON-NLS-1$
			add(Box.createRigidArea(new Dimension(4, 0)));
			memoryGauge = new MemoryGauge();
			add(memoryGauge);
		}
	}

	/**
	 * Initializes progress bar.
	 */
	private void initProgressBar() {
		progressBar = new JProgressBar();
		progressBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		progressBar.setVisible(false);

		// The timer is built once here; startProgress and stopProgress only start and stop it.
		progressTimer = new Timer(300, new ScrollModelUpdater(this));
	}

	/**
	 * Starts a progress bar.
	 */
	public synchronized void startProgress(FilterSelection selection) {
		// The selection must be non-null; the bar restarts at its minimum so an earlier run's
		// position is not shown.
		this.filterSelection = selection;
		int minimum = filterSelection.getMinimum();
		progressBar.setMinimum(minimum);
		progressBar.setValue(minimum);
		progressBar.setMaximum(filterSelection.getMaximum());
		progressBar.setVisible(true);
		progressTimer.start();
	}

	/**
	 * Stops a progress bar.
	 */
	public synchronized void stopProgress() {
		progressBar.setVisible(false);

		filterSelection = null;
		progressTimer.stop();
	}

	protected void setStatusText(String text) {
		messageLabel.setText(text);
	}

	/**
	 * Returns preferred-size of this component.
	 * 
	 * @return preferred-size of this component.
	 */
	public Dimension getPreferredSize() {
		Insets i = getInsets();
		// Width 0 leaves horizontal sizing to the layout; with the 3/2 empty border, a 14-pixel
		// bar gives a height of 14+3+2=19.
		int h = progressBar.getPreferredSize().height + i.top + i.bottom;

		return new Dimension(0, h);
	}

	/**
	 * Reacts to property changes.
	 * 
	 * @param e
	 *            PropertyChangeEvent that holds the changes
	 */
	public void propertyChange(PropertyChangeEvent e) {		
		String propName = e.getPropertyName();

		// If hidden, do nothing
		if (!isVisible()) {
			return;
		}

		if (ModeUtil.isSelectionProperty(propName)) {
			updateSumStatus();
		}
		// Names are matched by reference (==), which holds for string literals such as the one
		// ComponentHoverTracker sends.
		if (propName == "compOnCursor" || propName == "inputMode" || propName == "activeBook" || propName == "formulaSelection") { //$NON-NLS-1$ //$NON-NLS-2$
			updateStatusText();
		} else if (propName == "statusMsg") { //$NON-NLS-1$
			// A statusMsg event must carry a non-null new value.
			statusLabel.setText(e.getNewValue().toString());
		}
	}

	protected void updateStatusText() {
		ViewFrame view = getDocumentView();
		if (view == null) {
			return;
		}
		String status = ""; //$NON-NLS-1$

		int mode = view.getInputMode();
		// Modes 1, EDIT_MODE and 3 map to fixed strings; any other mode shows the hovered
		// component's long description, or the ready text if it has none.
		switch (mode) {
		case 1:	// Enter mode.
			status = ResourceStrings.getString("ID_STATUS_ENTER"); //$NON-NLS-1$
			break;
		case ViewFrame.EDIT_MODE:	// Edit mode.
			status = ResourceStrings.getString("ID_STATUS_EDIT" //$NON-NLS-1$
					);
			break;
		case 3:	// Point mode.
			status = ResourceStrings.getString("ID_STATUS_POINT"); //$NON-NLS-1$
			break;
		default:					// Else mode.
			{
				Component cmp = ComponentHoverTracker.getInstance().getHoveredComponent();
				String str = ComponentHoverTracker.getLongDescription(cmp);
				if (str == null) {
					str = ResourceStrings.getString("ID_STATUS_READY"); //$NON-NLS-1$
				}
				status = str;
			}
			break;
		}

		statusLabel.setText(status);
	}

	public ViewFrame getDocumentView() {		
		// The nearest ViewFrame ancestor wins; the result is null only if there is none and no
		// active view.
		Component comp = getParent();
		while (comp != null) {
			if (comp instanceof ViewFrame) {
				return (ViewFrame) comp;
			}
			comp = comp.getParent();
		}

		ViewFrame vf = ViewManager.getActiveView();
		if (vf == null) {
			return null;
		}
		
		return vf;
	}

	public void setMessage(String text) {
		statusLabel.setText(text);
	}

	/**
	 * Sets a progress bar value.
	 */
	public void setProgress(int progress) {
		progressBar.setValue(progress);

		// repaint immediately
		progressBar.paintImmediately(new Rectangle(progressBar.getSize()));
		statusLabel.paintImmediately(new Rectangle(statusLabel.getSize()));
	}

	protected void updateSumStatus() {
		ViewFrame view = getDocumentView();
		
		if (view == null) {
			return;
		}

		SheetModel model = view.getBook();
		if (model == null) {
			return;		
		}

		Sheet sheet = model.getActiveSheet();
		if (sheet == null) {
			return;		
		}

		CellCursor c = sheet.getCellCursor();
		if (c == null) {
			return;		
		}

		// Only multi-cell selections get a sum; a single cell clears the text.
		if (!c.isSingleCell()) {
			if (isSumApplicable(sheet, c)) {
				String sum = ""; //$NON-NLS-1$
				try {
					Double s = new Double(computeSum(sheet, c));
					double value = s.doubleValue();
					int intValue = s.intValue();
					// Whole results print as integers and others in full: 12.0 gives "12", 2.5
					// gives "2.5". Above the int range, intValue saturates, so 3e10 prints as
					// "3.0E10".
					if (value != intValue) {
						sum = Double.toString(value);
					} else {
						sum = Integer.toString(intValue);
					}
				} catch (Exception e) {
					setStatusText(""); //$NON-NLS-1$
					return;
				}

				StringBuilder buf = new StringBuilder();
				buf.append(stripFunctionName(getSumLabel()));
				buf.append("=").append(sum); //$NON-NLS-1$
				setStatusText(buf.toString());
			} else {
				setStatusText(""); //$NON-NLS-1$
			}
		} else {
			setStatusText(""); //$NON-NLS-1$
		}
	}

	/**
	 * Hook for subclasses; here only visibility decides.
	 */
	protected boolean isSumApplicable(Sheet sheet, CellCursor c){
		return isVisible();
	}
	
	/**
	 * compute the sum of a selected range
	 * 
	 * @throws FunctionException
	 * @return the sum of a selected range
	 */
	protected double computeSum(Sheet sheet, CellCursor c)
			throws FunctionException {
		double sum = 0.0;
		int n = 0, count = 0;
		CellRange ranges[];

		if (c == null) {
			throw new FunctionException((byte) 0);
		}

		ranges = c.getRanges();

		CellIterator sit = null;
		// One iterator is created for the first range and reset for each later range.
		for (int i = 0; i < ranges.length; i++) {
			if (sit == null) {
				sit = sheet.createCellIterator(CellIterator.VALUES,
						ranges[i].getStartRow(), (short) ranges[i].getStartCol(), ranges[i].getEndRow(),
						(short) ranges[i].getEndCol());
			} else {
				sheet.resetCellIterator(sit, CellIterator.VALUES, ranges[i].getStartRow(),
						(short) ranges[i].getStartCol(), ranges[i].getEndRow(), (short) ranges[i]
								.getEndCol());
			}
			CellValue data;

			while (sit.hasNext()) {
				data = sit.next();
				if (data.isNumber()) {
					sum += data.getDoubleValue();
					count++;
				}
				// n counts every value cell visited, count only the numeric ones.
				n++;
			}
		}

		// Needs at least two value cells and one number: two text cells give n=2, count=0 and
		// throw; a lone number gives n=1 and throws.
		if (n > 1 && count > 0) {
			return sum;
		} else {
			throw new FunctionException((byte) 6);
		}
	}

	protected String getSumLabel(){
		return ResourceStrings.getString("ID_POPUP_ITEM_SUM");
	}

	/**
	 * Drops the '(' and the two characters after it: "Total(X)" has lp=5, so it becomes "Total" +
	 * "" = "Total".
	 */
	private String stripFunctionName(String name) {
		if (name != null && name.indexOf('(') > -1) {
			int lp = name.indexOf('(');
			return name.substring(0, lp) + name.substring(lp + 3);
		}
		return name;
	}

	/**
	 * Returns null outside a startProgress/stopProgress span.
	 */
	static FilterSelection getFilterSelection(StatusBar statusBar) {
		return statusBar.filterSelection;
	}
}
