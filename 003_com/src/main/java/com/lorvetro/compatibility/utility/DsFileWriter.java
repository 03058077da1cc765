package com.lorvetro.compatibility.utility;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * Text file writer handed to scripts by writeTextFile; the counterpart of DsFileReader.
 */
public class DsFileWriter {

	private BufferedWriter writer = null;
	private String fileName = null;

	public void close() {
		// Close errors are swallowed, and closing a writer that was never opened does nothing. It
		// can therefore be called at any time.
		try {writer.close();} catch (Exception e) {}
		writer = null;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Writes the text as it stands.
	 */
	public void write(String text) throws Exception {
		// Needs an open file: call setFileName first.
		writer.write(text);
	}

	/**
	 * Writes the text followed by a line separator.
	 */
	public void writeLine(String line) throws Exception {
		writer.write(line);
		writer.newLine();
	}

	/**
	 * Opens the file, replacing what it holds.
	 */
	public void setFileName(String fileName) throws Exception {
		setFileName(fileName, false);
	}

	/**
	 * Opens the file, adding to its end when append is true.
	 */
	public void setFileName(String fileName, boolean append) throws Exception {
		// Any file already open is closed first, so a writer holds one file at most.
		close();
		try {
			this.fileName = fileName;
			writer = new BufferedWriter(new FileWriter(this.fileName, append));
		} catch (Exception e) {
			// On failure the writer stays closed, while fileName names the file that failed to
			// open.
			writer = null;
			throw e;
		}
	}

}
