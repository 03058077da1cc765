/*
 * Provides a template for printing or previewing a document built from `PrintDocument` pages with
 * an optional shared header and footer. `preview` and `print` each build a fresh document and
 * first page, call `setupHeaderAndFooter`, then call the subclass hook `addPrintPages`, which
 * fills content and can call `getNewPrintPage` for more pages. The header and footer frames are
 * created once per build and attached to every page. Subclasses decide the titles, whether a
 * header or footer appears, and whether the default printer is used without a dialog.
 */
package com.lorvetro.shopflow.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.Date;

public abstract class AbstractPrinter {

 /**
  * Sizes are in inches and wrapped in `InchUnit`. Header and footer are 0.30 in tall, label
  * paragraphs 3 in wide, and side insets 0.10 in.
  */
 private static double footerHeight = .30;
 private static double headerHeight = .30;
 private static double labelWidth = 3;
 private static double smallMar = 0.10;

 /**
  * `document`, `page`, `header` and `footer` are replaced on every build. `page` always refers to
  * the most recently added page, which subclasses reach through `getPage`.
  */
 private PrintDocument document = null;
 private PrintPage page = null;
 private PageFormat pageFormat = null;
 private PrintFrame footer = null;
 private PrintFrame header = null;
 private PrintUnit labelSpace = new InchUnit(labelWidth);
 private PrintUnit marginSpace = new InchUnit(smallMar);
 private Font labelFont = new Font("SansSerif", Font.BOLD, 10);
 private Font pageNoFont = new Font("SansSerif", Font.ITALIC, 9);
 
 
 /**
  * `pageFormat` may be null, in which case the document is created with `PrintDocument`'s
  * no-argument constructor.
  */
 public AbstractPrinter(  PageFormat pageFormat ) {
 	 this.pageFormat = pageFormat;	
 }


 public void preview() {
  createPrintDocumentForPreview();
 	if ( document != null ) {
	  document.printPreview();
  }	
 }
 
 public void print(boolean showPrinterDialog) {
  createPrintDocument();
 	if ( document != null ) {
	  document.showPrintDialog(showPrinterDialog);
	  document.print();
  }	
 }


 public void print() {
  // Shows the printer dialog unless the subclass asks for the default printer.
  print(!isUseDefaultPrinter());
 }
 
 private void createPrintDocument() {
    if (pageFormat == null ) {
 	   document = new PrintDocument();
    } else {
 	   document = new PrintDocument(pageFormat);
    }

 	document.setDocumentName(getTitle());
	page = new PrintPage();
	// The print path sizes the first page with `resetPageSize`. The preview path instead wraps a
	// non-null format in a `PrintPageFormat`.
	page.resetPageSize(pageFormat);
	document.addPage(page);

	//setup the header and footer
	setupHeaderAndFooter(getPageTitle());
 	// Runs after the first page exists and after the header and footer are set up. This lets
 	// subclass pages added through `getNewPrintPage` reuse those frames.
 	addPrintPages();
 }


 private void createPrintDocumentForPreview() {
    if (pageFormat == null ) {
 	   document = new PrintDocument();
    } else {
 	   document = new PrintDocument(pageFormat);
    }	

 	document.setDocumentName(getTitle());
	page = new PrintPage();
    if (pageFormat != null) {
  		page.setPageFormat( new PrintPageFormat(pageFormat) );
    }
	document.addPage(page);
	//setup the header and footer
	setupHeaderAndFooter(getPageTitle());
 	addPrintPages();
 }


 protected PrintUnit getMarginSpace() {
	return marginSpace;
 }


 protected PrintPage getPage() {
	return page;
 }
	

 protected PageFormat getPageFormat() {
	return pageFormat;
 }


 protected abstract boolean isPrintHeader() ;
 protected abstract boolean isPrintFooter();
 protected abstract boolean isUseDefaultPrinter();
 protected abstract String getTitle();
 protected abstract String getPageTitle();

 /**
  * subclasses implement this to add pages to the document for printing
  */
 protected abstract void addPrintPages();



 /**
  * setup a new print page
  */
 protected void getNewPrintPage() {
	// Reuses the frame objects created by `setupHeaderAndFooter`, so it relies on that method
	// having run for the current document.
	page = new PrintPage();
	document.addPage(page);
	if (isPrintHeader()) {
 		page.setHeader(header);
 	}
	if (isPrintFooter()) {
	 	page.setFooter(footer);
	}		
 }


