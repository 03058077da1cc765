/*
 * Prints pages from the print package onto white in-memory images, and prints a document through a
 * PrinterJob into a PostScript stream. It then checks pixels and stream contents. The print helper
 * draws one page at one pixel per point. The inked helper counts non-white pixels along a row, so
 * assertions need no exact shapes.
 */
package com.lorvetro.shopflow.print;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;

import org.junit.Test;

public class PrintBarCodeTest {

	@Test
	public void eanCodeGetsItsCheckDigitAnd95Modules() {
		BarCode code = new BarCode();
		code.setBarType(BarCode.EAN13);
		code.setCode("400638133393");
		assertEquals("4006381333931", code.getText());
		double modules = 0;
		double[] elements = code.getElements();
		for (int i = 0; i < elements.length; i++) {
			modules += elements[i];
		}
		// The element widths are in modules; an EAN-13 symbol spans 3+42+5+42+3 = 95.
		assertEquals(95, modules, 0);
	}

	@Test
	public void pageWithABarCodePrintsBars() {
		PrintDocument document = new PrintDocument(new PageFormat());
		PrintPage page = new PrintPage();
		document.addPage(page);
		PrintBarCode barCode = new PrintBarCode();
		barCode.setCode("LOT42");
		barCode.setPosition(new PrintPoint(new InchUnit(1), new InchUnit(1)));
		page.add(barCode);

		PageFormat format = new PageFormat();
		BufferedImage image = print(page, format);

		// the bars start one inch into the imageable area, after the quiet zone
		int x = (int) format.getImageableX() + 72;
		// Scans a row 10 points below the barcode's top, from its left edge to the image's right
		// edge.
		int dark = inked(image, (int) (format.getImageableY() + 72 + 10), x, image.getWidth());
		assertTrue("dark pixels: " + dark, dark > 20);
		// A pixel in the margin outside the imageable area stays white.
		assertEquals(0xffffff, image.getRGB(5, 5) & 0xffffff);
	}

	@Test
	public void documentHeaderFillingThePageWidthPrintsAboveTheBody() {
		String text = "A document header with automatic height, filling the width and given no width: it is broken into "
				+ "lines at the width of the page's imageable area, and the body of the page starts below its last line.";
		PrintDocument document = new PrintDocument();
		PrintPage page = new PrintPage();
		document.addPage(page);
		PrintParagraph header = new PrintParagraph();
		header.setText(text);
		header.setHorizontalFill(true);
		document.setHeader(header);
		PrintParagraph body = new PrintParagraph();
		body.setText("Body");
		page.add(body);

		PageFormat format = new PageFormat();
		BufferedImage image = print(page, format);

		PrintParagraph asWideAsThePage = new PrintParagraph();
		asWideAsThePage.setText(text);
		asWideAsThePage.setWidth(new PointUnit(format.getImageableWidth()));
		// One row 6 points below where a paragraph of the header's text, set to the imageable
		// width, ends; ink there comes from the body.
		int y = (int) (format.getImageableY() + asWideAsThePage.getHeight().getPoints() + 6);
		int x = (int) format.getImageableX();
		assertTrue(inked(image, y, x, x + 20) > 0);
	}

	private static BufferedImage print(PrintPage page, PageFormat format) {
		// TYPE_INT_RGB starts black, so it is filled white first; otherwise inked would count
		// every pixel.
		BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		page.print(g, format, 0);
		g.dispose();
		return image;
	}

	private static int inked(BufferedImage image, int y, int from, int to) {
		int inked = 0;
		for (int x = from; x < to; x++) {
			// Masks off the alpha byte before comparing with white.
			if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
				inked++;
			}
		}
		return inked;
	}

	@Test
	public void documentWithABarCodePrintsThroughAPrinterJob() throws Exception {
		PrintDocument document = new PrintDocument();
		PrintPage page = new PrintPage();
		document.addPage(page);
		PrintBarCode barCode = new PrintBarCode();
		barCode.setCode("LOT42");
		page.add(barCode);
		PrintDocument empty = new PrintDocument();
		empty.addPage(new PrintPage());

		String postScript = printToPostScript(document);
		assertTrue(postScript.startsWith("%!PS"));
		assertTrue(postScript.contains("%%Page: 1 1"));
		// Only one page may be produced.
		assertFalse(postScript.contains("%%Page: 2"));
		// the bars are drawn on the page: far more than an empty page holds
		assertTrue(postScript.length() > printToPostScript(empty).length() + 1000);
	}

	/** There is no printer here: the job prints to a PostScript stream. */
	private static String printToPostScript(PrintDocument document) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Finds a stream service that turns a Pageable into PostScript; the first factory is used.
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
				DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintService(factories[0].getPrintService(out));
		document.print(job);
		// ISO-8859-1 maps each byte to one char, so the string length equals the byte count.
		return out.toString("ISO-8859-1");
	}
}
