package com.lorvetro.shopflow.print;

import java.awt.Color;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.Vector;

/**
 * This class is the root of the report Print hierarchy. This class is a
 * Java bean Serializable. A PrintDocument can have two appearance: show a Print
 * Dialog and show a Print Preview.
 * A PrintObject can be added to a PrintPage.
 * @see PrintPage
 * @see PrintObject
 **/
public class PrintDocument implements Serializable {
    /**
     * Pages in print order; the index of a page here decides its page number and whether it gets
     * the first-page header and footer.
     */
    private Vector pageCollection = new Vector();

    private String documentName = "";
    private String exportFilename = "";
    private boolean showPrintDialog = false;
    private boolean showPageDialog = false;
    private PageFormat pageFormat = null;

    private PrintObject header = null;
    private PrintObject footer = null;

    private PrintObject firstPageHeader=null;
    private PrintObject firstPageFooter=null;
    private int firstPageNumber=1;

    public PrintDocument(){

    }
    public PrintDocument(PageFormat pf){
        pageFormat=pf;
    }


    /**
     * Add a new page to the document at the end of the document.
     * @param printPage the PrintPage to add to the document
     **/
    public void addPage(PrintPage printPage){
        // A null page is ignored rather than stored.
        if (printPage != null){
            pageCollection.add(printPage);
            // Back link from the page to this document.
            printPage.setDocument(this);
        }
    }

    /**
     * Add a new page to the document at the given position.
     * @param printPage the PrintPage to add to the document
     * @param pageNo the position to insert the page at
     **/
    public void addPage(PrintPage printPage, int pageNo){
        if (printPage != null){
            // Positions run from 0 to the current page count; insertElementAt throws for values
            // outside that range.
            pageCollection.insertElementAt(printPage,pageNo);
            printPage.setDocument(this);
        }
    }

    /**
     * Remove a page from the document.
     * @param pageNo the page number to remove
     **/
    public void removePage(int pageNo){
        // Out-of-range numbers are ignored silently.
        if((pageNo >= 0) && (pageNo < pageCollection.size())){
            pageCollection.remove(pageNo);
        }
    }

    /**
     * Remove a PrintPage from the document.
     * @param printPage the page to remove from the document
     **/
    public void removePage(PrintPage printPage){
        if (printPage != null){
            // Removes the first equal element only; the page keeps its reference to this document.
            pageCollection.remove(printPage);
        }
    }

    /**
     * Get a PrintPage object of the document at pageNo.
     * @param pageNo the page number to retrieve
     * @return the PrintPage object at pageNo
     **/
    public PrintPage getPage(int pageNo) {
        // Returns null instead of throwing for a page number outside the collection.
        if ((pageNo >= 0) && (pageNo < pageCollection.size())){
            return((PrintPage)pageCollection.get(pageNo));
        } else {
            return(null);
        }
    }

    /**
     * Gets the total number of pages in a document.
     * @return the count of pages in the document
     **/
    public int getPageCount() {
        return(pageCollection.size());
    }

    /**
     * Set the document name.
     * @param name the document name
     **/
    public void setDocumentName(String name) {
        documentName = name;
    }

    /**
     * Gets the document name.
     * @return the document name
     **/
    public String getDocumentName(){
        return documentName;
    }

    /**
     * Set whether to show a printing dialog.
     * @param showPrintDialog <sl>
     * <li>true = show the print dialog <li>false = do not show it
     * </sl><br>
     * If showPrintDialog is not set, the default is false.
     **/
    public void showPrintDialog(boolean showPrintDialog) {
        this.showPrintDialog = showPrintDialog;
    }

    /**
     * Set whether to show a page setup dialog.
     * @param showPageDialog <sl>
     * <li>true = show the page dialog <li>false = do not show it
     * </sl><br>
     * If showPageDialog is not set, the default is false.
     **/
    public void showPageDialog(boolean showPageDialog) {
        this.showPageDialog = showPageDialog;
    }

    /**
     * Print all pages of the document, showing the page setup
     * and print dialogs if requested.
     **/
    public void print() {
        // The end page is exclusive, so passing the size prints every page.
        print(0, pageCollection.size());
    }

    /**
     * Print all pages of the document with the given printer job.
     * @param printJob the printer job to print with
     **/
    public void print(PrinterJob printJob) {
        print(0, pageCollection.size(),printJob);
    }

