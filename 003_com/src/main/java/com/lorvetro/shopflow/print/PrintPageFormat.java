package com.lorvetro.shopflow.print;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.Serializable;

/**
 * The page format (paper, margins, orientation) of a printed page. The default is the default
 * page of the printer job (Letter or A4 depending on the locale, one inch margins).
 **/
public class PrintPageFormat implements Serializable {

    /**
     * PageFormat is not Serializable, so after deserialization this is null and the default page
     * is used.
     */
    private transient PageFormat pageFormat;

    public PrintPageFormat() {
        this(null);
    }

    public PrintPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    public PageFormat getPageFormat() {
        if (pageFormat == null) {
            // The default is created on first use and then kept.
            pageFormat = defaultPageFormat();
        }
        return pageFormat;
    }

    private static PageFormat defaultPageFormat() {
        try {
            return PrinterJob.getPrinterJob().defaultPage();
        } catch (RuntimeException e) {
            // no printing system: a plain Letter page
            return new PageFormat();
        }
    }
}
