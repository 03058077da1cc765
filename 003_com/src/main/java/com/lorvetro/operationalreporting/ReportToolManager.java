package com.lorvetro.operationalreporting;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;

import javax.print.PrintServiceLookup;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Manager object for MES open report tools framework.
 * 
 * <h2>Concept</h2>
 * <h3>Report Layout file</h3>
 * <p>
 * A <b>Report Layout</b> file defines how data is presented when the report is
 * generated. Each the row of a dataset, will result in the duplication of part
 * of groups of the report. This allows, for instance, a tabular layout where
 * the columns are defined in a dataset.
 * </p>
 * <h3>Report data set</h3>
 * <p>
 * A <b>Report Data Set</b> object contains all the data that will be generated
 * in a report. The data itself is organized as a set of rows and columns. Each
 * row of the data set will result in the duplication of the section of the
 * layout tied to the data set.
 * </p>
 * <h3>Report variables description object</h3>
 * <p>
 * A <b>Report Variables Description</b> object is closely tied to a report
 * layout. This object specifies the types and names of the variables (field,
 * parameters, control variables, etc.) that are used in the layout.
 * </p>
 */
public class ReportToolManager {

	/**
	 * Static, so every manager instance and every caller share one Jasper implementation; it is
	 * created only by the first constructor call.
	 */
	protected static JasperReportToolManager reportToolImpl;
	
	private static ReportToolManager instance = null;
	
	/**
	 * Constructor for report tool manager.
	 */
	private ReportToolManager() {
		reportToolImpl = new JasperReportToolManager();
	}

	/**
	 * Lazily creates the single instance under the class lock. The server is re-assigned on every
	 * call, so the last caller's server wins for all holders of the instance.
	 */
	public static synchronized ReportToolManager getReportToolManager(ServerImpl serverImpl) {
		if (instance == null) {
			instance = new ReportToolManager();
		}
		// Runs on every call, not only on creation, so passing a different server rebinds the
		// shared implementation for everyone.
		reportToolImpl.setServerImpl(serverImpl);
		return instance;
	}	
	
	/**
	 * Starts the report designer for the given file.
	 * 
	 * @param filePath
	 */
	public void openReportDesigner(String filePath) throws Exception {
		// If the configured designer path does not exist, the command falls back to a bare script
		// name, which the operating system resolves from the working directory or search path.
		File batch = new File(reportToolImpl.getReportDesignerPath());
		String cmdString = batch.exists() ? batch.getPath() : "startReportDesignEditor.bat";
		// The file path is passed as a separate argument, so spaces in it need no quoting. The
		// process is started and not waited for.
		String[] s = { cmdString, filePath };
		try {
			Runtime.getRuntime().exec(s);
		} catch (IOException ex) {
			// The I/O failure is wrapped as its cause, so callers see only a generic Exception.
			throw new Exception(ex);
		}
	}

	/**
	 * Helper method for file open dialog: build initial report upload directory.
	 * 
	 * @return directory name
	 */
	protected String buildImportPath() {
		return reportToolImpl.getInitialReportDesignImportDirectory();
	}

	/**
	 * Helper method for building the default export file path.
	 * 
	 * @return file path
	 */
	protected String buildExportPath(String fileName) {
		// Example: directory "C:\out", separator "\", name "label" and extension ".jrxml" give
		// "C:\out\label.jrxml". The name is appended as given, with no check for an existing
		// extension.
		String tempDir = reportToolImpl.getDefaultReportDesignExportDirectory();
		tempDir += System.getProperty("file.separator");
		tempDir += fileName + reportToolImpl.getReportDesignExtension();
		return tempDir;
	}

	/**
	 * Exports a report design to an a file.
	 * 
	 * @param rptLayout
	 *            report layout information
	 * @param exportPath
	 *            path of the export file
	 */
	public void exportReportDesign(ReportLayoutInfo rptLayout, ReportVariablesDescription rptVarsDesc,
			String exportPath) throws Exception {
		// The file path is recorded on the layout only after the export returns. A failed export
		// leaves the previous path in place.
		reportToolImpl.exportReportDesign(exportPath, rptLayout, rptVarsDesc);
		rptLayout.setFilePath(exportPath);
	}

	/**
	 * Resets the report design to the original loaded layout.
	 * 
	 * @param rptLayoutInfo
	 *            report layout information, fetches the original report layout for this object.
	 */
	public void resetReportDesign(ReportLayoutInfo rptLayoutInfo, ReportVariablesDescription rptVarsDesc)
			throws Exception {
		reportToolImpl.resetReportDesign(rptLayoutInfo, rptVarsDesc);
	}

