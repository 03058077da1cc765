package com.lorvetro.operationalreporting;

import java.io.InputStream;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;

/**
 * The JasperReports viewer as a panel of the client: it opens the loading and page methods of
 * the viewer to the report dialog and the report viewer control, gives them its tool bar to add
 * buttons to, and fits a page into the view on request.
 */
public class JasperReportViewerPanel extends JRViewer {

	private static final long serialVersionUID = 1L;

	/**
	 * @param jasperPrint the report to show, or null for an empty viewer
	 */
	public JasperReportViewerPanel(JasperPrint jasperPrint) throws JRException {
		super(jasperPrint);
	}

	/**
	 * These overrides call the viewer's methods unchanged; they exist so the report dialog and
	 * viewer control can call them.
	 */
	public void loadReport(String fileName, boolean isXmlReport) throws JRException {
		super.loadReport(fileName, isXmlReport);
	}

	public void loadReport(InputStream is, boolean isXmlReport) throws JRException {
		super.loadReport(is, isXmlReport);
	}

	public void loadReport(JasperPrint jasperPrint) {
		super.loadReport(jasperPrint);
	}

	public void refreshPage() {
		super.refreshPage();
	}

	/** The viewer's tool bar. */
	public JPanel getToolbar() {
		return tlbToolBar;
	}

	/** Zooms so that a whole page fits into the view, and keeps fitting while resized. */
	public void fitPage() {
		// The button is selected first, because the viewer keeps fitting on resize only while it
		// is selected.
		btnFitPage.setSelected(true);
		setFitPageZoomRatio();
	}

	/** Stops fitting the page into the view. */
	public void cancelFitPage() {
		// Keeps the current zoom; only resizing no longer refits the page.
		btnFitPage.setSelected(false);
	}
}
