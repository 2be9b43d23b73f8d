// Stand-in for the maker's library, written from the callers in this repository.
package com.tf.common.filter;

import java.awt.Component;
import java.awt.print.Pageable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Sends pages to a print service, or spools them to a PostScript file.
 */
public final class PrintDispatcher {

    private static final String BUNDLE = "com.tf.common.filter.PrintResource";

    private PrintDispatcher() {
    }

    /** A message of the print library; the key itself when it has none. */
    public static String getString(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Prints the pages on the service, or on the default service when none is given.
     *
     * @param parent the component the job belongs to (the service shows no dialog)
     * @param showStatus whether the caller shows progress (the pages report it themselves)
     */
    public static void print(Pageable pages, PrintRequestAttributeSet attributes, DocFlavor flavor,
            PrintService service, Component parent, boolean showStatus) throws PrintException {
        PrintService target = service != null ? service : PrintServiceLookup.lookupDefaultPrintService();
        if (target == null) {
            throw new PrintException(getString("IDS_PRINT_NOSERVICE"));
        }
        DocPrintJob job = target.createPrintJob();
        job.print(new SimpleDoc(pages, flavor, null),
                attributes != null ? attributes : new HashPrintRequestAttributeSet());
    }

    /**
     * Renders the pages into a temporary PostScript spool file.
     *
     * @param attributes the job's settings ("copies", "collate", "tofile"); the pages already
     *                   hold the copies
     * @return the spool file
     */
    public static File printToFile(Pageable pages, DocFlavor flavor, HashMap attributes) {
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                flavor, DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());
        if (factories.length == 0) {
            throw new IllegalStateException("No PostScript stream service for " + flavor);
        }
        try {
            File file = File.createTempFile("print", ".ps");
            try (OutputStream out = new FileOutputStream(file)) {
                StreamPrintService service = factories[0].getPrintService(out);
                service.createPrintJob().print(new SimpleDoc(pages, flavor, null), new HashPrintRequestAttributeSet());
            }
            return file;
        } catch (IOException | PrintException e) {
            throw new IllegalStateException("Spooling failed", e);
        }
    }
}
