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
 * The main class in the report tool.
 * This class provides all the functionality necessary for a client application
 * that wants to use the report tool.
 */
public class ReportToolManager {
	/**
	 * Everything related to the specific report technology (JasperReport, Crystal, etc.) that is used
	 * (must be changed according to underlying tool being used)
	 */
	protected static JasperReportToolManager reportToolImpl;
	/**
	 * Singleton instance of the ReportToolManager.
	 */
	private static ReportToolManager instance = null;
	
	/**
	 * Private constructor for singleton pattern.
	 */
	private ReportToolManager()
	{
	    // The static reportToolImpl is assigned only here, so any static use before the first
	    // getReportToolManager call sees null.
	    reportToolImpl = new JasperReportToolManager();
	}
	
    /**
     * Static access method for singleton instance
     * @return The reference to the singleton instance.
     */
    public synchronized static ReportToolManager getReportToolManager(ServerImpl serverImpl) 
    {
        // Synchronized so that concurrent first calls cannot build two instances and two
        // implementation objects.
        if (instance == null) {
            instance = new ReportToolManager();
        }
        // Runs on every call, not only the first, so the last ServerImpl passed wins for all
        // holders of the shared instance.
        reportToolImpl.setServerImpl(serverImpl);
        return instance;
    }
    
	/**
	 * Open the report designer
	 * @param filePath the report design file to be opened by report designer.
	 * @exception Exception thrown when opening the report fails
	 */
	public void openReportDesigner(String filePath)
		throws Exception {
		File batchFile = new File(reportToolImpl.getReportDesignerPath());
		String cmdString = "startReportDesignEditor.bat";
		// If the configured designer path does not exist, the bare batch file name is run instead,
		// which the OS resolves through its own search rules.
		if (batchFile.exists()) {
		    cmdString = batchFile.getPath();
		}
		// The array form of exec passes the file path as one argument, so spaces in it are not
		// split.
		String[] s = { cmdString, filePath };
		try {
		    Runtime.getRuntime().exec(s);
		} catch (IOException ex) {
		    // Only the launch can fail here; the designer runs as a separate process and its exit
		    // status is never checked.
		    throw new Exception(ex);
		}
	}
	

	/**
	 * From the context of the calling application, build the path where report designs
	 * are to be imported from.</br>
	 * This directory is also used to initialize the import file chooser.
	 * @return The String containing the custom-built import path
	 */
	protected String buildImportPath() {
		return reportToolImpl.getInitialReportDesignImportDirectory();
	}
	
	
	   
    /**
     * From the context of the calling application, build the path where report designs
     * are to be exported to:<br>
     * the default export directory, the system file separator, the file name and the report design extension.
     * @param fileName The base file name, to which the report design extension is appended
     * @return The String containing the custom-built export path
     */
	protected String buildExportPath(String fileName) {
		String tempDir = reportToolImpl.getDefaultReportDesignExportDirectory();
		// Example: directory "C:\rpt", name "orders" and extension ".jrxml" give
		// "C:\rpt\orders.jrxml"; the extension is appended as returned, so it must carry its own
		// dot.
		tempDir = tempDir + System.getProperty("file.separator");
		tempDir = tempDir + fileName + reportToolImpl.getReportDesignExtension();
		return tempDir;
	}

	/**
     * Export a report design from a ReportLayoutInfo structure to a file accessible on the disk.
     * @param rptLayout The ReportLayoutInfo structure that contains the report design as in-memory object.
     * @param rptVarsDesc The ReportVariablesDescription object that describes the structure of the report data,
     * to be <I>embedded</I> in the report design.
     * @param exportPath The full path of the file to export to.
     * @exception Exception thrown when exporting the report design fails.
	 */
	public void exportReportDesign(ReportLayoutInfo rptLayout,
		ReportVariablesDescription rptVarsDesc,
		String exportPath)
		throws Exception {
	    reportToolImpl.exportReportDesign(exportPath, rptLayout, rptVarsDesc);
	    // The path is recorded only after the export call returns, so a failed export leaves the
	    // previous file path in place.
	    rptLayout.setFilePath(exportPath);
	}

