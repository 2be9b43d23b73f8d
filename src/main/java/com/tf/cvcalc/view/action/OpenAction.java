/*
 * Shows a file chooser over the active frame's dialog owner, filtered to xls, xlsx, csv and txt
 * files, and hands the approved file to a new LoadBookAction for that frame. The shared INSTANCE
 * keeps the folder of the last file opened, so the next chooser starts there.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File > Open: picks a workbook or text file and loads it into the active frame.
 */
public class OpenAction extends DialogAction {

    public static final String ACTION_NAME = "file/open";
    public static final OpenAction INSTANCE = new OpenAction();

    /**
     * Null until a file is first approved, so the first chooser starts in JFileChooser's default
     * directory.
     */
    private File lastFolder;

    protected OpenAction() {
        super(ACTION_NAME, "OPEN", KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
        putValue(SHORT_DESCRIPTION, ResourceStrings.getString("ID_TOOLTIP_OPEN"));
    }

    public void actionPerformed(ActionEvent e) {
        ViewFrame frame = ViewManager.getActiveFrame();
        // Without an active frame there is no window to own the chooser or to load into.
        if (frame == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser(lastFolder);
        chooser.setFileFilter(new FileNameExtensionFilter(
                ResourceStrings.getString("ID_FILTER_SPREADSHEET_FILES"), "xls", "xlsx", "csv", "txt"));
        if (chooser.showOpenDialog(frame.getRealWindow().getDialogOwner()) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // Updated only on approval, so cancelling keeps the previous folder.
            lastFolder = file.getParentFile();
            new LoadBookAction(frame).load(file);
        }
    }

    /** Opening needs no book. */
    @Override
    public boolean isAlwaysEnabled() {
        return true;
    }

    @Override
    protected String getIcon() {
        return "com/tf/cvcalc/view/images/calc_Open.gif";
    }
}
