// Stand-in for the maker's library, written from the callers in this repository.
package com.tf.common.filter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * Sends a PostScript spool file to the first print service that takes PostScript.
 */
public final class SpoolFilePrinter {

    private SpoolFilePrinter() {
    }

    /**
     * @param attributes the job's settings; the spool file already holds the copies
     */
    public static void print(File spoolFile, HashMap attributes) throws PrintException, IOException {
        DocFlavor flavor = DocFlavor.INPUT_STREAM.POSTSCRIPT;
        PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, null);
        if (services.length == 0) {
            throw new PrintException(PrintDispatcher.getString("IDS_PRINT_NOSERVICE"));
        }
        try (InputStream in = new FileInputStream(spoolFile)) {
            services[0].createPrintJob().print(new SimpleDoc(in, flavor, null), new HashPrintRequestAttributeSet());
        }
    }
}
