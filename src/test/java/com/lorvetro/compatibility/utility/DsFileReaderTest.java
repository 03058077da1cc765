package com.lorvetro.compatibility.utility;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * Lines of a delimited text file read through DsFileReader.parseLine: one array element per field.
 */
public class DsFileReaderTest {

	@Test
	public void anEmptyLastFieldIsKept() throws Exception {
		File file = File.createTempFile("dsfilereader", ".txt");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		// The line ends in a delimiter, so it holds three fields, and the last one is empty.
		writer.write("a,b,\n");
		writer.close();

		DsFileReader reader = new DsFileReader();
		reader.setFileName(file.getPath());
		try {
			// The empty last field is kept, and it comes back as null, not as an empty string.
			assertArrayEquals(new String[] {"a", "b", null}, reader.parseLine(","));
		} finally {
			reader.close();
		}
	}
}
