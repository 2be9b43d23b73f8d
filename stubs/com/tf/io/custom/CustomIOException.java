// Stand-in for the maker's I/O library, written from the callers in this repository.
package com.tf.io.custom;

import java.io.IOException;

/**
 * An I/O failure of one of the library's writers.
 */
public class CustomIOException extends IOException {

    public CustomIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
