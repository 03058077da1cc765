/*
 * Fills a JasperReports design, held as XML text, through ReportToolManager. The design has one
 * title parameter and three rows of two fields. The test then checks the texts on the filled page
 * and exports the report to PDF. fillLots describes the variables, builds the data set row by row,
 * and hands design, data and descriptions to generateReport. The test reads the elements of the
 * single page in order.
 */
package com.lorvetro.operationalreporting;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Test;

public class ReportToolManagerTest {

	/** A design with one parameter and two fields, as the report designer would save it. */
	static final String DESIGN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xsi:schemaLocation=\"http://jasperreports.sourceforge.net/jasperreports http://jasperreports.sourceforge.net/xsd/jasperreport.xsd\""
			+ " name=\"lots\" pageWidth=\"595\" pageHeight=\"842\" columnWidth=\"555\" leftMargin=\"20\" rightMargin=\"20\" topMargin=\"20\" bottomMargin=\"20\">\n"
			+ " <parameter name=\"TITLE\" class=\"java.lang.String\"/>\n"
			+ " <field name=\"LOT\" class=\"java.lang.String\"/>\n"
			+ " <field name=\"QTY\" class=\"java.lang.Integer\"/>\n"
			+ " <title><band height=\"40\"><textField><reportElement x=\"0\" y=\"0\" width=\"555\" height=\"30\"/>"
			+ "<textElement><font size=\"18\"/></textElement>"
			+ "<textFieldExpression class=\"java.lang.String\"><![CDATA[$P{TITLE}]]></textFieldExpression></textField></band></title>\n"
			+ " <detail><band height=\"20\">"
			+ "<textField><reportElement x=\"0\" y=\"0\" width=\"200\" height=\"20\"/>"
			+ "<textFieldExpression class=\"java.lang.String\"><![CDATA[$F{LOT}]]></textFieldExpression></textField>"
			+ "<textField><reportElement x=\"200\" y=\"0\" width=\"100\" height=\"20\"/>"
			+ "<textFieldExpression class=\"java.lang.Integer\"><![CDATA[$F{QTY}]]></textFieldExpression></textField>"
			+ "</band></detail>\n"
			+ "</jasperReport>\n";

	/**
	 * TITLE is added with true and set once through setGlobalVariable; LOT and QTY are added with
	 * false and set per row, matching the design's fields. Each addRow opens the row that the
	 * following setDynamicVariable calls fill. The quantities are 10 times the row number: 10, 20,
	 * 30.
	 */
	static ReportInfo fillLots() throws Exception {
		ReportVariablesDescription vars = new ReportVariablesDescription("lots", null);
		vars.addVariableOfClass(true, "TITLE", "title", "java.lang.String", "Lots");
		vars.addVariableOfClass(false, "LOT", "lot", "java.lang.String", null);
		vars.addVariableOfClass(false, "QTY", "quantity", "java.lang.Integer", null);
		ReportDataSet data = new ReportDataSet();
		data.setGlobalVariable("TITLE", "Lots on hold");
		String[] lots = { "LOT-1", "LOT-2", "LOT-3" };
		for (int i = 0; i < lots.length; i++) {
			data.addRow();
			data.setDynamicVariable("LOT", lots[i]);
			data.setDynamicVariable("QTY", new Integer(10 * (i + 1)));
		}
		return ReportToolManager.getReportToolManager(null).generateReport(new ReportLayoutInfo("lots", DESIGN), data, vars, null);
	}

	@Test
	public void reportIsFilledFromDataAndExportedToPdf() throws Exception {
		ReportInfo report = fillLots();
		// A 40-high title and three 20-high detail bands fit easily on one 842-high page.
		assertEquals(1, report.getNoOfPages());
		JasperPrint print = (JasperPrint) report.getInternalRepresentation();
		StringBuffer texts = new StringBuffer();
		JRPrintPage page = (JRPrintPage) print.getPages().get(0);
		// Each text element is collected in page order and followed by '|', so the title comes
		// first, then lot and quantity for each row.
		for (int i = 0; i < page.getElements().size(); i++) {
			JRPrintElement element = (JRPrintElement) page.getElements().get(i);
			if (element instanceof JRPrintText) {
				texts.append(((JRPrintText) element).getText()).append('|');
			}
		}
		// Title, then LOT-1 with 10, LOT-2 with 20 and LOT-3 with 30, matching the loop in
		// fillLots.
		assertEquals("Lots on hold|LOT-1|10|LOT-2|20|LOT-3|30|", texts.toString());

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		ReportToolManager.getReportToolManager(null).exportReportToPDF(report, pdf);
		// A PDF file starts with the bytes %PDF-; ISO-8859-1 maps each byte to one char, so the
		// first five bytes become those five characters.
		assertTrue(new String(pdf.toByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF-"));
	}
}
