/*
 * A JTextArea that changes how it paints and measures text. While painting, it turns text
 * antialiasing off on every platform except Mac and then puts the caller's previous hint back.
 * Each font set on it is swapped for FontMetricsFactory's font with the same family, style and
 * size. Metrics for a MetricsFont come from that font itself. Both constructors register the area
 * as a focus owner, and updateUI installs a TextAreaUI instead of the look-and-feel's UI.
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
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * 플랫폼에 따라 텍스트 안티에일리어싱을 조정하는 텍스트 에리어
 */
public class AntialiasedTextArea extends JTextArea implements ComponentProvider {

    public AntialiasedTextArea() {
        super();
        // Registration happens in each constructor, so every instance takes part in
        // TextAttributes' focus tracking.
        TextAttributes.registerFocusOwner(this);
    }

    public AntialiasedTextArea(Document doc) {
        super(doc);
        TextAttributes.registerFocusOwner(this);
    }

    /*
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    protected void paintComponent(Graphics g) {
        // set text antialiasing
        Graphics2D g2 = GraphicsUtil.toGraphics2D(g);
        // The old hint is saved before changing it, so the shared Graphics comes back unchanged
        // for the painting that follows.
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
        // A null font throws at font.getFamily() before the superclass sees it.
        super.setFont(FontMetricsFactory.getFont(font.getFamily(), font.getStyle(), font.getSize()));
    }

    public JComponent asComponent() {
        return this;
    }

    @Override
    public FontMetrics getFontMetrics(Font f) {
        if (f instanceof MetricsFont) {
            MetricsFont mf = (MetricsFont) f;
            return mf.getMetrics();
        } else {
            return super.getFontMetrics(f);
        }

    }
    
    @Override
    public void updateUI() {
        // The look-and-feel UI is always replaced, so a change of look and feel still yields a
        // TextAreaUI; invalidate marks the layout for recomputation.
        setUI(new TextAreaUI());
        invalidate();
    }
    
    public void setText(String text) {
        super.setText(text);
    }

}
