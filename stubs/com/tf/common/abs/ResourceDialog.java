// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.abs;

import com.tf.common.control.TFComboBox;
import com.tf.common.control.TFSpinControl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A dialog built from a layout resource (.ui) whose texts come from a resource bundle. Controls are
 * found by their layout names.
 * <p>
 * Layout format, one component a line, children indented below their container:
 * <pre>
 * title BUNDLE_KEY
 * kind [NAME] [attribute=value ...] [flag ...]
 * </pre>
 * Kinds: panel, tabs, scroll, label, button, check, radio, text, password, textarea, combo,
 * tfcombo, list, spin, separator, and bean (attribute class= names a component class with a
 * no-argument constructor). Attributes: text= (bundle key of the control text; on a child of tabs
 * the tab title), title= (bundle key of a titled border), layout= (border, flowleft,
 * flowright, grid:ROWS:COLS, column = a left-aligned stack that skips hidden rows; default centred flow),
 * at= (north, south, east, west, center; in a border layout, default center), cols=,
 * size=WIDTH,HEIGHT, pad=. Flag: default (the root pane's default button). Top-level
 * lines go into the content pane, which has a border layout. Lines starting with # are comments.
 */
public abstract class ResourceDialog extends AbstractDialog {

    private final Map<String, Component> controls = new HashMap<String, Component>();
    private ResourceBundle resources;
    private ClassLoader loader;

    /**
     * @param owner the owner window (the real window of the view frame)
     * @param modal whether the dialog blocks its owner
     */
    public ResourceDialog(Window owner, boolean modal) {
        super(owner, modal);
    }

    /** Layout hook under its older name; by default the layout is set up by initLayout(). */
    protected void loadLayout() {
        initLayout();
    }

    /** Same as loadLayout(String, String, ClassLoader). */
    protected void loadDialogResource(String uiPath, String bundleName, ClassLoader classLoader) {
        loadLayout(uiPath, bundleName, classLoader);
    }

    /**
     * Builds the content pane from the layout resource, sets the title and the control texts from
     * the bundle, then sizes the dialog and centres it on its owner.
     */
    protected void loadLayout(String uiPath, String bundleName, ClassLoader classLoader) {
        loader = classLoader;
        resources = ResourceBundle.getBundle(bundleName, java.util.Locale.getDefault(), classLoader);
        InputStream in = classLoader.getResourceAsStream(uiPath);
        if (in == null) {
            throw new IllegalStateException("layout not found: " + uiPath);
        }
        List<String> lines = new ArrayList<String>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                lines.add(line);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(uiPath, e);
        }
        Container content = getContentPane();
        content.removeAll();
        content.setLayout(new BorderLayout());
        // stack of open containers with the indentation of their lines
        List<Container> parents = new ArrayList<Container>();
        List<Integer> indents = new ArrayList<Integer>();
        parents.add(content);
        indents.add(-1);
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n);
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }
            String[] words = trimmed.split("\\s+");
            if (words[0].equals("title")) {
                setTitle(resources.getString(words[1]));
                continue;
            }
            int indent = line.indexOf(words[0]);
            while (indent <= indents.get(indents.size() - 1)) {
                parents.remove(parents.size() - 1);
                indents.remove(indents.size() - 1);
            }
            Map<String, String> attrs = new HashMap<String, String>();
            String name = null;
            for (int i = 1; i < words.length; i++) {
                int eq = words[i].indexOf('=');
                if (eq > 0) {
                    attrs.put(words[i].substring(0, eq), words[i].substring(eq + 1));
                } else if (i == 1 && Character.isUpperCase(words[i].charAt(0))) {
                    name = words[i];
                } else {
                    attrs.put(words[i], "true");
                }
            }
            Component c;
            try {
                c = createComponent(words[0], attrs);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(uiPath + ":" + (n + 1) + ": " + e.getMessage(), e);
            }
            if (name != null) {
                c.setName(name);
                controls.put(name, c);
            }
            addChild(parents.get(parents.size() - 1), c, attrs);
            if (words[0].equals("panel") || words[0].equals("tabs") || words[0].equals("scroll")) {
                parents.add((Container) c);
                indents.add(indent);
            }
        }
    }

    /** Creates one control of the given kind and applies its attributes. */
    private Component createComponent(String kind, Map<String, String> attrs) {
        String text = attrs.containsKey("text") ? resources.getString(attrs.get("text")) : "";
        JComponent c;
        switch (kind) {
            case "panel":
                c = new JPanel();
                c.setLayout(createLayout(attrs.get("layout")));
                break;
            case "tabs":
                c = new JTabbedPane();
                break;
            case "scroll":
                c = new JScrollPane();
                break;
            case "label":
                c = new JLabel(text);
                break;
            case "button":
                c = new JButton(text);
                if (attrs.containsKey("default")) {
                    getRootPane().setDefaultButton((JButton) c);
                }
                break;
            case "check":
                c = new JCheckBox(text);
                break;
            case "radio":
                c = new JRadioButton(text);
                break;
            case "text":
                c = new JTextField(intAttr(attrs, "cols", 0));
                break;
            case "password":
                c = new JPasswordField(intAttr(attrs, "cols", 0));
                break;
            case "textarea":
                c = new JTextArea();
                break;
            case "combo":
                c = new JComboBox();
                break;
            case "tfcombo":
                c = new TFComboBox();
                break;
            case "list":
                c = new JList();
                break;
            case "spin":
                c = new TFSpinControl(intAttr(attrs, "cols", 4));
                break;
            case "separator":
                c = new JSeparator();
                break;
            case "bean":
                try {
                    c = (JComponent) Class.forName(attrs.get("class"), true, loader).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("cannot create " + attrs.get("class"), e);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown control kind: " + kind);
        }
        if (attrs.containsKey("title") && !(c instanceof AbstractButton)) {
            c.setBorder(BorderFactory.createTitledBorder(resources.getString(attrs.get("title"))));
        }
        if (attrs.containsKey("pad")) {
            int p = intAttr(attrs, "pad", 0);
            c.setBorder(BorderFactory.createEmptyBorder(p, p, p, p));
        }
        if (attrs.containsKey("size")) {
            String[] wh = attrs.get("size").split(",");
            c.setPreferredSize(new Dimension(Integer.parseInt(wh[0]), Integer.parseInt(wh[1])));
        }
        return c;
    }

    private static java.awt.LayoutManager createLayout(String spec) {
        if (spec == null) {
            return new FlowLayout(FlowLayout.CENTER, 4, 2);
        }
        if (spec.equals("flowleft")) {
            return new FlowLayout(FlowLayout.LEFT, 4, 2);
        }
        if (spec.equals("flowright")) {
            return new FlowLayout(FlowLayout.RIGHT, 4, 2);
        }
        if (spec.equals("border")) {
            return new BorderLayout(6, 6);
        }
        if (spec.equals("column")) {
            return new GridBagLayout();
        }
        if (spec.startsWith("grid:")) {
            String[] rc = spec.split(":");
            return new GridLayout(Integer.parseInt(rc[1]), Integer.parseInt(rc[2]), 6, 4);
        }
        throw new IllegalArgumentException("unknown layout: " + spec);
    }

    /** Adds a child to its container: a tab, a scroll pane's view, or a laid-out child. */
    private void addChild(Container parent, Component c, Map<String, String> attrs) {
        if (parent instanceof JTabbedPane) {
            ((JTabbedPane) parent).addTab(resources.getString(attrs.get("text")), c);
        } else if (parent instanceof JScrollPane) {
            ((JScrollPane) parent).setViewportView(c);
        } else if (parent.getLayout() instanceof GridBagLayout) {
            // column: one child a row, at its preferred height, as wide as the column
            parent.add(c, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
        } else if (parent.getLayout() instanceof BorderLayout) {
            String at = attrs.getOrDefault("at", "center");
            parent.add(c, Character.toUpperCase(at.charAt(0)) + at.substring(1));
        } else {
            parent.add(c);
        }
    }

    private static int intAttr(Map<String, String> attrs, String key, int fallback) {
        return attrs.containsKey(key) ? Integer.parseInt(attrs.get(key)) : fallback;
    }

    /**
     * Sizes the dialog to its content each time it is shown: texts set after loading, and the
     * window insets after setResizable, change the size the content needs.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible && !isVisible()) {
            pack();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    /** The bundle the layout texts came from. */
    public ResourceBundle getResources() {
        return resources;
    }

    /** The control with the given layout name, or null when the layout has none. */
    public Component findControl(String name) {
        return controls.get(name);
    }

    /** Same as findControl. */
    public Component findComponent(String name) {
        return findControl(name);
    }

    /** Same as findControl. */
    public Component getControl(String name) {
        return findControl(name);
    }

    /** Same as findControl. */
    public Component getComponent(String name) {
        return findControl(name);
    }
}
