package com.tf.cvcalc.view;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.DocumentProperties;
import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.action.AboutAction;
import com.tf.cvcalc.view.action.ApplyDocumentAction;
import com.tf.cvcalc.view.action.AutoFilterAction;
import com.tf.cvcalc.view.action.ExportPdfAction;
import com.tf.cvcalc.view.action.FindAction;
import com.tf.cvcalc.view.action.GotoAction;
import com.tf.cvcalc.view.action.OpenAction;
import com.tf.cvcalc.view.action.PageSetupAction;
import com.tf.cvcalc.view.action.PrintAction;
import com.tf.cvcalc.view.action.PrintPreviewAction;
import com.tf.cvcalc.view.action.SheetListAction;
import com.tf.cvcalc.view.action.SplitWindowAction;
import com.tf.cvcalc.view.action.ZoomAction;
import com.tf.cvcalc.view.print.PrintPreviewPane;
import com.tf.cvcalc.view.ui.ActionMenuItem;
import com.tf.cvcalc.view.ui.CalcFocusTraversalPolicy;
import com.tf.cvcalc.view.ui.StatusBar;
import com.tf.cvcalc.view.ui.ToolbarLayout;
import com.tf.cvcalc.view.ui.ToolbarPanel;
import com.tf.cvcalc.view.ui.VerticalSeparator;
import com.tf.cvcalc.view.ui.ViewAction;
import com.tf.cvcalc.view.ui.ViewResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The main window's content: toolbar, book view and status bar, with the menu bar on its real
 * window ({@link #getRealWindow()}). Property changes of the model and the view come here and go
 * on to the status bar, the registered listeners and the book view.
 */
public class ViewFrame extends JPanel implements PropertyChangeListener {

    /** Input mode while no edit runs. */
    public static final int READY_MODE = 0;
    /** Input mode while an edit runs. */
    public static final int EDIT_MODE = 2;

    private final ToolbarPanel toolbar = new ToolbarPanel("Standard");
    private final BookView bookView;
    private final StatusBar statusBar = new StatusBar();
    private final ActionMap actionMap = new ActionMap();
    private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final ViewWindow window;
    private boolean previewMode;
    private boolean toolbarGroupOpen;

    public ViewFrame() {
        super(new BorderLayout());
        toolbar.setLayout(new ToolbarLayout());
        bookView = new BookView(this);
        add(toolbar, BorderLayout.NORTH);
        add(bookView, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);
        // Focus starts on the book view and tabbing out of an editor in it returns there.
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(CalcFocusTraversalPolicy.getInstance());
        window = new ViewWindow(this);
        window.setJMenuBar(createMenuBar());
        // The status bar starts with the ready text.
        propertyChange(new PropertyChangeEvent(this, "activeBook", null, null));
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu file = addMenu(bar, "ID_MENU_FILE");
        addItem(file, OpenAction.INSTANCE, true);
        addItem(file, PageSetupAction.INSTANCE, false);
        addItem(file, PrintPreviewAction.INSTANCE, true);
        addItem(file, PrintAction.INSTANCE, true);
        addItem(file, ExportPdfAction.INSTANCE, false);
        JMenu edit = addMenu(bar, "ID_MENU_EDIT");
        addItem(edit, FindAction.INSTANCE, true);
        addItem(edit, GotoAction.INSTANCE, false);
        JMenu view = addMenu(bar, "ID_MENU_VIEW");
        addItem(view, ZoomAction.INSTANCE, false);
        JMenu filter = new JMenu(ResourceStrings.getString("ID_MENU_DATA_FILTER"));
        addMenu(bar, "ID_MENU_DATA").add(filter);
        addItem(filter, AutoFilterAction.INSTANCE, true);
        JMenu windowMenu = addMenu(bar, "ID_MENU_WINDOW");
        addItem(windowMenu, SplitWindowAction.SPLIT, true);
        addItem(windowMenu, SheetListAction.INSTANCE, false);
        JMenu help = addMenu(bar, "ID_MENU_HELP");
        AboutAction.INSTANCE.putValue(ViewAction.MENU_CAPTION, ResourceStrings.getString("ID_MENU_ITEM_ABOUT"));
        addItem(help, AboutAction.INSTANCE, true);
        return bar;
    }

    /** Adds a menu; its toolbar buttons form a new group. */
    private JMenu addMenu(JMenuBar bar, String key) {
        JMenu menu = new JMenu(ResourceStrings.getString(key));
        bar.add(menu);
        toolbarGroupOpen = false;
        return menu;
    }

    /**
     * Adds a menu item for the action and registers it in the action map; when asked and the
     * action has an icon, it also gets a toolbar button (a separator goes between menu groups).
     */
    private void addItem(JMenu menu, ViewAction action, boolean onToolbar) {
        menu.add(new ActionMenuItem(action));
        actionMap.put(action.getActionId(), action);
        if (onToolbar && action.getValue(Action.SMALL_ICON) != null) {
            if (!toolbarGroupOpen && toolbar.getItemCount() > 0) {
                toolbar.add(new VerticalSeparator());
            }
            toolbarGroupOpen = true;
            toolbar.createButton(1, action);
        }
    }

    /** The real top-level window; it owns the dialogs. */
    public ViewWindow getRealWindow() {
        return window;
    }

    public BookView getBookView() {
        return bookView;
    }

    /** The book shown, or null before one is loaded. */
    public SheetModel getBook() {
        return bookView.getBook();
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    /** The frame's actions by id ("file/print", "data/filter/autofilter", ...). */
    public ActionMap getWindowActionMap() {
        return actionMap;
    }

    /** {@link #READY_MODE} or, while an edit runs, {@link #EDIT_MODE}. */
    public int getInputMode() {
        return EditingState.isEditing() ? EDIT_MODE : READY_MODE;
    }

    /** The text component inside this frame that has the keyboard focus, or null. */
    public JTextComponent getActiveTextComponent() {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (owner instanceof JTextComponent && SwingUtilities.isDescendingFrom(owner, this)) {
            return (JTextComponent) owner;
        }
        return null;
    }

    public void addListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shows a loaded book: its document goes into the book view and its file name into the title.
     */
    public void showBook(DocumentProperties properties) {
        new ApplyDocumentAction(bookView).apply(properties.getDocument());
        String name = properties.getDocument().getName();
        window.setTitle(name == null || name.isEmpty() ? ViewResources.title : name + " - " + ViewResources.title);
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    /**
     * Switches the print preview on or off; the change goes out as "previewMode".
     *
     * @param source what asks for the change (may be null)
     */
    public void setPreviewMode(boolean on, Object source) {
        if (previewMode == on) {
            return;
        }
        previewMode = on;
        PrintPreviewPane.show(this, on);
        propertyChange(new PropertyChangeEvent(source == null ? this : source, "previewMode", !on, on));
        if (!on) {
            // Back in the grid, the status bar shows the input mode's text again.
            propertyChange(new PropertyChangeEvent(this, "inputMode", null, getInputMode()));
        }
    }

    /**
     * Forwards a change to the status bar, the registered listeners, the actions' conditions and
     * the book view.
     */
    public void propertyChange(PropertyChangeEvent e) {
        statusBar.propertyChange(e);
        for (PropertyChangeListener listener : listeners) {
            listener.propertyChange(e);
        }
        ActionAvailabilityCondition.updateAll();
        bookView.repaint();
    }

    /** Called when the real window has closed: the frame leaves the window list. */
    void close() {
        WindowContainer windows = (WindowContainer) AppContext.getWindowContainer();
        windows.removeWindow(this);
        if (ViewManager.getActiveFrame() == this) {
            ViewManager.setActiveFrame(windows.getWindowCount() > 0 ? windows.getWindow(0) : null);
        }
    }
}
