package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.ui.ActionMenuItem;
import com.tf.cvcalc.view.ui.ViewAction;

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
public class OpenAction extends ViewAction {

    public static final String ACTION_NAME = "file/open";
    public static final OpenAction INSTANCE = new OpenAction();

    private File lastFolder;

    protected OpenAction() {
        super(ACTION_NAME, null);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
        putValue(ActionMenuItem.DIALOG_INVOKER, Boolean.TRUE);
    }

    public void actionPerformed(ActionEvent e) {
        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser(lastFolder);
        chooser.setFileFilter(new FileNameExtensionFilter(
                ResourceStrings.getString("ID_FILTER_SPREADSHEET_FILES"), "xls", "xlsx", "csv", "txt"));
        if (chooser.showOpenDialog(frame.getRealWindow().getDialogOwner()) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            lastFolder = file.getParentFile();
            new LoadBookAction(frame).load(file);
        }
    }

    @Override
    protected String getMenuText() {
        return ResourceStrings.getString("ID_MENU_ITEM_OPEN");
    }

    @Override
    protected String getToolTip() {
        return ResourceStrings.getString("ID_TOOLTIP_OPEN");
    }

    @Override
    protected String getLongDescription() {
        return ResourceStrings.getString("ID_LONG_DESCRIPTION_OPEN");
    }

    @Override
    public boolean isAlwaysEnabled() {
        return true;
    }

    @Override
    protected String getIcon() {
        return "com/tf/cvcalc/view/images/calc_Open.gif";
    }
}
