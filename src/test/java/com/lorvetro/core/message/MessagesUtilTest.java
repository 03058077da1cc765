/*
 * Checks message lookup by key: the main entry point prints one message's text, and an unknown key
 * yields an empty string.
 */
package com.lorvetro.core.message;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MessagesUtilTest {

	@Test
	public void printsTheMessageOfItsKey() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			MessagesUtil.main(new String[0]);
		} finally {
			// Restored in finally, so a failing main does not leave standard output captured for
			// later tests.
			System.setOut(out);
		}
		assertEquals("Change the active configuration", printed.toString("UTF-8"));
	}

	@Test
	public void unknownKeyGivesAnEmptyText() {
		assertEquals("", MessagesUtil.getMessageByKey("no.such.key"));
	}
}
