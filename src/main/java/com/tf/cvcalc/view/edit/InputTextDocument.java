package com.tf.cvcalc.view.edit;

import javax.swing.text.PlainDocument;

/**
 * Plain one-line document of the text fields that take cell text (for example the Find field).
 */
public class InputTextDocument extends PlainDocument {
}
