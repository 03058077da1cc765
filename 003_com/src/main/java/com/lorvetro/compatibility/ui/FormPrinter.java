package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.print.AbstractPrinter;
import com.lorvetro.shopflow.print.InchUnit;
import com.lorvetro.shopflow.print.PrintComponent;
import com.lorvetro.shopflow.print.PrintPoint;
import com.lorvetro.shopflow.print.PrintSize;
import com.lorvetro.shopflow.print.PrintUnit;

import java.awt.Component;
import java.awt.Container;
import java.awt.print.PageFormat;

import javax.swing.JFrame;

/**
 * Prints a form as a single component on one page, scaled down to fit when needed.
 */
public class FormPrinter extends AbstractPrinter {
	/** The space reserved above the form, in points. */
    private final int headerMargin = 10;
    /** The form frame containing the components. */
    private Container frame = null;
    /** Flag to determine to use default printer. */
	private boolean useDefaultPrinter = false;
	/** Flag to determine to print header. */
	private boolean printHeader = true;
	/** Flag to determine to print footer. */
	private boolean printFooter = true;
	/** The page title */
	String title = "";
	
	/**
	 * Implements a form printer object to print a form to the printer.
	 * @param frame Container from the form component.
	 * @param useDefault Flag to determine to use default printer.
	 */
	public FormPrinter(Container frame, boolean useDefault) {
		this(frame, (PageFormat) null);
		// Set after the delegated constructor has finished, so it overrides the field's default.
		useDefaultPrinter = useDefault;
	} 
	
	/**
	 * Implements a form printer object to print a form to the printer.
	 * @param frame JFrame from the form component.
	 * @param useDefault Flag to determine to use default printer.
	 */
	public FormPrinter(JFrame frame, boolean useDefault) {
		// A JFrame is a Container, so this delegates to the PageFormat constructor; a null
		// PageFormat is passed to AbstractPrinter.
		this(frame, (PageFormat) null);
		useDefaultPrinter = useDefault;
	} 
	
	/**
	 * Implements a form printer object to print a form to the printer.
	 * @param frame container from the form component.
	 * @param pageFormat The PageFormat of the page to be printed.
	 */
	public FormPrinter(Container frame, PageFormat pageFormat) {
		super(pageFormat);
		this.frame = frame;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.shopflow.print.AbstractPrinter#isPrintHeader()
	 */
	public boolean isPrintHeader() {
		return printHeader;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.shopflow.print.AbstractPrinter#isPrintFooter()
	 */
	public boolean isPrintFooter() {
		return printFooter;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.shopflow.print.AbstractPrinter#isUseDefaultPrinter()
	 */
	public boolean isUseDefaultPrinter() {
		return useDefaultPrinter;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.shopflow.print.AbstractPrinter#addPrintPages()
	 */
	protected void addPrintPages() {
		addPrintObjects();
	}

	/*
	 * (non-Javadoc)
	 * @see com.lorvetro.shopflow.print.AbstractPrinter#getTitle()
	 */
	protected String getTitle() {
		return title;
	}

	/*
	 * get the header that is supposed to go on the page
	 * (non-Javadoc)
	 * @see com.lorvetro.shopflow.print.AbstractPrinter#getPageTitle()
	 */
	protected String getPageTitle() {
		return title;
	}

	/**
	 * Adds form's components to a PrintPage object.
	 */
	protected void addPrintObjects() {

		// A factor of 1 means no scaling; values are only ever reduced, never enlarged.
		double scaleX = 1;
		double scaleY = 1;

		// get the frame dimensions in pixels
		int fWidth = frame.getWidth();
		int fHeight = frame.getHeight();

		// get the printable height and width in points
		double pageWidth = getPage().getPrintableAreaSize().getWidth().getPoints();
		// The header margin is subtracted so the form fits below it.
		double pageHeight = getPage().getPrintableAreaSize().getHeight().getPoints() - headerMargin;

		// see if scaling of form is need
		if (pageHeight < fHeight) scaleY = pageHeight / fHeight;
		// X and Y scale separately, so the aspect ratio can change.
		if (pageWidth < fWidth) scaleX = pageWidth / fWidth;
		// get the JPanel, especially for JFrame
		if (frame instanceof JFrame) {
			// For a JFrame the content pane is printed, which leaves out the frame decorations.
			getPage().add(getPrintComponent(((JFrame)frame).getContentPane(), scaleX, scaleY));
		}else {
			getPage().add(getPrintComponent(frame, scaleX, scaleY));
		}	
	}

	/**
	 * Get a PrintComponent from a java Swing component.
	 * @param c A Swing component.
	 * @param scaleX Horizontal scale factor.
	 * @param scaleY Vertical scale factor.
	 * @return PrintComponent used internally for printing.
	 */
	private PrintComponent getPrintComponent(Component c, double scaleX, double scaleY) {
		PrintUnit width = new InchUnit();
		// set the width
		width.setPoints(c.getWidth() * scaleX);

		// set the height
		PrintUnit height = new InchUnit();
		height.setPoints(( c.getHeight() * scaleY));

		// set x and y
		// get the x,y location
		double cX = 0; // x location in points on paper, assuming no margins
		// Every component is placed at the left edge, just below the header margin.
		double cY = 0 + headerMargin; // y location plus header margin in points on paper

		// set these to the form's coordinates
		PrintUnit x = new InchUnit();
		PrintUnit y = new InchUnit();
		x.setPoints(cX);
		y.setPoints(cY);

		// get a new PrintComponent
		PrintComponent printComponent = new PrintComponent();
		printComponent.setComponent(c);
		printComponent.setSize(new PrintSize(width, height));
		printComponent.setPosition(new PrintPoint(x, y));

		return printComponent;
	}

}
