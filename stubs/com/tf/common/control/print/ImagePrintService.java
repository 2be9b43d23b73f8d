// Stand-in for a printer (a device): "prints" each page as a PNG image into the folder named by
// the system property cvcalc.printer.dir (default: the temp folder).
package com.tf.common.control.print;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.SheetCollate;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/**
 * A printer that writes every printed page as a PNG image (96 dpi) named
 * {@code print-<job>-p<page>.png}; PostScript documents are stored as {@code print-<job>.ps}.
 * It takes pageables, printables and PostScript streams, copies, collation and page ranges.
 */
public class ImagePrintService implements PrintService {

    /** The system property naming the output folder. */
    public static final String DIR_PROPERTY = "cvcalc.printer.dir";

    private static final DocFlavor[] FLAVORS = {
        DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE,
        DocFlavor.INPUT_STREAM.POSTSCRIPT,
    };

    private static final Class<?>[] CATEGORIES = {
        Copies.class, Media.class, OrientationRequested.class, PageRanges.class, SheetCollate.class,
        JobName.class,
    };

    private static final double DPI = 96;

    private static final AtomicInteger JOBS = new AtomicInteger();

    private final List<PrintServiceAttributeListener> listeners = new ArrayList<>();

    /** The folder pages are written to. */
    public static File getOutputDir() {
        return new File(System.getProperty(DIR_PROPERTY, System.getProperty("java.io.tmpdir")));
    }

    public String getName() {
        return "Image Printer";
    }

    public DocPrintJob createPrintJob() {
        return new ImageJob();
    }

