/*
 * A JTextField with the same painting and font handling as AntialiasedTextArea. While painting,
 * text antialiasing is switched off except on Mac, and the previous hint is restored afterwards.
 * Fonts are re-fetched from FontMetricsFactory by family, style and size, and metrics are read
 * directly from a MetricsFont when the font is one. Every constructor registers the field as a
 * focus owner, and updateUI installs a TextFieldUI in place of the look-and-feel's UI.
 */
package com.tf.cvcalc.view.ui.text;

import com.tf.common.awt.GraphicsUtil;
import com.tf.common.font.FontMetricsFactory;
import com.tf.common.font.MetricsFont;
import com.tf.common.util.PlatformUtil;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class AntialiasedTextField extends JTextField implements ComponentProvider {

    public AntialiasedTextField() {
        super();
        // Each of the five constructors ends with this registration, so no instance skips it.
        TextAttributes.registerFocusOwner(this);
    }

    public AntialiasedTextField(String text) {
        super(text);
        TextAttributes.registerFocusOwner(this);
    }

    public AntialiasedTextField(int columns) {
        super(columns);
        TextAttributes.registerFocusOwner(this);
    }

    public AntialiasedTextField(String text, int columns) {
        super(text, columns);
        TextAttributes.registerFocusOwner(this);
    }

    public AntialiasedTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
        TextAttributes.registerFocusOwner(this);
    }
    
    public JComponent asComponent() {
        return this;
    }
    
    @Override
    public void updateUI() {
        // The package-only token constructor is used; it ignores its argument, so null is enough.
        setUI(new TextFieldUI(null));
        invalidate();
    }
    
    /*
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    protected void paintComponent(Graphics g) {
        // set text antialiasing
        Graphics2D g2 = GraphicsUtil.toGraphics2D(g);
        // The previous hint is kept so the Graphics passed in is returned to its prior state once
        // the superclass has painted.
        Object antiOldValue = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        if (!PlatformUtil.isMac())
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        
        super.paintComponent(g2);
        
        // restore text antialiasing
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antiOldValue);
    }

    /**
     * 폰트 팩토리를 통해 같은 패밀리, 스타일, 크기의 폰트를 다시 얻어 설정한다.<br>
     * 
     * @see javax.swing.JComponent#setFont(java.awt.Font)
     */
    public void setFont(Font font) {
        // A null argument throws at font.getFamily() instead of clearing the font.
        super.setFont(FontMetricsFactory.getFont(font.getFamily(), font.getStyle(), font.getSize()));
    }
    
    @Override
    public FontMetrics getFontMetrics(Font f) {
        // A MetricsFont supplies its own metrics; any other font goes through the superclass
        // lookup.
        if (f instanceof MetricsFont) {
            MetricsFont mf = (MetricsFont) f;
            return mf.getMetrics();
        } else {
            return super.getFontMetrics(f);
        }
        
    }
    
}