    /**
     * Print a range of pages, showing the page setup
     * and print dialogs if requested.
     * @param startPage the start page number to print
     * @param endPage the end page number to print
     **/
    public void print(int startPage, int endPage){
        // A fixed page format given at construction wins over per-page formats and over the page
        // dialog.
        PrintPageFormat printPageFormat=null;
        if(pageFormat!=null)
                printPageFormat = new PrintPageFormat(pageFormat);
            else
                printPageFormat = new PrintPageFormat();
        // The range is clamped to the collection; an inverted range leaves the book empty and the
        // job still runs.
        if(endPage > pageCollection.size())
            endPage = pageCollection.size();
        if(startPage < 0)
            startPage = 0;
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setJobName(documentName);

        // The page dialog is shown only when no fixed format was given; its result then applies to
        // every page.
        if(showPageDialog && pageFormat==null)
        {
            PageFormat pf=new PageFormat();
            pf=printJob.pageDialog(pf);
            printPageFormat=new PrintPageFormat(pf);
        }

        Book book = new Book();
        PrintPage page;
        for(int i = startPage; i < endPage; i++) {
            page = (PrintPage)pageCollection.get(i);
            // With a dialog or fixed format, every page shares one format; otherwise each page
            // uses its own.
            if(showPageDialog || pageFormat!=null){
                book.append(page,printPageFormat.getPageFormat());
            }
            else
                book.append(page,page.getPageFormat().getPageFormat());

        }
        printJob.setPageable(book);
        try{
            // A cancelled print dialog skips printing without reporting it.
            if(showPrintDialog) {
                if (printJob.printDialog())
                   printJob.print();
            }
            else
                printJob.print();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
   }

    /**
     * Print a range of pages with the given printer job,
     * showing the page setup dialog if requested.
     * @param startPage the start page number to print
     * @param endPage the end page number to print
     * @param printJob the printer job to print with
     **/
    public void print(int startPage, int endPage, PrinterJob printJob){
        // Same as the version without a job, except the print dialog flag is never consulted here.
        PrintPageFormat printPageFormat=null;
        if(pageFormat!=null)
                printPageFormat = new PrintPageFormat(pageFormat);
            else
                printPageFormat = new PrintPageFormat();
        if(endPage > pageCollection.size())
            endPage = pageCollection.size();
        if(startPage < 0)
            startPage = 0;
        // The caller's job is renamed with the document name.
        printJob.setJobName(documentName);

        if(showPageDialog && pageFormat==null)
        {
            PageFormat pf=new PageFormat();
            pf=printJob.pageDialog(pf);
            printPageFormat=new PrintPageFormat(pf);
        }

        Book book = new Book();
        PrintPage page;
        for(int i = startPage; i < endPage; i++) {
            page = (PrintPage)pageCollection.get(i);
            if(showPageDialog || pageFormat!=null){
                book.append(page,printPageFormat.getPageFormat());
            }
            else
                book.append(page,page.getPageFormat().getPageFormat());

        }
        printJob.setPageable(book);
        try{
                // Prints straight away; showPrintDialog has no effect with a supplied job.
                printJob.print();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
   }



    /**
     * Show a preview of the documents.
     **/
    public void printPreview() {
        new PrintPreview(this);
    }

    /**
     * Set the document header.
     * @param printObject the PrintObject to set as Header
     **/
    public void setHeader(PrintObject printObject){
        header = printObject;
    }

    /**
     * Set the document footer.
     * @param printObject the PrintObject to set as Footer
     **/
    public void setFooter(PrintObject printObject){
        footer = printObject;
    }

    /**
     * Set the header of the first page.
     * @param printObject the PrintObject to set as Header
     **/
    public void setFirstPageHeader(PrintObject printObject){
        firstPageHeader = printObject;
    }

    /**
     * Set the footer of the first page.
     * @param printObject the PrintObject to set as Footer
     **/
    public void setFirstPageFooter(PrintObject printObject){
        firstPageFooter = printObject;
    }

    /**
     * Get the header defined for the document.
     * @return the document header
     **/
    public PrintObject getHeader(){
        return(header);
    }

    /**
     * Get the footer defined for the document.
     * @return the document footer
     **/
    public PrintObject getFooter(){
        return(footer);
    }

    /**
     * Get the header defined for the document.
     * @param printPage the PrintPage associated to the header
     * @return the document header
     **/
    public PrintObject getHeader(PrintPage printPage){
        // Only the page at index 0 gets the first-page header, and only if one was set; every
        // other page falls back to the document header.
        if(pageCollection.indexOf(printPage)==0 && firstPageHeader!=null)
            return(firstPageHeader);
        return(header);
    }

    /**
     * Get the footer defined for the document.
     * @param printPage the PrintPage associated to the footer
     * @return the document footer
     **/
    public PrintObject getFooter(PrintPage printPage){
        // Same rule as the header: index 0 uses the first-page footer when set.
        if(pageCollection.indexOf(printPage)==0 && firstPageFooter!=null)
            return(firstPageFooter);
        return(footer);
    }

    /**
     * Retrieve the page number of this PrintPage in the document.
     * @param printPage the PrintPage to retrieve the position of
     * @return the position of the PrintPage in the document plus the
     * first page number, firstPageNumber - 1 if this page is not
     * associated to this parent document
     **/
    public int getPageNo(PrintPage printPage) {
        // A page not in this document has index -1, so it gets firstPageNumber - 1; with the
        // default of 1 the third page is number 3.
        return(pageCollection.indexOf(printPage)+firstPageNumber);
    }

    /**
     * Sets the page number of the first page.
     * @param value
     */
    public void setFirstPageNumber(int value){
        firstPageNumber=value;
    }

    /**
     * Return the first page number
     * @return int
     */
    public int getFirstPageNumber(){
        return firstPageNumber;
    }



    /**
     * Main test application.
     **/

    public static void main(String[] args) {
        PrintDocument pd = new PrintDocument();
        PrintPage page = new PrintPage();
        PrintFrame rectangle = new PrintFrame();
        pd.addPage(page);

        rectangle.setHeight(new InchUnit(5));
        // The rectangle is set up but never added to the page, so the preview shows an empty page.
        rectangle.setHorizontalSticky(PrintFrame.LEFT);
        rectangle.setHorizontalFill(true);
        rectangle.setFillColor(Color.black);
        rectangle.setLineColor(Color.red);

        pd.printPreview();
    }
}