	/**
     * Reset the report design held by a ReportLayoutInfo structure.
     * @param rptLayoutInfo The ReportLayoutInfo structure that contains the in-memory report design object.
     * @param rptVarsDesc The ReportVariablesDescription object that describes the structure of the report data,
     * to be <I>embedded</I> in the report design.
     * @exception Exception thrown when resetting the report design fails.
     */
	public void resetReportDesign(ReportLayoutInfo rptLayoutInfo,
		ReportVariablesDescription rptVarsDesc)
		throws Exception {
	    reportToolImpl.resetReportDesign(rptLayoutInfo, rptVarsDesc);		
	}

    /**
     * Import the contents of a report design from a file located on disk, into a ReportLayoutInfo structure.
     * @param importPath The full path/filename from where to import the template.
     * @param rptLayoutInfo The ReportLayoutInfo structure that contains the report design as in-memory object
     * @param cmpRptVarsDesc The ReportVariablesDescription object that describes the structure of the report data,
     * to be <I>embedded</I> in the report design.
     * @exception Exception when the import of the report design template fails
     */
	public void importReportDesign(String importPath,
		ReportLayoutInfo rptLayoutInfo,
		ReportVariablesDescription cmpRptVarsDesc)
		throws Exception {
	    reportToolImpl.importReportDesign(importPath, rptLayoutInfo, cmpRptVarsDesc);
	    // As with export, the file path is set only after a successful import.
	    rptLayoutInfo.setFilePath(importPath);
	}

    /**
     * Generate a report using the current report design.
     * @param rptLayoutInfo The ReportLayoutInfo object that contains the report design as in-memory object
     * @param rptDataSet The ReportDataSet object type that stores the report data to be passed to report design object
     * @param rptVarsDesc The report variables descriptor object, that is used to generate the output report
     * @param curLocale The current {@link java.util.Locale} associated with the user
     * @return The {@link ReportInfo} structure that contains the name of the report and the associated generated structure.
     * @exception Exception when the report generation fails.
     */
	public ReportInfo generateReport(ReportLayoutInfo rptLayoutInfo,
		ReportDataSet rptDataSet,
		ReportVariablesDescription rptVarsDesc,
		Locale curLocale)
		throws Exception {
	    return reportToolImpl.generateReport(rptLayoutInfo, rptDataSet, rptVarsDesc, curLocale);
	}