	/**
	 * Imports a report design into the report layout structure.
	 * 
	 * @param importPath
	 *            path of the import (designer file)
	 * @param rptLayoutInfo
	 *            report layout information (input/output)
	 */
	public void importReportDesign(String importPath, ReportLayoutInfo rptLayoutInfo,
			ReportVariablesDescription cmpRptVarsDesc) throws Exception {
		reportToolImpl.importReportDesign(importPath, rptLayoutInfo, cmpRptVarsDesc);
		// As with export, the path is recorded only after a successful import.
		rptLayoutInfo.setFilePath(importPath);
	}

	/**
	 * Generates a report object for report layout info, report data and report description.
	 * 
	 * @param rptLayoutInfo
	 *            layout information for report
	 * @param rptDataSet
	 *            report data set
	 * @param rptVarsDesc
	 *            description of report parameters
	 * @return report instance
	 */
	public ReportInfo generateReport(ReportLayoutInfo rptLayoutInfo, ReportDataSet rptDataSet,
			ReportVariablesDescription rptVarsDesc, Locale curLocale) throws Exception {
		return reportToolImpl.generateReport(rptLayoutInfo, rptDataSet, rptVarsDesc, curLocale);
	}

	/**
	 * Help method for setting file choosers to special in order to work with these reports only.
	 * 
	 * @param fileChooser
	 */
	private void setFilterOfFileChooser(JFileChooser fileChooser) {
		FileFilter reportAsciiFilter = new FileFilter() {
			public boolean accept(File file) {
				// Show report design files, and directories.
				String filename = file.getName();

				// The match is case sensitive and on the plain suffix, so an upper-case extension
				// is hidden from the chooser.
				boolean ok = filename.endsWith(reportToolImpl.getReportDesignExtension());
				// Directories must stay accepted so the user can still navigate the folders.
				ok = ok || file.isDirectory();
				return ok;
			}

			public String getDescription() {
				return reportToolImpl.getReportDesignDescription();
			}
		};
		fileChooser.setFileFilter(reportAsciiFilter);
	}

	/**
	 * Creates a file chooser for selecting import files. Only existing files can be approved.
	 * 
	 * @param curFile
	 *            current selected file
	 * @return file chooser selected
	 */
	public JFileChooser createImportFileChooser(File curFile) {
		JFileChooser fileChooser = new JFileChooser() {
			// Selecting a file that does not exist silently keeps the dialog open. There is no
			// message and no approval.
			public void approveSelection() {
				File selFile = getSelectedFile();
				if (selFile.exists()) {
					super.approveSelection();
				}
			}
		};
		// With no current file the chooser opens in the import directory; otherwise the given file
		// is preselected and its folder is used.
		if (null == curFile) {
			String selDirName = this.buildImportPath();
			File selDir = new File(selDirName);
			fileChooser.setCurrentDirectory(selDir);
		} else {
			fileChooser.setSelectedFile(curFile);
		}
		setFilterOfFileChooser(fileChooser);
		return fileChooser;
	}

	/**
	 * Creates a file chooser for selecting export files.
	 * 
	 * @param curFile
	 *            current selected file
	 * @param fileName
	 *            file name used for the default export path when no file is selected
	 * @return file chooser selected
	 */
	public JFileChooser createExportFileChooser(File curFile, String fileName) {
		JFileChooser fileChooser = new JFileChooser();
		// With no current file a default path is built from the given name; a null name becomes
		// the text "null" in the file name.
		if (null == curFile) {
			String selFileName = this.buildExportPath(fileName);
			curFile = new File(selFileName);
		}
		fileChooser.setSelectedFile(curFile);
		setFilterOfFileChooser(fileChooser);
		return fileChooser;
	}

	/**
	 * Determines the printer to use for printing actions.
	 * 
	 * @param curStation
	 *            current station
	 * @return name of the printer
	 */
	public String getPrinter(Station curStation, String dfltPrinter) {
		// Priority order: an explicit non-empty printer, then the station's "defaultPrinter"
		// attribute, then the system default print service. The result is null if none of them
		// exists.
		if (null != dfltPrinter && !dfltPrinter.equals("")) {
			return dfltPrinter;
		}
		if (null != curStation) {
			try {
				Object udaDefaultPrinter = curStation.getUDA("defaultPrinter");
				if (udaDefaultPrinter != null) {
					// This cast throws ClassCastException if the attribute holds a value that is
					// not a String.
					return (String) udaDefaultPrinter;
				}
			} catch (MESException e) {
				// A failed attribute lookup is only logged, and the search falls through to the
				// system default.
				e.printStackTrace();
			}
		}
		// The default service is looked up twice, and the second lookup may return a different
		// result than the first.
		return PrintServiceLookup.lookupDefaultPrintService() != null ? PrintServiceLookup
				.lookupDefaultPrintService().getName() : null;
	}

