// Stand-in for the maker's library class com.tf.io.DocumentSource, written from its callers.
package com.tf.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A document to read: a file on disk, opened as often as a reader needs it.
 */
public class DocumentSource {

    private final File file;

    public DocumentSource(File file) {
        this.file = file;
    }

    public String getPath() {
        return file.getPath();
    }

    /** Opens a new stream over the whole document; the caller closes it. */
    public InputStream openStream() throws IOException {
        return new FileInputStream(file);
    }
}
