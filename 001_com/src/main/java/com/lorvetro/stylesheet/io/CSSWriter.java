/*
 * Writes a stylesheet's text form to a file through one shared instance. saveCSS() takes the text
 * from the stylesheet's toString(), writes it, logs the target path and then closes the writer.
 */
package com.lorvetro.stylesheet.io;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.stylesheet.elements.StyleSheet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class saves the stylesheet to a file
 */
public class CSSWriter {

	private static CSSWriter INSTANCE = null;

	private FileWriter fileWriter = null;

	private CSSWriter() {
	}

	/**
	 * Factory method to get the instance of <code>CSSWriter</code> object
	 */
	public static synchronized CSSWriter getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CSSWriter();
		}

		return INSTANCE;
	}

	public void saveCSS(StyleSheet stylesheet, String file) throws IOException {
		File styleFile = new File(file);
		// FileWriter opened this way replaces any existing content of the file rather than
		// appending to it.
		fileWriter = new FileWriter(styleFile);
		String buffer = stylesheet.toString();
		fileWriter.write(buffer);
		EventLog.Write(new StringBuilder("Saving Stylesheet file to: ").append(
				file).toString());
		fileWriter.close();
	}

}
