package com.tf.cvcalc.base.util;

import java.awt.Font;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyledDocument;

/**
 * A styled document that chooses the font of its attributes and notes when East Asian text was
 * typed into it.
 */
public interface TextDocument extends StyledDocument {

    Font getFont(AttributeSet attr);

    boolean isCjkDetected();

    void clearCjkFlag();
}