	/**
	 * Set the file filter of the file chooser: only directories and files with the
	 * report design extension are shown. This method 
	 * is called by default from the two file chooser creation methods.
	 * @param fileChooser
	 */
	private void setFilterOfFileChooser(JFileChooser fileChooser) {
		FileFilter reportAsciiFilter = new FileFilter() {
			public boolean accept(File file) {
				String filename = file.getName();
				// The match is case sensitive, so a file whose extension differs only in case is
				// hidden unless it is a directory.
				boolean ok = filename.endsWith(reportToolImpl.getReportDesignExtension());
				// Directories must pass the filter, otherwise the user could not navigate into
				// them.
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
	 * Create a customized file chooser for importing; only existing files can be approved.
	 * @param curFile The file to be selected. If <code>null</code> buildImportPath will be used as current directory.
	 * @return the file chooser
	 */
	public JFileChooser createImportFileChooser(File curFile) {
		JFileChooser fileChooser =
			new JFileChooser() {
			public void approveSelection() {
				// An approve with a typed name that does not exist is ignored silently; no message
				// is shown.
				File selFile = getSelectedFile();
				// a missing file keeps the dialog open
				if (selFile.exists())
					super.approveSelection();
			}
		};
		// With no current file the dialog starts in the import directory with nothing selected;
		// otherwise the given file, and its directory, are preselected.
		if (curFile == null) {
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
     * Create a customized file chooser.
     * @param curFile the file name currently set (name and/or full path).
     * If <code>null</code> is specified, the default location for uploaded report designs:buildExportPath will be used.
     * @param fileName the base file name used when curFile is <code>null</code>
     * @return the file chooser
     */
	public JFileChooser createExportFileChooser(File curFile, String fileName) {
		JFileChooser fileChooser = new JFileChooser();
		// With no current file a full default path is built from fileName, so a null fileName
		// yields a name ending in "null" plus the extension.
		if (curFile == null) {
			String selFileName = buildExportPath(fileName);
			curFile = new File(selFileName);
		}
		fileChooser.setSelectedFile(curFile);

		setFilterOfFileChooser(fileChooser);
		return fileChooser;
	}


	/**
	 * Get the printer that has to be used for sending a report to printing.
	 * If not specified explicitly or through the parameter, if possible the UDA will be used
	 * @param curStation
	 * @param dfltPrinter Printer explicitly specified (if null or empty, no predefined printer is enforced).
	 * @return The printer to use for printing.
	 */
	public String getPrinter(Station curStation, String dfltPrinter) {
	    // Precedence: an explicit non-empty printer, then the station's "defaultPrinter" UDA, then
	    // the system default print service.
	    if (dfltPrinter != null && ! dfltPrinter.equals("")) {
	        return dfltPrinter;
	    }
	    if (curStation != null) {
	        try {
	            Object udaDefaultPrinter = curStation.getUDA("defaultPrinter");
	            if (udaDefaultPrinter != null) {
	                // The UDA value is cast directly, so a non-String value throws
	                // ClassCastException here instead of falling back.
	                return (String)udaDefaultPrinter;
	            }
	        } catch (MESException e) {
	            // A failed UDA lookup is only logged, and selection falls through to the system
	            // default printer.
	            e.printStackTrace();
	        }
	    }
	    // Returns null when no default print service exists; the lookup is done twice, so the two
	    // calls can in principle see different results.
	    return PrintServiceLookup.lookupDefaultPrintService() == null ? null : PrintServiceLookup.lookupDefaultPrintService().getName();
	}
	

    /**
     * Append the contents of a report to the contents of another report.
     * This is a utility method intended for those applications that have to accumulate the output of several reports into a single report ready for printing.
     * @param reportInfo The {@link ReportInfo} which contains the report to which another report has to be associated.
     * @param reportInfoAppend The {@link ReportInfo} which contains the report to be appended to another report.
     * @exception Exception when appending fails.
     */
    public void appendReport(ReportInfo reportInfo, ReportInfo reportInfoAppend)
        throws Exception {
        reportToolImpl.appendReport(reportInfo, reportInfoAppend);
    }

    /**
     * Update the {@link ReportInfo} structure with the contents of the (generated) report.
     * @param reportInfo The {@link ReportInfo} which contents must be updated.
     * @exception Exception when update fails.
     */
    public void updateReportInfo(ReportInfo reportInfo)
        throws Exception {
        reportToolImpl.updateReportInfo(reportInfo);
    }
    	
	

    /**
     * Preview a report to the screen.
     * @param reportInfo The {@link ReportInfo} structure that contains the report design as in-memory object, and the report name.
     * @param parent The parent window. It is necessary to set the owner of the report viewer dialog.
     * @throws Exception when the report preview to screen fails.
     */
	public void previewReport(ReportInfo reportInfo, Window parent) throws Exception {
		reportToolImpl.previewReport(reportInfo, parent);
	}

	/**
     * Print a report to the default or specified printer.
     * @param reportInfo The {@link ReportInfo} structure that contains the report design as in-memory object, and the report name.
     * @param printerName The name of the printer to use.
     * @param withPrintDialog If set, a print dialog will be shown, to allow further options to the user interface.
     * @param nrCopies The nr of copies that have to be printed out.
     * @param useJasperPrintManager If set, JasperReports' PrintManager will be invoked.
     * @throws Exception when printing the report fails.
	 */
	public void printReport(ReportInfo reportInfo, String printerName, boolean withPrintDialog, int nrCopies, boolean useJasperPrintManager)
    throws Exception {
	    reportToolImpl.printReport(reportInfo, printerName, withPrintDialog, nrCopies, useJasperPrintManager);
	}
		
	
    /**
     * Generate the re-print of a report.
     * @param reportInfo the report to re-print.
     * @param reprintParameters a HashMap of key-value pairs that represent the report parameters that are used to build the header of the re-printed report.
     * @throws Exception if the re-print processing fails for some reason.
     */
    public void generateReprint(ReportInfo reportInfo, HashMap reprintParameters) throws Exception {
        reportToolImpl.generateReprint(reportInfo, reprintParameters);
    }

    /**
     * Get the reprint processing engine that is currently configured.
     * @return if setReprintRenderer was called, the last renderer registered through setReprintRenderer.
     */
    public IReprintRenderer getReprintRenderer() {
        return reportToolImpl.getReprintRenderer();
    }

    /**
     * Sets an alternative reprint processing engine (overriding the current one).
     * @param renderer the reprint rendering engine to use.
     */
    public void setReprintRenderer(IReprintRenderer renderer) {
        reportToolImpl.setReprintRenderer(renderer);
    }

	
	/**
	 * Export the report to PDF and write the result to an OutputStream ("PDF file")
	 * @param reportInfo the ReportInfo object (structure that contains the processed report and its design)
	 * @param exportResult the OutputStream that will hold the result of PDF processing
	 * @param isencrypted specifies if the PDF document is to be encrypted
	 * @param is128bit key length (false => 40bit key is used to encrypt)
	 * @param userpassword the user password
	 * @param ownerpassword the owner password 
	 * @param permissions permitted operations
	 * @throws Exception when export to PDF fails
	 */
    public void exportReportToPDF(ReportInfo reportInfo, OutputStream exportResult, boolean isencrypted, boolean is128bit, String userpassword, String ownerpassword, int permissions) throws Exception {
    	reportToolImpl.exportReportToPDF(reportInfo, exportResult, isencrypted, is128bit, userpassword, ownerpassword, permissions);
	}

	
	/**
	 * Export the report to PDF, unencrypted, and write the result to an OutputStream ("PDF file")
	 * @param reportInfo the ReportInfo object (structure that contains the processed report and its design)
	 * @param exportResult The {@link OutputStream} that will hold the result of the PDF processing
	 * @throws Exception when export to PDF fails.
	 */
    public void exportReportToPDF(ReportInfo reportInfo, OutputStream exportResult) throws Exception {
		// Unencrypted export: the key length, passwords and permissions are ignored when
		// encryption is off, so false, nulls and 0 are passed.
		exportReportToPDF(reportInfo, exportResult, false, false, null, null, 0);
	}


	/**
	 * Construct a report that is based on a parent report (a report in which the parent report has one or more sub reports).
	 * @param mainReport The report that is to be filled with data.
	 * @param reportLayoutInfo the ReportLayout of the parent report.
	 * @param rptVarsDesc the parents report variables description
	 * @param subReportNames The names of the sub reports.
	 * @param subReports The sources for the sub-report(s) that should be applied to the parent report.
	 * @param subReportLayouts the structure of the report for each of the sub report that are included in the parent.
	 * @param subRptVarsDescs the descriptions of the variables that are defined for each report. 
	 * @param subDataSetNames The names of the datasets for the sub reports.
	 * @return The {@link ReportInfo} object (structure that holds processed report data and the design).
	 * @throws Exception when the sub report cannot be processed
	 */
	public ReportInfo fillSubReport(
	        Report mainReport,
	        ReportLayoutInfo reportLayoutInfo,
	        ReportVariablesDescription rptVarsDesc,
	        String[] subReportNames, Report[] subReports,
	        ReportLayoutInfo[] subReportLayouts,
	        ReportVariablesDescription[] subRptVarsDescs,
	        String[] subDataSetNames)
	        throws Exception {
		return reportToolImpl.fillSubReport(mainReport, reportLayoutInfo, rptVarsDesc, 
		        subReportNames, subReports, subReportLayouts, subRptVarsDescs, subDataSetNames);
	}

}