 protected void setupHeaderAndFooter(String title) {
 	 //setup the header
 	 
	if (isPrintHeader()) {
		// The header holds fixed company text on the left and the page title on the right. Each is
		// 3 in wide, vertically centred and inset 0.10 in from its edge, with the frame drawn in
		// light gray across the full width.
		header = new PrintFrame();
	 	page.setHeader(header);
	 	header.setHeight(new InchUnit(headerHeight));
	 	header.setLineColor( Color.lightGray );
	 	header.setHorizontalFill(true);
	 	
		PrintParagraph dsHeader = new PrintParagraph();
 		header.add(dsHeader);
 		dsHeader.setText("Example Corp.");
 		dsHeader.setFont(labelFont);
 		dsHeader.setHorizontalAlignment(PrintParagraph.LEFT);
 		dsHeader.setHorizontalSticky(PrintParagraph.LEFT);
 		dsHeader.setVerticalSticky(PrintParagraph.CENTER);
 		dsHeader.setWidth(labelSpace);
 		dsHeader.setHeight(dsHeader.getTextHeight());
 		dsHeader.setLeftMargin(marginSpace);

		PrintParagraph dsTitle = new PrintParagraph();
 		header.add(dsTitle);
 		dsTitle.setText(title);
 		dsTitle.setFont(labelFont);
 		dsTitle.setHorizontalAlignment(PrintParagraph.RIGHT);
 		dsTitle.setHorizontalSticky(PrintParagraph.RIGHT);
 		dsTitle.setVerticalSticky(PrintParagraph.CENTER);
 		dsTitle.setWidth(labelSpace);
 		dsTitle.setHeight(dsTitle.getTextHeight());
 		dsTitle.setRightMargin(marginSpace);	
		}

 	 //setup the footer
	if (isPrintFooter()) {
		footer = new PrintFrame();
	 	page.setFooter(footer);
	 	footer.setHeight(new InchUnit(footerHeight));
	 	footer.setLineColor( Color.lightGray );
	 	footer.setHorizontalFill(true);
	 	
 		PrintParagraph dateMsg = new PrintParagraph();
 		footer.add(dateMsg);
		// The timestamp is taken once, when the document is built, in the default locale's short
		// date and time format. Because the footer frame is shared, every page shows the same
		// time.
		DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
 		dateMsg.setText(formatter.format(new Date()));
 		dateMsg.setFont(labelFont);
 		dateMsg.setHorizontalAlignment(PrintParagraph.LEFT);
 		dateMsg.setHorizontalSticky(PrintParagraph.LEFT);
 		dateMsg.setVerticalSticky(PrintParagraph.CENTER);
 		dateMsg.setWidth(labelSpace);
 		dateMsg.setHeight(dateMsg.getTextHeight());
 		dateMsg.setLeftMargin(marginSpace);
				
		
 		PrintParagraph pageNo = new PrintParagraph();
 		footer.add(pageNo);
 		// Uses `PrintParagraph`'s page-N-of-M template rather than fixed text, and is set in a
 		// smaller italic font.
 		pageNo.setTemplate(PrintParagraph.TEMPLATE_PAGE_N_OF_M);
 		pageNo.setFont(pageNoFont);
 		pageNo.setHorizontalAlignment(PrintParagraph.RIGHT);
 		pageNo.setHorizontalSticky(PrintParagraph.RIGHT);
 		pageNo.setVerticalSticky(PrintParagraph.CENTER);
 		pageNo.setWidth(labelSpace);
 		pageNo.setHeight(pageNo.getTextHeight());	
 		pageNo.setRightMargin(marginSpace);
 	}
 }



 protected void printPre(boolean showPrinterDialog) {
    if (showPrinterDialog) {
		// With the dialog, the Java page-setup dialog starts from a new default `PageFormat`. If
		// the user cancels, `pageDialog` returns that same object, so the equality check skips
		// printing. The dialog's result always replaces the `pageFormat` field, including on
		// cancel.
		PrinterJob printJob = PrinterJob.getPrinterJob();
 	    PageFormat pf = new PageFormat();
 		pageFormat = printJob.pageDialog(pf);			

	if (pageFormat.equals(pf)) {
	//print was cancelled
 	     } else {
 	        createPrintDocument();
			 // Exceptions while setting the service or printing are only printed as a stack trace
			 // and are not passed to the caller.
			 try {
  			  printJob.setPrintService(printJob.getPrintService());
			  if ( document != null ) {
				  document.showPrintDialog(showPrinterDialog);
				  document.print(printJob);
			} ;
			 } catch (Exception ex) {ex.printStackTrace();}
		} } 
    
	else { 
			 // Without the dialog, builds the document and prints it the same way `print(false)`
			 // does.
			 createPrintDocument();
			if ( document != null ) {
			  document.showPrintDialog(showPrinterDialog);
			  document.print();
			}
	}
			
 }


}
