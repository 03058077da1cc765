package com.lorvetro.operationalreporting;

import java.util.Vector;

/**
 * This class defines a report.
 */
public class ReportLayoutInfo extends ReportDataInfo
{
    /**
     * Flag to indicate if the report design has recently changed.
     */
    private boolean changed = false;
    /**
     * The file path of the report design.
     */
    private String filePath = "";
    /**
     * Page format: width.
     */
    private int width = 0;
    /**
     * Page format: height.
     */
    private int height = 0;
    /**
     * Page format.
     */
    private String pageFormat = "";
    /**
     * The definition of the parameters transferred automatically
     * from the program to the report (applicable only when the report is generated):
     *  as opposed to variables that have to be transferred explicitly.
     */
    private Vector danglingVariables = null;
    
	/**
	 * Create a new instance of ReportLayoutInfo
	 * @param reportDescription
	 * @param reportAsXml
	 */
	public ReportLayoutInfo(String reportDescription, String reportAsXml) {
		// The XML form of the design is handed to ReportDataInfo unchanged; this class only adds
		// page format, file path and dangling variables on top.
		super(reportDescription, reportAsXml);
	}

    /**
     * Create a new instance of ReportLayoutInfo
     * @param reportDescription
     * @param reportDesign
     */
    public ReportLayoutInfo(String reportDescription, byte[] reportDesign) {
    	super(reportDescription, reportDesign);
    }

	/**
	 * Set the changed flag - used when the user changes the report
	 * and saves the changed design.
	 * @param changed
	 */
	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * Check to see whether the report has changed.
	 * @return Returns the changed flag.
	 */
	public boolean hasChanged() {
		return changed;
	}

	/**
	 * Define the page format associated with the design.
	 * @param width
	 * @param height
	 * @param pageFormat the format name ("User defined" if null)
	 */
	public void setPageFormat(int width, int height, String pageFormat) {
		this.width = width;
		this.height = height;
		// A null format name is stored as "User defined", so getPageFormat never returns null
		// after this call.
		this.pageFormat = pageFormat == null ? "User defined" : pageFormat;
	}

	/**
	 * Return the width of the page.
	 * @return int
	 */
	public int getPageWidth() {
		return width;
	}

	/**
	 * Return the height of the page.
	 * @return int
	 */
	public int getPageHeight() {
		return height;
	}

	/**
	 * Return the page format.
	 * @return String
	 */
	public String getPageFormat() {
		return pageFormat;
	}
	

	/**
	 * Reinitialize the structure that will host the dangling variables.
	 */
	public void resetDanglingVariables() {
		// Replaces the list instead of clearing it, so a Vector returned earlier by
		// getDanglingVariables keeps its old entries.
		danglingVariables = new Vector();
	}


	/**
	 * Add a new dangling parameter to the list.
	 * @param variableName
	 * @param description
	 * @param dataType
	 */
	public void addDanglingVariable(String variableName,
		String description,
		String dataType) {
		String[] varDesc = { variableName, description, dataType };
		// Lazy creation means the first add works without an explicit reset, but
		// getDanglingVariables stays null until something is added or reset is called.
		if (danglingVariables == null) {
		    resetDanglingVariables();
		}
		// Duplicates are not checked: adding the same name twice stores two entries, in insertion
		// order.
		danglingVariables.add(varDesc);
	}


	/**
	 * Return a vector containing the entire list of current dangling variables.
	 * Each element of the vector is an array of Strings as follows:
	 *   1: Parameter name
	 *   2: Description
	 *   3: The java data type of the parameter (as a full java class path)
	 * @return Vector (null if no variable has been added or reset yet)
	 */
	public Vector getDanglingVariables() {
		return danglingVariables;
	}

	/**
	 * @param filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * Returns the file path of the report design
	 * @return Returns the file path of the report design
	 */
	public String getFilePath() {
		return filePath;
	}
}