	/**
	 * Appends report to an existing report.
	 * 
	 * @param reportInfo
	 * @param reportInfoAppend
	 */
	public void appendReport(ReportInfo reportInfo, ReportInfo reportInfoAppend) throws Exception {
		reportToolImpl.appendReport(reportInfo, reportInfoAppend);
	}

	/**
	 * Updates information of report into reportInfo object. Generates pages for report.
	 * 
	 * @param reportInfo
	 */
	public void updateReportInfo(ReportInfo reportInfo) throws Exception {
		reportToolImpl.updateReportInfo(reportInfo);
	}

	/**
	 * Displays the report for preview.
	 * 
	 * @param reportInfo
	 *            report information
	 */
	public void previewReport(ReportInfo reportInfo, Window parent) throws Exception {
		reportToolImpl.previewReport(reportInfo, parent);
	}

	/**
	 * Prints the report.
	 * 
	 * @param reportInfo
	 *            report information
	 * @param nrCopies
	 *            nr of copies
	 */
	public void printReport(ReportInfo reportInfo, String printerName, boolean withPrintDialog, int nrCopies,
			boolean useJasperPrintManager) throws Exception {
		reportToolImpl.printReport(reportInfo, printerName, withPrintDialog, nrCopies,
				useJasperPrintManager);
	}

	/**
	 * Generates a reprint for this report data.
	 * 
	 * @param reportInfo
	 */
	public void generateReprint(ReportInfo reportInfo, HashMap reprintParameters) throws Exception {
		reportToolImpl.generateReprint(reportInfo, reprintParameters);
	}

	/**
	 * Returns the reprint renderer that is used to generate the reprints.
	 * 
	 * @return current reprint renderer
	 */
	public IReprintRenderer getReprintRenderer() {
		return reportToolImpl.getReprintRenderer();
	}

	/**
	 * Assigns the reprint renderer that is used for renderering reprints.
	 * 
	 * @param renderer
	 *            renderer used for reprints
	 */
	public void setReprintRenderer(IReprintRenderer renderer) {
		reportToolImpl.setReprintRenderer(renderer);
	}

	/**
	 * Export the deliverable report to PDF format.
	 * 
	 * @param reportInfo
	 *            report instance
	 * @param exportResult
	 *            output stream where exported data is written to.
	 * @param isencrypted
	 *            true for encryption, false otherwise
	 * @param is128bit
	 *            true when a 128 bit key is used
	 * @param userpassword
	 *            user pass phrase
	 * @param ownerpassword
	 *            owner pass phrase
	 * @param permissions
	 *            permissions
	 */
	public void exportReportToPDF(ReportInfo reportInfo, OutputStream exportResult, boolean isencrypted,
			boolean is128bit, String userpassword, String ownerpassword, int permissions) throws Exception {
		reportToolImpl.exportReportToPDF(reportInfo, exportResult, isencrypted, is128bit, userpassword,
				ownerpassword, permissions);
	}

	/**
	 * Export the deliverable report to PDF format.
	 * 
	 * @param reportInfo
	 *            report instance
	 * @param exportResult
	 *            output stream where exported data is written to.
	 */
	public void exportReportToPDF(ReportInfo reportInfo, OutputStream exportResult)
			throws Exception {
		// Default export: no encryption, 40-bit key flag off, no passwords and permissions 0.
		exportReportToPDF(reportInfo, exportResult, false, false, null, null, 0);
	}

	/**
	 * Fills the subreports for the main report.
	 * 
	 * The subreports are supplied directly as the arrays.
	 * 
	 * @param mainReport
	 *            report that is linked to the dataset for this report
	 * @param reportLayoutInfo
	 *            report for the main report.
	 * @param rptVarsDesc
	 *            report description variables for this report
	 * 
	 * @param subReportNames
	 *            names of the subreports
	 * @param subReports
	 *            subreports being linked
	 * @param subReportLayouts
	 *            layouts to linked to the main report
	 * @param subRptVarsDescs
	 *            report variables for linked sub-reports
	 * @param subDataSetNames
	 *            names of subreports being linked to this main report
	 * @return fully filled job reports
	 */
	public ReportInfo fillSubReport(Report mainReport, ReportLayoutInfo reportLayoutInfo,
			ReportVariablesDescription rptVarsDesc, String[] subReportNames, Report[] subReports,
			ReportLayoutInfo[] subReportLayouts, ReportVariablesDescription[] subRptVarsDescs,
			String[] subDataSetNames) throws Exception {
		// The subreport arrays are passed on unchanged and are matched by index, so they are
		// expected to have equal lengths.
		return reportToolImpl.fillSubReport(mainReport, reportLayoutInfo, rptVarsDesc,
				subReportNames, subReports, subReportLayouts, subRptVarsDescs, subDataSetNames);
	}
}
