package com.lorvetro.compatibility.utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Keeps one line of lookahead in line. hasMoreLines reads a line and stores it, and readLine hands
 * the stored line back before reading the file again.
 */
public class DsFileReader {

	private BufferedReader reader = null;
	private String fileName = null;
	private String line = null;

	/**
	 * Errors on close, including when no file was opened, are ignored.
	 */
	public void close() {
		try {reader.close();} catch (Exception e) {}
		reader = null;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * Repeated calls skip no lines, since readLine returns the stored line and it is stored again.
	 */
	public boolean hasMoreLines() {
		boolean bMore = false;
		this.line = readLine();
		if (this.line != null)
			bMore = true;
		return bMore;
	}
	
	/**
	 * Each delimiter character is a field boundary, and values are trimmed. With "," the line
	 * "a,,b," gives [a, null, b, null], and ",a" gives [null, a]. Returns null at end of file.
	 */
	public String[] parseLine(String delimiters) {
		String[] rLines = null;
		String line = null;

		// Try to read the line if there are more lines in the file
		if (hasMoreLines()) {
			line = readLine();
			// A line of only spaces yields a zero length array
			if (line.trim().length() == 0)
				return new String[0];
		}
		// If line has data, not end of file, then parse it
		if (line != null) { 
			// Parse the return string
			StringTokenizer st = new StringTokenizer(line, delimiters, true);
			Vector data = new Vector();
			boolean expectingData = true;
			while (st.hasMoreTokens()) {
				String value = st.nextToken();
				if (value != null && delimiters.indexOf(value) != -1) {
					// If was expecting data, then add null
					if (expectingData) {
						data.addElement(null); // Empty place holder for data
					}
					expectingData = true; // Next iteration should be data
				} else {
					if(value != null) {
						data.addElement(value.trim());
						expectingData = false; // Next iteration should be a delimiter
					} else if(expectingData) {
						data.addElement(null);
						expectingData = false;
					}
				}
			}
			// A trailing delimiter leaves an empty last field
			if (expectingData)
				data.addElement(null);
			rLines = new String[data.size()];
			data.copyInto(rLines);
		}
		// At end of file rLines stays null
		return rLines;
	}
	
	public String readLine() {
		String rLine = null;
		if (this.line != null) {
			rLine = this.line;
			this.line = null;
		} else {
			try {
				// A read error and a missing reader are both reported as end of file.
				rLine = reader.readLine();
			} catch (Exception e) {
				rLine = null;
			}
		}

		return rLine;
	}
	
	/**
	 * Clears any stored lookahead line. If opening fails, the reader is reset to null and the
	 * exception is rethrown.
	 */
	public void setFileName(String fileName) throws Exception {
		try {
			this.fileName = fileName;
			line = null;
			reader = new BufferedReader(new FileReader(this.fileName));
		} catch (Exception e) {
			reader = null;
			throw e;
		}
	}

}
