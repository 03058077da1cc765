package com.lorvetro.shopflow.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.Serializable;
import java.util.Vector;

/**
 * A page of a PrintDocument. The imageable area of the page format is split into the header
 * area at the top (as high as the header), the footer area at the bottom (as high as the
 * footer) and the body between them, where the objects added to the page lie. A page without
 * its own header or footer uses the document's.
 **/
public class PrintPage implements Printable, Serializable {

    /**
     * Body objects, in print order.
     */
    private Vector objects = new Vector();
    private PrintObject header = null;
    private PrintObject footer = null;
    private PrintPageFormat pageFormat = new PrintPageFormat();
    private PrintDocument document = null;
    /** The format the page is being printed with, while print runs. */
    private transient PageFormat printingFormat = null;

    public PrintPage() {
    }

    /** Adds an object to the body of the page. */
    public void add(PrintObject printObject) {
        if (printObject != null) {
            objects.add(printObject);
            printObject.setPage(this);
        }
    }

    public void remove(PrintObject printObject) {
        if (objects.remove(printObject)) {
            printObject.setPage(null);
        }
    }

    public int getObjectCount() {
        return objects.size();
    }

    public void setHeader(PrintObject printObject) {
        header = printObject;
        if (header != null) {
            header.setPage(this);
        }
    }

    public void setFooter(PrintObject printObject) {
        footer = printObject;
        if (footer != null) {
            footer.setPage(this);
        }
    }

    /** The page's header, else the document's header for this page. */
    public PrintObject getHeader() {
        if (header == null && document != null) {
            return document.getHeader(this);
        }
        return header;
    }

    /** The page's footer, else the document's footer for this page. */
    public PrintObject getFooter() {
        if (footer == null && document != null) {
            return document.getFooter(this);
        }
        return footer;
    }

    public void setPageFormat(PrintPageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    public PrintPageFormat getPageFormat() {
        return pageFormat;
    }

    /** Takes the paper and margins of the given page format; null keeps the current one. */
    public void resetPageSize(PageFormat format) {
        if (format != null) {
            pageFormat = new PrintPageFormat(format);
        }
    }

    public void setDocument(PrintDocument document) {
        this.document = document;
    }

    public PrintDocument getDocument() {
        return document;
    }

    PageFormat currentFormat() {
        // During print, layout uses the format the printer passed in; at other times it uses the
        // page's own format.
        return (printingFormat != null) ? printingFormat : pageFormat.getPageFormat();
    }

    private double heightOf(PrintObject printObject) {
        return (printObject == null) ? 0 : printObject.getHeight().getPoints();
    }

    /** The size of the body: the imageable area less the header and footer. */
    public PrintSize getPrintableAreaSize() {
        PageFormat pf = currentFormat();
        // For example, an imageable height of 648, a header of 36 and a footer of 24 leave a body
        // of 588.
        double height = pf.getImageableHeight() - heightOf(getHeader()) - heightOf(getFooter());
        return new PrintSize(new PointUnit(pf.getImageableWidth()), new PointUnit(Math.max(0, height)));
    }

    /**
     * The area an object of the page lies in, {x, y, width, height} in points, in the coordinates
     * the page prints that area with (its top left corner is 0, 0).
     */
    double[] getAreaBounds(PrintObject printObject) {
        PageFormat pf = currentFormat();
        double width = pf.getImageableWidth();
        // Header and footer are matched by identity. Each area starts at 0, 0 because printArea
        // translates the graphics to each area before printing it.
        if (printObject == getHeader() && printObject != null) {
            return new double[] {0, 0, width, printObject.getHeight().getPoints()};
        }
        if (printObject == getFooter() && printObject != null) {
            return new double[] {0, 0, width, printObject.getHeight().getPoints()};
        }
        // Any other object, even one not added to this page, gets the body area.
        return new double[] {0, 0, width, getPrintableAreaSize().getHeight().getPoints()};
    }

    /**
     * Prints the header, the body objects and the footer of the page (the page index is not used:
     * this page is printed whatever its place).
     */
    public int print(Graphics graphics, PageFormat format, int pageIndex) {
        // Set so that layout during this print uses the printer's format; the finally block clears
        // it even if printing fails.
        printingFormat = format;
        try {
            printArea((Graphics2D) graphics, format);
        } finally {
            printingFormat = null;
        }
        // Never NO_SUCH_PAGE, so the caller must limit the page indexes it asks for.
        return PAGE_EXISTS;
    }

    private void printArea(Graphics2D g, PageFormat format) {
        double imageableHeight = format.getImageableHeight();
        PrintObject pageHeader = getHeader();
        PrintObject pageFooter = getFooter();

        // A copy, so the translations below do not reach the caller's graphics.
        Graphics2D area = (Graphics2D) g.create();
        area.translate(format.getImageableX(), format.getImageableY());
        if (pageHeader != null) {
            // a header shared by several pages prints with the page being printed
            pageHeader.setPage(this);
            pageHeader.print(area);
        }
        double headerHeight = heightOf(pageHeader);
        // The body starts directly below the header.
        area.translate(0, headerHeight);
        for (int i = 0; i < objects.size(); i++) {
            ((PrintObject) objects.get(i)).print(area);
        }
        if (pageFooter != null) {
            pageFooter.setPage(this);
            // The translation is relative to the body origin; with 648, 36 and 24, the footer
            // starts 588 lower, at 624 from the imageable top.
            area.translate(0, imageableHeight - headerHeight - heightOf(pageFooter));
            pageFooter.print(area);
        }
        area.dispose();
    }
}
