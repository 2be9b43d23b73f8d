/*
 * Shows a modal preview of a document source's bytes decoded with a chosen character encoding and
 * reports whether the user accepted it. The constructor detects the encoding, falling back to the
 * platform default name, writes it to AppContext as the default encoding, selects it in the combo
 * box and renders the preview. Each selection change in the combo writes the chosen encoding's
 * name to that same AppContext setting and decodes the whole source again into the read-only text
 * area. The AppContext value is shared state, and it stays changed even when the dialog is
 * cancelled. Callers read isConfirmed after the dialog closes.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.control.TFComboBox;
import com.tf.common.i18n.EncodingUtil;
import com.tf.common.i18n.TFEncoding;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.io.DocumentSource;
import com.tf.io.StreamUtil;
import com.tf.xcom.control.EncodingCellRenderer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.UnsupportedEncodingException;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * This class supports changing the encoding of a text file.
 */
public class TextEncodingDialog extends BaseDialogWindow implements ItemListener {

    private TFComboBox encodingCombo;
    private JScrollPane previewPane;

    /**
     * Set only by onOk (true) and onCancel (false); it is false until either runs.
     */
    private boolean confirmed;

    private DocumentSource source;

    /**
     * Constructor
     * 
     * @param viewFrame
     *            - frame
     * @param source
     *            - input source
     * @param name
     *            - file name
     */
    public TextEncodingDialog(ViewFrame viewFrame, DocumentSource source, String name) {
        super(viewFrame, true);

        this.setTitle(getTitle() + " - " + name);
        this.source = source;
        TFEncoding tfEncoding = TFEncoding.detect(source);
        if (tfEncoding == null) {
            tfEncoding = TFEncoding.forName(EncodingUtil.getDefaultEncodingName());
        }
        AppContext.getInstance().setDefaultEncoding(tfEncoding.getName());

        // The constructor uses encodingCombo right after super returns, so the controls must
        // already be built by then.
        encodingCombo.setSelectedItem(tfEncoding);
        updateText();
    }

    /** @see com.tf.common.abs.AbstractDialog#initLayout() */
    @Override
    protected void initLayout() {
        loadLayout("com/tf/cvcalc/view/resources/TextWizardDlg.ui",
                "com.tf.cvcalc.doc.resources.CVCalcDialogResource", this.getClass().getClassLoader());
    }

    /** @see BaseDialogWindow#initComponents() */
    @Override
    protected void initComponents() {
        this.encodingCombo = (TFComboBox) getControl("IDC_TEXTWIZARD_ENCODING_COMBO");
        this.encodingCombo.setEditable(false);
        this.encodingCombo.setRenderer(new EncodingCellRenderer());

        TFEncoding[] encodings = TFEncoding.getAll();

        // The combo lists every encoding from TFEncoding.getAll, in that order.
        for (int i = 0; i < encodings.length; i++) {
            this.encodingCombo.addItem(encodings[i]);
        }

        this.previewPane = (JScrollPane) getControl("IDC_TEXTWIZARD_PREVIEW");
        this.previewPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        this.previewPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        ((JTextArea) ((JViewport) this.previewPane.getComponent(0)).getComponent(0)).setEditable(false);
    }

    /** @see BaseDialogWindow#addListeners() */
    @Override
    protected void addListeners() {
        super.addListeners();

        // listen to encoding type combo box
        this.encodingCombo.addItemListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onOk() {
        this.confirmed = true;
        this.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCancel() {
        this.confirmed = false;
        this.dispose();
    }

    /** @see ItemListener#itemStateChanged(ItemEvent) */
    public void itemStateChanged(ItemEvent e) {
        // set default encoding with the selected encoding.
        AppContext.getInstance().setDefaultEncoding(((TFEncoding) this.encodingCombo.getSelectedItem()).getName());
        // update a preview screen
        this.updateText();
    }

    /** Updates the preview */
    private void updateText() {
        String text = null;
        try {
            // Decodes the full byte content of the source afresh on each call, using whatever
            // encoding name AppContext holds at that moment.
            text = new String(StreamUtil.readBytes(this.source), AppContext.getInstance().getDefaultEncoding());
        } catch (UnsupportedEncodingException e) {
            // If the name is not a supported charset, the stack trace is printed and text stays
            // null, so setText below leaves the area empty.
            e.printStackTrace();
        }
        JViewport viewPort = (JViewport) this.previewPane.getComponent(0);

        JTextArea area = (JTextArea) viewPort.getComponent(0);
        area.setText(text);
        // The viewport reset is queued with invokeLater, so it runs after the current event
        // finishes rather than during setText.
        SwingUtilities.invokeLater(new ViewportResetTask(this, viewPort));
    }

    /**
     * Returns <code>true</code> if the dialog is confirmed.
     * 
     * @return <code>true</code> if the dialog is confirmed, <code>false</code> otherwise
     */
    public boolean isConfirmed() {
        return this.confirmed;
    }

}
