package com.lorvetro.operationalreporting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A report document (a layout or a filled report) kept as the XML of the report tool, with the
 * tool's object for it (a compiled design or a filled print) held next to it while in memory.
 * The form that is stored in the database (getSaveable) is the XML, UTF-8 encoded and gzipped.
 */
public class ReportDataInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String reportDescription;
	/**
	 * Only the description and this XML are serialized; internalRepresentation is null after
	 * deserialization.
	 */
	private String reportAsXml;
	/** The report tool's object for the XML; rebuilt from the XML when missing. */
	private transient Object internalRepresentation;

	public ReportDataInfo(String reportDescription, String reportAsXml) {
		this.reportDescription = reportDescription;
		this.reportAsXml = reportAsXml;
	}

	/**
	 * @param reportData the stored form written by getSaveable, or null for an empty document
	 */
	public ReportDataInfo(String reportDescription, byte[] reportData) {
		// Null or empty data gives a document whose XML is null.
		this(reportDescription, fromSaveable(reportData));
	}

	public String getReportDescription() {
		return reportDescription;
	}

	public void setReportDescription(String reportDescription) {
		this.reportDescription = reportDescription;
	}

	public String getReportAsXml() {
		return reportAsXml;
	}

	public void setReportAsXml(String reportAsXml) {
		this.reportAsXml = reportAsXml;
	}

	public Object getInternalRepresentation() {
		return internalRepresentation;
	}

	/**
	 * Not part of getSaveable or of serialization.
	 */
	public void setInternalRepresentation(Object internalRepresentation) {
		this.internalRepresentation = internalRepresentation;
	}

	/** The stored form of the XML, or null when there is none. */
	public byte[] getSaveable() {
		if (reportAsXml == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Closing the gzip stream writes its trailer, so toByteArray must come after close or
			// the data is cut short.
			OutputStream out = new GZIPOutputStream(bytes);
			out.write(reportAsXml.getBytes(StandardCharsets.UTF_8));
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			// Writing goes only into memory; an IOException is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	private static String fromSaveable(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream xml = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				xml.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8, the same charset getSaveable encodes with.
			return new String(xml.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Data that is not gzip, or is cut short, becomes an IllegalArgumentException.
			throw new IllegalArgumentException("Invalid stored report data: " + e.getMessage(), e);
		}
	}
}
