package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.util.PathUtil;

import java.io.File;

/**
 * A loaded document: its workbook model and its properties (the file path among them).
 */
public class BookDocument {

    /** The property holding the file path. */
    public static final String PATH = "String Path";

    private final DocumentProperties properties = new DocumentProperties();
    private final SheetModel model = new SheetModel(properties);

    /** An empty book read from the file (null for a new book). */
    public BookDocument(File file) {
        properties.setDocument(this);
        if (file != null) {
            properties.put(PATH, file.getPath());
        }
    }

    public DocumentProperties getProperties() {
        return properties;
    }

    public SheetModel getSheetModel() {
        return model;
    }

    /** The file name, as shown in the window title ("" for a new book). */
    public String getName() {
        return PathUtil.getFileName(properties.getProperty(PATH, null));
    }

    /** The print settings of the active sheet. */
    public SheetPrintInfo getPrintInfo() {
        return model.getActiveSheet().getPrintInfo();
    }
}
