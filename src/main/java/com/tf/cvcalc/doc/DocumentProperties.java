package com.tf.cvcalc.doc;

/**
 * The properties of an opened document ("String Path", "boolean ReadOnly", ...), which also lead
 * back to the document itself.
 */
public class DocumentProperties extends PropertyBag {

    private BookDocument document;

    public BookDocument getDocument() {
        return document;
    }

    void setDocument(BookDocument document) {
        this.document = document;
    }

    public void setBoolean(String key, boolean value) {
        put(key, value);
    }

    /** The property as text, or the default when it is not set. */
    public String getProperty(String key, String defaultValue) {
        Object v = get(key);
        return v == null ? defaultValue : v.toString();
    }
}
