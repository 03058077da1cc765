/*
 * Prints a chart's Swing component as one page object, shrunk to fit the printable area and moved
 * down below a fixed header band. The constructors all chain to the one taking a PageFormat, which
 * passes it to the base printer. The longer constructors then overwrite the default-printer flag,
 * the page title, the footer flag and the margins. addPrintPages builds a single PrintComponent
 * whose size and position are given in points.
 */
package com.lorvetro.compatibility.ui.chart;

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

public class ChartPrinter extends AbstractPrinter {
	/**
	 * Height in points reserved above the chart. It is taken off the usable page height and added
	 * to the chart's y position, so the two stay in step.
	 */
	private final int headerMargin = 10; 

	private Container frame = null;
	
	private DsChart dsChart = null;
	private String pageTitle = null;
	private boolean useDefaultPrinter = false;
	
	private boolean printHeader = true;
	private boolean printFooter = true;
	
	/**
	 * A value of -1 means the margin is unset, and getPrintComponent then leaves that
	 * PrintComponent margin alone.
	 */
	private double topMarginInches = -1;
	private double bottomMarginInches = -1;
	private double leftMarginInches = -1;
	private double rightMarginInches = -1;
	
	public ChartPrinter(DsChart dsChart, JFrame frame, boolean useDefault, String title, boolean bFooter, double top, double bottom, double left, double right) {
		this(dsChart, frame, useDefault, title, bFooter);
		topMarginInches = top;
		bottomMarginInches = bottom;
		leftMarginInches = left;
		rightMarginInches = right;
	}
		
	public ChartPrinter(DsChart dsChart, Container frame, boolean useDefault, String title, boolean bFooter, double top, double bottom, double left, double right) {
		this(dsChart, frame, useDefault, title, bFooter);
		topMarginInches = top;
		bottomMarginInches = bottom;
		leftMarginInches = left;
		rightMarginInches = right;
	}
	
	public ChartPrinter(DsChart dsChart, JFrame frame, boolean useDefault, String title, boolean bFooter) {
		this(dsChart, (Container) frame, (PageFormat) null);
		useDefaultPrinter = useDefault;
		pageTitle = title;
		printFooter = bFooter;
	}
	
	public ChartPrinter(DsChart dsChart, Container frame, boolean useDefault, String title, boolean bFooter) {
		this(dsChart, frame, (PageFormat) null);
		useDefaultPrinter = useDefault;
		pageTitle = title;
		printFooter = bFooter;
	}
	
	public ChartPrinter(DsChart dsChart, JFrame frame, boolean useDefault) {
		this(dsChart, frame, useDefault, null, true);
	}
	
	public ChartPrinter(DsChart dsChart, Container frame, boolean useDefault) {
		this(dsChart, frame, useDefault, null, true);
	}
	
	public ChartPrinter(DsChart dsChart, JFrame frame) {
		this(dsChart, frame, (PageFormat) null);
	}
	
	public ChartPrinter(DsChart dsChart, Container frame) {
		this(dsChart, frame, (PageFormat) null);
	}
	
	public ChartPrinter(DsChart dsChart, Container frame, PageFormat pageFormat) {
		super(pageFormat);
		this.dsChart = dsChart;
		this.frame = frame;
	}

	@Override
	public boolean isPrintHeader() {
		return printHeader;
	}

	@Override
	public boolean isPrintFooter() {
		return printFooter;
	}

	@Override
	public boolean isUseDefaultPrinter() {
		return useDefaultPrinter;
	}
	
	@Override
	protected void addPrintPages() {
		addPrintObjects();
	}

	protected void addPrintObjects() {
		double scaleX = 1;
		double scaleY = 1;
		
		// The scale is worked out from the container's size, but the object printed is the chart's
		// own component, so the two sizes can differ.
		int fWidth = frame.getWidth();
		int fHeight = frame.getHeight();
		
		double pageWidth = getPage().getPrintableAreaSize().getWidth().getPoints();
		// For example, a 720-point printable height gives 710 points here; a 1000-pixel-high frame
		// then gets scaleY = 0.71.
		double pageHeight = getPage().getPrintableAreaSize().getHeight().getPoints() - headerMargin;
	
		// A scale is set only when the frame is larger than the page, so content is never
		// enlarged. Each axis is scaled separately, so the aspect ratio can change.
		if (pageHeight < fHeight) {
			scaleY = pageHeight / fHeight;
		}
		if (pageWidth < fWidth) {
			scaleX = pageWidth / fWidth;
		}
		getPage().add(getPrintComponent(dsChart.getJComponent(), scaleX, scaleY));  
	}
	
	private PrintComponent getPrintComponent(Component c, double scaleX, double scaleY) {
		PrintUnit width = new InchUnit();
		// The component's pixel width times the scale is stored directly as points.
		width.setPoints(c.getWidth()*scaleX);
		PrintUnit height = new InchUnit();
		height.setPoints(c.getHeight()*scaleY);
		
		// Start each page headerMargin points lower than the top.
		double cX = c.getX();
		// The y offset matches the header margin taken off the page height in addPrintObjects.
		double cY = c.getY() + headerMargin;
		
		PrintUnit x = new InchUnit();
		PrintUnit y = new InchUnit();
		x.setPoints(cX);
		y.setPoints(cY);
		
		PrintComponent printComponent = new PrintComponent();
		printComponent.setComponent(c);
		printComponent.setSize(new PrintSize(width, height));
		printComponent.setPosition(new PrintPoint(x, y));
		
		// Only margins given through a margin constructor are applied to the PrintComponent.
		if (leftMarginInches != -1) printComponent.setLeftMargin(new InchUnit(leftMarginInches));
		if (rightMarginInches != -1) printComponent.setRightMargin(new InchUnit(rightMarginInches));
		if (topMarginInches != -1) printComponent.setTopMargin(new InchUnit(topMarginInches));
		if (bottomMarginInches != -1) printComponent.setBottomMargin(new InchUnit(bottomMarginInches));
		
		return printComponent;
	}
	
	@Override
	protected String getTitle() {
		return dsChart.getName();
	}
	
	@Override
	public String getPageTitle() {
		// With no explicit title, the chart's name is used, the same value that getTitle returns.
		if (pageTitle != null) return pageTitle;
		
		return dsChart.getName();
	}
	
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
}
