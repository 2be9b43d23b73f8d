// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** Shows the About box. */
public final class AboutDialogUtil {
    private AboutDialogUtil() {
    }

    /**
     * Shows a modal dialog with the image and the program name in the given colour; OK, Escape or
     * the close button closes it.
     */
    public static void show(Window owner, Image image, Color textColor, String programName) {
        JDialog dialog = new JDialog(owner, programName, JDialog.DEFAULT_MODALITY_TYPE);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        JLabel picture = new JLabel(new ImageIcon(image));
        JLabel name = new JLabel(programName, SwingConstants.CENTER);
        name.setForeground(textColor);
        name.setFont(name.getFont().deriveFont(Font.BOLD, 14f));
        JButton ok = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(picture, BorderLayout.NORTH);
        content.add(name, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.getRootPane().registerKeyboardAction(e -> dialog.dispose(),
                javax.swing.KeyStroke.getKeyStroke("ESCAPE"), javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        dialog.pack();
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }
}
