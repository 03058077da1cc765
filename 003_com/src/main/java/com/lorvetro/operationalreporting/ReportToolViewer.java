/*
 * Shows a Jasper report in a dialog that hosts a JasperReportViewerPanel. Each constructor picks a
 * dialog or frame parent (or none) through the base class, then calls an initialize overload. That
 * overload first runs the shared window setup, which builds the content pane and with it the
 * viewer panel, then loads the report from a file path, a stream or a JasperPrint, refreshes the
 * page and shows the window. The static viewReport methods choose the constructor from the runtime
 * type of the parent window and fill in default flags.
 */
package com.lorvetro.operationalreporting;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.swing.JBaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public class ReportToolViewer extends JBaseDialog {

	private static final long serialVersionUID = -779531977046150927L;
	private JPanel jContentPane = null;

	/**
	 * a viewer component for the Jasper Report
	 */
	private JasperReportViewerPanel jasperReportsViewerPanel = null;

	/**
	 * Runs only the shared window setup: no report is loaded and setVisible is never called, so
	 * the window stays hidden.
	 */
	public ReportToolViewer() {
		super();
		initialize(ServerImpl.getDefaultServer(), true, null);
	}

	/**
	 * Treats the file as non-XML, ends the JVM when the window closes, and keeps the default
	 * locale.
	 */
	public ReportToolViewer(String sourceFile) throws JRException {
		super();
		initialize(ServerImpl.getDefaultServer(), true, null, sourceFile, false);
	}

	public ReportToolViewer(ServerImpl srv, String sourceFile, boolean isXMLFile, boolean isExitOnClose,
			Locale locale) throws JRException {
		super();
		initialize(srv, isExitOnClose, locale, sourceFile, isXMLFile);
	}

	public ReportToolViewer(ServerImpl srv, JDialog parent, String sourceFile, boolean isXMLFile, boolean isExitOnClose,
			Locale locale) throws JRException {
		super(parent, true);
		initialize(srv, isExitOnClose, locale, sourceFile, isXMLFile);
	}

	public ReportToolViewer(ServerImpl srv, JFrame parent, String sourceFile, boolean isXMLFile, boolean isExitOnClose,
			Locale locale) throws JRException {
		super(parent, true);
		initialize(srv, isExitOnClose, locale, sourceFile, isXMLFile);
	}

	/**
	 * Same as the file-path variants, except the report is read from the given stream.
	 */
	public ReportToolViewer(ServerImpl srv, InputStream is, boolean isXMLFile, boolean isExitOnClose, Locale locale)
			throws JRException {
		super();
		initialize(srv, isExitOnClose, locale, is, isXMLFile);
	}

	public ReportToolViewer(ServerImpl srv, JDialog parent, InputStream is, boolean isXMLFile, boolean isExitOnClose,
			Locale locale) throws JRException {
		super(parent, true);
		initialize(srv, isExitOnClose, locale, is, isXMLFile);
	}

	public ReportToolViewer(ServerImpl srv, JFrame parent, InputStream is, boolean isXMLFile, boolean isExitOnClose,
			Locale locale) throws JRException {
		super(parent, true);
		initialize(srv, isExitOnClose, locale, is, isXMLFile);
	}

	/**
	 * Takes an already filled report, so nothing is parsed and no JRException is declared.
	 */
	public ReportToolViewer(ServerImpl srv, JasperPrint jasperPrint, boolean isExitOnClose, Locale locale) {
		super();
		initialize(srv, isExitOnClose, locale, jasperPrint);
	}

	public ReportToolViewer(ServerImpl srv, JDialog parent, JasperPrint jasperPrint, boolean isExitOnClose, Locale locale) {
		super(parent, true);
		initialize(srv, isExitOnClose, locale, jasperPrint);
	}

	public ReportToolViewer(ServerImpl srv, JFrame parent, JasperPrint jasperPrint, boolean isExitOnClose, Locale locale) {
		super(parent, true);
		initialize(srv, isExitOnClose, locale, jasperPrint);
	}

	/**
	 * Must run before any loadReport call, because getJContentPane is what creates
	 * jasperReportsViewerPanel. A null locale keeps the inherited locale.
	 */
	private void initialize(ServerImpl srv, boolean isExitOnClose, Locale locale) {
		if (locale != null) {
			this.setLocale(locale); // override default locale
		}
		if (isExitOnClose) {
			// A JDialog refuses EXIT_ON_CLOSE (IllegalArgumentException): dispose it and end the JVM then.
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// windowClosed fires only once the window is disposed, which DISPOSE_ON_CLOSE does
			// when the user closes it, so the JVM ends after the dialog is gone.
			this.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosed(java.awt.event.WindowEvent e) {
					System.exit(0);
				}
			});
		} else {
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}

		// This provisional size is replaced by the screen-scaled size computed below.
		this.setSize(542, 312);
		this.setContentPane(getJContentPane());
		// The last argument is the fallback text passed to I18NUtility for the REPORT_PREVIEW
		// label.
		String title = I18NUtility.getUILabel(srv, "REPORT_PREVIEW", "Report preview");
		this.setTitle(title);

		/*
		 * determine the size that this screen will use: 750 by 550 on a 72 dpi screen, scaled
		 * to the actual screen resolution, but never larger than the screen itself.
		 */
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		int screenResolution = toolkit.getScreenResolution();
		// On a 96 dpi screen the zoom is 96/72 ≈ 1.333, which gives a height of 733 and a width of
		// 1000. On a 1280x720 screen the height is clamped to 720, and the window is placed at
		// ((1280-1000)/2, (720-720)/2) = (140, 0).
		float zoom = screenResolution / 72f;
		int height = (int) (550f * zoom);
		if (height > screenSize.getHeight())
			height = (int) screenSize.getHeight();
		int width = (int) (750f * zoom);
		if (width > screenSize.getWidth())
			width = (int) screenSize.getWidth();

		java.awt.Dimension dimension = new java.awt.Dimension(width, height);
		this.setSize(dimension);
		this.setLocation((screenSize.width - width) / 2, (screenSize.height - height) / 2);
	}

	private void initialize(ServerImpl srv, boolean isExitOnClose, Locale locale, String sourceFile, boolean isXMLFile)
			throws JRException {
		initialize(srv, isExitOnClose, locale);
		// The page is refreshed after the load so that the panel draws the newly loaded report.
		// The window is shown only after both steps.
		jasperReportsViewerPanel.loadReport(sourceFile, isXMLFile);
		jasperReportsViewerPanel.refreshPage();
		this.setVisible(true);
	}

	private void initialize(ServerImpl srv, boolean isExitOnClose, Locale locale, InputStream is, boolean isXMLFile)
			throws JRException {
		initialize(srv, isExitOnClose, locale);
		jasperReportsViewerPanel.loadReport(is, isXMLFile);
		jasperReportsViewerPanel.refreshPage();
		this.setVisible(true);
	}

	private void initialize(ServerImpl srv, boolean isExitOnClose, Locale locale, JasperPrint jasperPrint) {
		initialize(srv, isExitOnClose, locale);
		jasperReportsViewerPanel.loadReport(jasperPrint);
		jasperReportsViewerPanel.refreshPage();
		this.setVisible(true);
	}

	/**
	 * This method initializes jasperReportsViewerPanel
	 * 
	 * @return JasperReportViewerPanel
	 */
	private JasperReportViewerPanel getJasperReportsViewerPanel() {
		// The panel is created only once. If its constructor throws JRException, the trace is
		// printed and the field stays null.
		if (jasperReportsViewerPanel == null) {
			try {
				jasperReportsViewerPanel = new JasperReportViewerPanel(null);
			} catch (JRException e) {
				e.printStackTrace();
			}
		}
		return jasperReportsViewerPanel;
	}

	/**
	 * This method initializes jContentPane.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Lazily creates the BorderLayout pane with the viewer panel in the center, so repeated
		// calls return the same pane and the same panel.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJasperReportsViewerPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * Display the report viewer. When the parent is a dialog or frame, the viewer is modal to it;
	 * otherwise it is shown without a parent.
	 */
	public static void viewReport(ServerImpl srv, Window parent, String sourceFile, boolean isXMLFile,
			boolean isExitOnClose, Locale locale) throws JRException {
		// A null parent, or any Window that is neither a JDialog nor a JFrame, fails both
		// instanceof checks and gets the parentless constructor.
		if (parent instanceof JDialog) {
			new ReportToolViewer(srv, (JDialog) parent, sourceFile, isXMLFile, isExitOnClose, locale);
		} else if (parent instanceof JFrame) {
			new ReportToolViewer(srv, (JFrame) parent, sourceFile, isXMLFile, isExitOnClose, locale);
		} else {
			new ReportToolViewer(srv, sourceFile, isXMLFile, isExitOnClose, locale);
		}
	}

	/**
	 * Defaults are isExitOnClose false and a null locale, so the caller's application keeps
	 * running after the viewer closes.
	 */
	public static void viewReport(ServerImpl srv, Window parent, String sourceFile, boolean isXMLFile)
			throws JRException {
		viewReport(srv, parent, sourceFile, isXMLFile, false, null);
	}

	public static void viewReport(ServerImpl srv, Window parent, String sourceFile, boolean isXMLFile,
			boolean isExitOnClose) throws JRException {
		viewReport(srv, parent, sourceFile, isXMLFile, isExitOnClose, null);
	}

	public static void viewReport(ServerImpl srv, Window parent, InputStream is, boolean isXMLFile,
			boolean isExitOnClose, Locale locale) throws JRException {
		// The same parent dispatch as the file-path variant, applied to a report stream.
		if (parent instanceof JDialog) {
			new ReportToolViewer(srv, (JDialog) parent, is, isXMLFile, isExitOnClose, locale);
		} else if (parent instanceof JFrame) {
			new ReportToolViewer(srv, (JFrame) parent, is, isXMLFile, isExitOnClose, locale);
		} else {
			new ReportToolViewer(srv, is, isXMLFile, isExitOnClose, locale);
		}
	}

	public static void viewReport(ServerImpl srv, Window parent, InputStream is, boolean isXMLFile)
			throws JRException {
		viewReport(srv, parent, is, isXMLFile, false, null);
	}

	public static void viewReport(ServerImpl srv, Window parent, InputStream is, boolean isXMLFile, boolean isExitOnClose)
			throws JRException {
		viewReport(srv, parent, is, isXMLFile, isExitOnClose, null);
	}

	/**
	 * Display the report viewer. When the parent is a dialog or frame, the viewer is modal to it;
	 * otherwise it is shown without a parent.
	 */
	public static void viewReport(ServerImpl srv, Window parent, JasperPrint jasperPrint, boolean isExitOnClose, Locale locale) {
		// Parent dispatch for an already filled JasperPrint. A null parent yields a viewer with no
		// owner window.
		if (parent instanceof JDialog) {
			new ReportToolViewer(srv, (JDialog) parent, jasperPrint, isExitOnClose, locale);
		} else if (parent instanceof JFrame) {
			new ReportToolViewer(srv, (JFrame) parent, jasperPrint, isExitOnClose, locale);
		} else {
			new ReportToolViewer(srv, jasperPrint, isExitOnClose, locale);
		}
	}

	public static void viewReport(ServerImpl srv, Window parent, JasperPrint jasperPrint) {
		viewReport(srv, parent, jasperPrint, false, null);
	}

	public static void viewReport(ServerImpl srv, Window parent, JasperPrint jasperPrint, boolean isExitOnClose) {
		viewReport(srv, parent, jasperPrint, isExitOnClose, null);
	}

	/**
	 * Display the report viewer, without any parent dialog and automatically exit the system when the
	 * report is closed.
	 */
	public static void viewReport(String sourceFile) throws JRException {
		// Uses the single-argument constructor, so the file is read as non-XML and the default
		// locale is kept.
		new ReportToolViewer(sourceFile);
	}

	/**
	 * Only hides the window and does not dispose it, so the windowClosed listener that ends the
	 * JVM is not triggered by this path.
	 */
	@Override
	protected void closeDialog() {
		setVisible(false);
	}

	public static void main(String[] args) {
		// Opens the viewer on the Swing event thread, since the constructor builds the window and
		// makes it visible.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					ReportToolViewer.viewReport("c:/temp/test.jrprint");
				} catch (JRException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
