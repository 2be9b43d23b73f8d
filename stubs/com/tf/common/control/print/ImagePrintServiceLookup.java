// Stand-in for a printer (a device), registered in META-INF/services/javax.print.PrintServiceLookup.
package com.tf.common.control.print;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * Makes the {@link ImagePrintService} printer known to javax.print and java.awt.print.
 */
public class ImagePrintServiceLookup extends PrintServiceLookup {
    private static final ImagePrintService SERVICE = new ImagePrintService();

    /**
     * The attributes are not matched, unlike javax.print, which returns only services supporting
     * them.
     */
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        return (flavor == null || SERVICE.isDocFlavorSupported(flavor)) ? new PrintService[] {SERVICE}
                : new PrintService[0];
    }

    public PrintService[] getPrintServices() {
        return new PrintService[] {SERVICE};
    }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    public PrintService getDefaultPrintService() {
        return SERVICE;
    }
}
