package com.lorvetro.operationalreporting;

/**
 * A filled report (the printout): its XML, the number of pages and, while in memory, the
 * report tool's print object.
 */
public class ReportInfo extends ReportDataInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Not derived from the XML. It stays 0 until setNoOfPages, also for documents read from stored
	 * data.
	 */
	private int noOfPages = 0;

	public ReportInfo(String reportDescription, String reportAsXml) {
		super(reportDescription, reportAsXml);
	}

	public ReportInfo(String reportDescription, byte[] reportData) {
		super(reportDescription, reportData);
	}

	public int getNoOfPages() {
		return noOfPages;
	}

	public void setNoOfPages(int noOfPages) {
		this.noOfPages = noOfPages;
	}
}