    /**
     * Listeners are kept but never told of anything, since this printer's attributes never change.
     */
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        listeners.add(listener);
    }

    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        listeners.remove(listener);
    }

    public PrintServiceAttributeSet getAttributes() {
        PrintServiceAttributeSet set = new HashPrintServiceAttributeSet();
        set.add(new PrinterName(getName(), null));
        set.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
        return set;
    }

    @SuppressWarnings("unchecked")
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
        return (T) getAttributes().get(category);
    }

    public DocFlavor[] getSupportedDocFlavors() {
        return FLAVORS.clone();
    }

    public boolean isDocFlavorSupported(DocFlavor flavor) {
        for (DocFlavor f : FLAVORS) {
            if (f.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    public Class<?>[] getSupportedAttributeCategories() {
        return CATEGORIES.clone();
    }

    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        for (Class<?> c : CATEGORIES) {
            if (c.equals(category)) {
                return true;
            }
        }
        return false;
    }

    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
        if (category == Copies.class) {
            return new Copies(1);
        } else if (category == Media.class) {
            return MediaSizeName.ISO_A4;
        } else if (category == OrientationRequested.class) {
            return OrientationRequested.PORTRAIT;
        } else if (category == PageRanges.class) {
            return new PageRanges(1, Integer.MAX_VALUE);
        } else if (category == SheetCollate.class) {
            return SheetCollate.UNCOLLATED;
        } else if (category == JobName.class) {
            return new JobName("Print", null);
        }
        return null;
    }

    /**
     * The flavor and attribute set are ignored here; javax.print's contract has this method throw
     * IllegalArgumentException for a flavor the service does not support, while this stub answers
     * for any flavor.
     */
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
            AttributeSet attributes) {
        if (category == Copies.class) {
            return new CopiesSupported(1, 999);
        } else if (category == Media.class) {
            return new MediaSizeName[] {MediaSizeName.ISO_A4, MediaSizeName.NA_LETTER, MediaSizeName.NA_LEGAL,
                MediaSizeName.ISO_A3, MediaSizeName.ISO_A5};
        } else if (category == OrientationRequested.class) {
            return new OrientationRequested[] {OrientationRequested.PORTRAIT, OrientationRequested.LANDSCAPE,
                OrientationRequested.REVERSE_LANDSCAPE};
        } else if (category == SheetCollate.class) {
            return new SheetCollate[] {SheetCollate.COLLATED, SheetCollate.UNCOLLATED};
        }
        return getDefaultAttributeValue(category);
    }

    /**
     * Only the category is checked, so any value of a supported category passes, such as
     * Copies(5000) against the 1 to 999 offered above, whereas javax.print asks whether the value
     * itself can be used.
     */
    public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
        return isAttributeCategorySupported(attribute.getCategory());
    }

    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
        if (attributes == null) {
            return null;
        }
        AttributeSet unsupported = new HashAttributeSet();
        for (Attribute a : attributes.toArray()) {
            if (!isAttributeCategorySupported(a.getCategory())) {
                unsupported.add(a);
            }
        }
        return unsupported.isEmpty() ? null : unsupported;
    }

    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }

    public String toString() {
        return getName();
    }

    /** One print job of the image printer. */
    private class ImageJob implements DocPrintJob {
        private final PrintJobAttributeSet attributes = new HashPrintJobAttributeSet();
        private final List<PrintJobListener> jobListeners = new ArrayList<>();
        private final List<PrintJobAttributeListener> attributeListeners = new ArrayList<>();

        public PrintService getPrintService() {
            return ImagePrintService.this;
        }

        public PrintJobAttributeSet getAttributes() {
            return attributes;
        }

        public void addPrintJobListener(PrintJobListener listener) {
            jobListeners.add(listener);
        }

        public void removePrintJobListener(PrintJobListener listener) {
            jobListeners.remove(listener);
        }

        /** Job attributes never change on this printer, so these listeners are only kept. */
        public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet set) {
            attributeListeners.add(listener);
        }

        public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
            attributeListeners.remove(listener);
        }

        public void print(Doc doc, PrintRequestAttributeSet request) throws PrintException {
            if (!isDocFlavorSupported(doc.getDocFlavor())) {
                throw new PrintException("Unsupported document flavor " + doc.getDocFlavor());
            }
            String job = "print-" + System.currentTimeMillis() + "-" + JOBS.incrementAndGet();
            File dir = getOutputDir();
            dir.mkdirs();
            try {
                Object data = doc.getPrintData();
                if (data instanceof InputStream) {
                    // PostScript is stored as it arrives, not rendered, and neither copies nor
                    // page ranges are applied to it, where a printer would print it.
                    Files.copy((InputStream) data, new File(dir, job + ".ps").toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                } else if (data instanceof Pageable) {
                    printPages((Pageable) data, request, dir, job);
                } else {
                    printPages(asPageable((Printable) data), request, dir, job);
                }
            } catch (IOException | PrinterException e) {
                notify(PrintJobEvent.JOB_FAILED);
                throw new PrintException(e);
            }
            notify(PrintJobEvent.DATA_TRANSFER_COMPLETE);
            notify(PrintJobEvent.JOB_COMPLETE);
        }

        private void notify(int reason) {
            PrintJobEvent event = new PrintJobEvent(this, reason);
            for (PrintJobListener l : new ArrayList<>(jobListeners)) {
                if (reason == PrintJobEvent.JOB_FAILED) {
                    l.printJobFailed(event);
                } else if (reason == PrintJobEvent.JOB_COMPLETE) {
                    l.printJobCompleted(event);
                } else {
                    l.printDataTransferCompleted(event);
                }
            }
        }

        /**
         * Copies and page ranges are applied, but Media, OrientationRequested and SheetCollate are
         * never read although they are listed as supported. Pages therefore keep the pageable's
         * own format and always come out collated (1 2 3 1 2 3), even though the default
         * advertised above is UNCOLLATED.
         */
        private void printPages(Pageable pages, PrintRequestAttributeSet request, File dir, String job)
                throws IOException, PrinterException {
            Copies copies = request == null ? null : (Copies) request.get(Copies.class);
            PageRanges ranges = request == null ? null : (PageRanges) request.get(PageRanges.class);
            int n = copies == null ? 1 : copies.getValue();
            int sheet = 0;
            for (int copy = 0; copy < n; copy++) {
                for (int i = 0; pages.getNumberOfPages() < 0 || i < pages.getNumberOfPages(); i++) {
                    if (ranges != null && !ranges.contains(i + 1)) {
                        continue;
                    }
                    PageFormat format = pages.getPageFormat(i);
                    BufferedImage image = render(pages.getPrintable(i), format, i);
                    if (image == null) {
                        break;
                    }
                    ImageIO.write(image, "png", new File(dir, job + "-p" + (++sheet) + ".png"));
                }
            }
        }

        /** Paints one page on white at 96 dpi; null when the printable has no such page. */
        private BufferedImage render(Printable page, PageFormat format, int index) throws PrinterException {
            double scale = DPI / 72.0;
            BufferedImage image = new BufferedImage((int) Math.ceil(format.getWidth() * scale),
                    (int) Math.ceil(format.getHeight() * scale), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            try {
                g.setColor(Color.white);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.scale(scale, scale);
                g.setColor(Color.black);
                return page.print(g, format, index) == Printable.PAGE_EXISTS ? image : null;
            } finally {
                g.dispose();
            }
        }

        /** A printable's pages, printed until it reports no such page. */
        private Pageable asPageable(Printable printable) {
            return new Pageable() {
                public int getNumberOfPages() {
                    return Pageable.UNKNOWN_NUMBER_OF_PAGES;
                }

                public PageFormat getPageFormat(int pageIndex) {
                    // Every page of a bare Printable gets a default PageFormat rather than the
                    // request's media or orientation.
                    return new PageFormat();
                }

                public Printable getPrintable(int pageIndex) {
                    return printable;
                }
            };
        }
    }
}
