/*
 * Lays out a grid's visible rows and columns as printable objects on the pages of an
 * AbstractPrinter. The constructor picks the text and heading fonts from the grid, scaled by the
 * given factor, and measures them against the grid's component. addPrintPages then walks the rows.
 * At the top of each page it places column headings with a rule under them, and it adds each cell
 * either as clipped text or as an image rendered to the cell's size. Columns that do not fit
 * across the page go on a later page, which repeats the same rows, and new pages also start when
 * the vertical space runs out.
 */
package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.shopflow.print.AbstractPrinter;
import com.lorvetro.shopflow.print.InchUnit;
import com.lorvetro.shopflow.print.PointUnit;
import com.lorvetro.shopflow.print.PrintImage;
import com.lorvetro.shopflow.print.PrintLine;
import com.lorvetro.shopflow.print.PrintObject;
import com.lorvetro.shopflow.print.PrintParagraph;
import com.lorvetro.shopflow.print.PrintPoint;
import com.lorvetro.shopflow.print.PrintUnit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class GridPrinter extends AbstractPrinter {
	private static final String spaces = "                                        ";
	private static final int tabSize = 4;
	private PrintParagraph lastLine = null;
	/**
	 * Width of the left gutter in inches. Cells start after this gutter, and getLineNumber places
	 * row numbers inside it.
	 */
	private static double lineNoMar = 0.3;
	private PrintUnit lineNoSpaceIn = new InchUnit(lineNoMar);
	private Font lineNumberFont = new Font("Monospaced", Font.BOLD, 8);
	private Font printFont = new Font("SansSerif", Font.PLAIN, 8);
	private Font sectionFont = new Font("SansSerif", Font.BOLD, 10);
	/**
	 * Both metrics are measured from the grid's component for the fonts finally chosen, and
	 * getClippedString uses them to shorten text to a cell's width.
	 */
	private FontMetrics sectionFontMetrics;
	private FontMetrics printFontMetrics;
	PointUnit lineNoSpace = new PointUnit(lineNoSpaceIn.getPoints());
	private DsGrid dsGrid = null;
	private String pageTitle = null;
	private boolean useDefaultPrinter = false;
	private boolean printFooter = true;
	private boolean printHeader = true;
	/**
	 * Multiplies grid font sizes, row heights and column widths through magnify; 1.0 keeps the
	 * grid's own fonts unchanged.
	 */
	private double scale = 1.0;

	public GridPrinter(DsGrid dsGrid, Container frame, boolean useDefault, String title, boolean bFooter, double scale) {
		this(dsGrid, null, frame, useDefault, title, bFooter, scale);
	}

	public GridPrinter(DsGrid dsGrid, PageFormat pageformat, Container frame, boolean useDefault, String title, boolean bFooter, double scale) {
		super(pageformat);
		this.dsGrid = dsGrid;
		this.scale = scale;
		useDefaultPrinter = useDefault;
		pageTitle = title;
		printFooter = bFooter;
		// printHeader is decided only here, so a title given later through setPageTitle does not
		// turn it back on.
		if(pageTitle == null)
			printHeader = false;

		// Without a grid font, the default 8-point SansSerif stays; when scaling, a new font of
		// the magnified size replaces the grid's.
		if (dsGrid.getGridTextFont() != null) {
			Font displayPrintFont = dsGrid.getGridTextFont();
			if (scale == 1.0)
				printFont = displayPrintFont;
			else
				printFont = new Font(displayPrintFont.getFontName(), displayPrintFont.getStyle(), magnify(displayPrintFont.getSize()));
		}

		if (dsGrid.getHeaderFont() != null) {
			Font displaySectionFont = dsGrid.getHeaderFont();
			if (scale == 1.0)
				sectionFont = displaySectionFont;
			else
				sectionFont = new Font(displaySectionFont.getFontName(), displaySectionFont.getStyle(), magnify(displaySectionFont.getSize()));
		}

		// Must run after both fonts are final, otherwise the metrics would describe the wrong
		// font.
		sectionFontMetrics = dsGrid.getJComponent().getFontMetrics(sectionFont);
		printFontMetrics = dsGrid.getJComponent().getFontMetrics(printFont);
	}

	public boolean isPrintHeader() {
		return printHeader;
	}

	public boolean isPrintFooter() {
		return printFooter;
	}

	public boolean isUseDefaultPrinter() {
		return useDefaultPrinter;
	}

	/**
	 * Truncates toward zero, for example a size of 9 at scale 1.5 gives 13.5 and then 13.
	 */
	private int magnify(int i) {
		return (int) ((i * scale));
	}

	/**
	 * Places every cell on pages, moving across columns until the summed widths reach the page
	 * width, then deciding whether the next step is the next row, a new page of remaining columns,
	 * or a new page of rows.
	 */
	protected void addPrintPages() {
		Vector defaultColumnSet = new Vector();
		double pageWidth;
		double pageHeight;
		int rowHeight;
		int currRow = 0;
		int currCol = 0;
		int firstColOnPage = 0;
		int firstRowOnPage = 0;
		PrintPoint cellPosition;
		PrintUnit colX;
		PrintUnit rowY;
		PrintUnit lastRowY = null;
		int widthUsed;
		int colHeadingHeight = dsGrid.getHeaderHeight();
		int colWidth;
		PrintObject pPrintObject = null;

		// Without a PageFormat, the gutter comes off the page width; with one, the same amount
		// comes off the imageable height instead.
		if (getPageFormat() == null){
			pageWidth = getPage().getPrintableAreaSize().getWidth().getPoints() - lineNoSpace.getPoints();
			pageHeight = getPage().getPrintableAreaSize().getHeight().getPoints();
		}
		else{
			pageWidth = getPageFormat().getImageableWidth();
			pageHeight = getPageFormat().getImageableHeight() - lineNoSpace.getPoints();
		}
		int gridCols = dsGrid.getNumberOfVisibleColumns();
		// Every row restarts at the gutter's right edge and the top margin of the page.
		colX = lineNoSpace;
		rowY = getMarginSpace();
		String[] columnHeadings = dsGrid.getColumnHeadings();

		while (currRow < dsGrid.getNumberOfRows()) {

			pPrintObject = null;
			widthUsed = 0;
			rowHeight = magnify(dsGrid.getRowHeight(currRow));

			for (; currCol < gridCols; currCol++) {

				colWidth = magnify(dsGrid.getColumnWidth(currCol));

				// A column is placed only while the running width stays below pageWidth, so a
				// column that would overflow, and every one after it, waits for a later page.
				widthUsed += colWidth;

				// stop at the first column that no longer fits across the page
				if (widthUsed < pageWidth) {
					// if you're at the top of the page, print the headings first
					if (currRow == firstRowOnPage) {
						String cellText = columnHeadings[currCol];
						cellPosition = new PrintPoint(colX, rowY);

						// add column title
						pPrintObject = addColParagraph(cellText, cellPosition, new PointUnit(colWidth));

						// set the position of the next line
						lastRowY = rowY;
						// Moves rowY below the heading so that the rule, the spacer and the first
						// cell stack under it.
						rowY = ((PrintParagraph)pPrintObject).getNextParagraphPosition().getY();

						// draw Rule
						PrintLine line = new PrintLine();
						line.setLineColor(Color.black);
						line.setThickness(2f);
						line.setCap(BasicStroke.CAP_BUTT);
						line.setPosition(new PrintPoint(colX, rowY));
						line.setEndPoint(new PrintPoint(new PointUnit(colWidth), new PointUnit(0.0D)));
						line.setHorizontal(true);
						getPage().add(line);

						cellPosition = new PrintPoint(colX, rowY);

						// add empty spacer below the column title
						pPrintObject = addCellParagraph("", cellPosition, new PointUnit(colWidth), new PointUnit(4.0D));
						pPrintObject.computePositionAndSize();
						rowY = pPrintObject.getPosition().getY().add(pPrintObject.getDrawingSize().getHeight());
					}

					cellPosition = new PrintPoint(colX, rowY);

					// An image is printed only when the cell has no control and does have an
					// image; every other cell prints its text, or an empty string when the cell is
					// null.
					if (dsGrid.getCellControl(currRow, currCol) == null && dsGrid.getCellImage(currRow, currCol) != null) {
						pPrintObject = addCellImage(getCellImage(currRow, currCol, colWidth, rowHeight), cellPosition, new PointUnit(colWidth), new PointUnit(rowHeight));

					} else {
						Cell cell = dsGrid.getCell(currRow, currCol);
						String cellText = cell == null ? "" :cell.getCellText();
						pPrintObject = addCellParagraph(cellText, cellPosition, new PointUnit(colWidth), new PointUnit(rowHeight));
					}

					// Restores the heading's top so that the next column's heading starts level
					// with this one instead of below this cell.
					if (currRow == firstRowOnPage) {
						rowY = lastRowY;
					}
					// set the starting position of the next cell
					colX = colX.add(colWidth);
				} else {
					break;
				}	// end of current column
			}

			// The last object placed in the row supplies the row's bottom; it stays null when no
			// column fitted, and then nothing advances.
			if (pPrintObject != null) {
				pPrintObject.computePositionAndSize();
				PrintUnit lineHeight = pPrintObject.getDrawingSize().getHeight();
				PrintUnit nextY = pPrintObject.getPosition().getY().add(lineHeight);

				// if the row did not fit across the page
				if (currCol < gridCols) {
					// if we are going outside of the page or this was the last row
					if (pageHeight < lineHeight.add(nextY).getPoints() || currRow + 1 == dsGrid.getNumberOfRows()) {
						// add new page for the remaining columns
						getNewPrintPage();
						currRow = firstRowOnPage;
						firstColOnPage = currCol;
						colX = lineNoSpace;
						rowY = getMarginSpace();

					} else {
						currCol = firstColOnPage;
						colX = lineNoSpace;
						currRow++;
						rowY = nextY;
					}

				} else {
					// add new page
					if (pageHeight < lineHeight.add(nextY).getPoints()) {
						// The current row is already on the full page, so the new page begins with
						// the next row and all columns from the first, and headings repeat.
						getNewPrintPage();
						currRow++;
						firstRowOnPage = currRow;

						rowY = getMarginSpace();
						currCol = firstColOnPage = 0;
						colX = lineNoSpace;

					} else {
						currCol = firstColOnPage;
						colX = lineNoSpace;
						currRow++;
						rowY = nextY;
					}
				}

			}

		}
	}

	/**
	 * Lays the text out centered in a width-by-height box with no icon; Swing returns the text
	 * shortened with an ellipsis when it is too wide.
	 */
	String getClippedString(String cellText, int width, int height, FontMetrics fontMetrics) {
		Rectangle viewR = new Rectangle(0, 0, width, height);
		Rectangle iconR = new Rectangle(0, 0, 0, 0);
		Rectangle textR = new Rectangle(0, 0, 0, 0);

		String clippedString = SwingUtilities.layoutCompoundLabel(fontMetrics, cellText, null, JLabel.CENTER, JLabel.CENTER, JLabel.CENTER, JLabel.CENTER, viewR, iconR, textR, 0);
		return clippedString;
	}

	/**
	 * Builds the image for one cell; width and height are the cell's already magnified size in
	 * pixels.
	 */
	Image getCellImage(int row, int col, int width, int height) {
		Image img;
		ImageIcon icon = dsGrid.getCellImage(row, col);
		switch (dsGrid.getCellImageStretch(row, col)) {
		// Draws the icon at its own size onto a cell-sized RGB buffer filled with the cell's
		// background. An icon wider than the cell gets a negative offset under center or right
		// alignment and is cropped.
		case ImageStyle.ORIGINAL:
			int iw = icon.getIconWidth();
			int ih = icon.getIconHeight();
			int ox = 0, oy = 0;
			switch (dsGrid.getColumn(col).getHorizontalAlign()) {
			case HorizontalAlignStyle.CENTER:
				ox = (width - iw) / 2; break;
			case HorizontalAlignStyle.RIGHT:
				ox = (width - iw);
				break;
			default:
				break;
			}
			// vertical align: 1 = center, 2 = bottom
			switch (dsGrid.getColumn(col).getVerticalAlign()) {
			case 1:
				oy = (height - ih) / 2; break;
			case 2:
				oy = (height - ih);
				break;
			default:
				break;
			}
			img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D gg = ((BufferedImage)img).createGraphics();
			gg.setBackground(dsGrid.getCellBackColor(row, col));
			gg.clearRect(0, 0, width, height);
			gg.translate(ox, oy);
			gg.drawImage(icon.getImage(), AffineTransform.getScaleInstance(1.0, 1.0), null);
			gg.dispose();
			break;
		case ImageStyle.SCALE:
			iw = icon.getIconWidth();
			ih = icon.getIconHeight();
			// The smaller ratio keeps the aspect ratio, for example a 100x40 cell and a 50x50 icon
			// give 2.0 and 0.8, so 0.8 and a 40x40 image, which centered horizontally gives ox 30.
			double scaleW = (double) width/iw;
			double scaleH = (double) height/ih;
			// This local scale hides the print scale field, which does not apply here.
			double scale = Math.min(scaleW, scaleH);
			iw = (int) (iw * scale);
			ih = (int) (ih * scale);
			AffineTransform tx = new AffineTransform();
			tx.scale(scale, scale);
			ox = 0; oy = 0;
			switch (dsGrid.getColumn(col).getHorizontalAlign()) {
			case HorizontalAlignStyle.CENTER:
				ox = (width - iw) / 2; break;
			case HorizontalAlignStyle.RIGHT:
				ox = (width - iw);
				break;
			default:
				break;
			}
			switch (dsGrid.getColumn(col).getVerticalAlign()) {
			case 1:
				oy = (height - ih) / 2; break;
			case 2:
				oy = (height - ih);
				break;
			default:
				break;
			}
			img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			gg = ((BufferedImage)img).createGraphics();
			gg.setBackground(dsGrid.getCellBackColor(row, col));
			gg.clearRect(0, 0, width, height);
			// The translation is set before drawing, so the offsets are in cell pixels and the
			// transform scales only the icon.
			gg.translate(ox, oy);
			gg.drawImage(icon.getImage(), tx, null);
			gg.dispose();
			break;
		default:
			// Any other style, FILL included, returns the icon image unchanged, and the PrintImage
			// sized to the cell receives it.
			img = icon.getImage();
			break;
		}
		return img;
	}

	/**
	 * Adds a heading paragraph in the section font. Its text is clipped to the column width and to
	 * the paragraph's own height for that font, and no fixed height is set.
	 */
	private PrintParagraph addColParagraph(String cellText, PrintPoint position, PointUnit cellWidth) {
		PrintParagraph thisLine = new PrintParagraph();
		getPage().add(thisLine);
		thisLine.setPosition(position);
		thisLine.setFont(sectionFont);
		// The height is read after the font is set and before any text, so it reflects the font's
		// line height.
		double cellHeight = thisLine.getHeight().getPoints();
		String clippedText = getClippedString(cellText, (int) cellWidth.getPoints(), (int) cellHeight, sectionFontMetrics);
		thisLine.setText(clippedText);
		thisLine.setHorizontalAlignment(PrintParagraph.LEFT);
		thisLine.setAutoAdjustHeight(false);
		thisLine.setWidth(cellWidth);

		return thisLine;
	}

	/**
	 * Adds a text cell, clipped to the cell width, to the current page.
	 */
	private PrintParagraph addCellParagraph(String cellText, PrintPoint position, PointUnit cellWidth, PointUnit rowHeight) {
		PrintParagraph thisLine = new PrintParagraph();
		getPage().add(thisLine);
		thisLine.setPosition(position);
		thisLine.setFont(printFont);
		// Read before setHeight below, so clipping uses the font's line height, not the row
		// height.
		double cellHeight = thisLine.getHeight().getPoints();
		String clippedText = getClippedString(cellText, (int) cellWidth.getPoints(), (int) cellHeight, printFontMetrics);
		thisLine.setText(clippedText);
		thisLine.setHorizontalAlignment(PrintParagraph.LEFT);
		thisLine.setAutoAdjustHeight(false);
		thisLine.setWidth(cellWidth);
		thisLine.setHeight(rowHeight);

		return thisLine;
	}

	private PrintImage addCellImage(Image cellImage, PrintPoint position, PointUnit cellWidth,
			PointUnit rowHeight) {
		PrintImage thisLine = new PrintImage();
		getPage().add(thisLine);
		thisLine.setPosition(position);
		thisLine.setImage(cellImage);
		thisLine.setWidth(cellWidth);
		thisLine.setHeight(rowHeight);

		return thisLine;

	}

	/**
	 * Builds a paragraph with the row number and shifts it left by the gutter width from pos, so
	 * it sits in the gutter beside the row.
	 */
	private PrintParagraph getLineNumber(int currRow, PrintPoint pos) {
		PrintParagraph lineNo = new PrintParagraph();
		lineNo.setFont(lineNumberFont);
		lineNo.setText(String.valueOf(currRow));
		lineNo.setHorizontalAlignment(PrintParagraph.LEFT);
		lineNo.setAutoAdjustHeight(true);
		lineNo.setWidth(lineNoSpace);
		lineNo.setPosition(new PrintPoint(pos.getX().subtract(lineNoSpace), pos.getY()));
		getPage().add(lineNo);

		return lineNo;
	}

	/**
	 * Always the grid's name, whether or not a page title was given.
	 */
	protected String getTitle() {
		return dsGrid.getName();
	}

	/**
	 * Falls back to the grid's name when no title is set.
	 */
	public String getPageTitle() {
		if (pageTitle != null)
			return pageTitle;
		return dsGrid.getName();
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	/**
	 * Starts the printing operation.
	 */
	public void print(boolean showPrinterDialog) {
		// Hands the choice of whether to show a printer dialog to the base class, which drives the
		// page layout.
		super.printPre(showPrinterDialog);
	}
}
