/*
 * Checks that a Time read from text with hour 12 and no AM/PM gives hour 12 in three text forms,
 * with a 16:55 case as a 24-hour check.
 */
package com.lorvetro.compatibility.ui;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Reading a Time from text.
 */
public class TimeTest {

	@Test
	public void noonWithoutAmPmIsReadAsNoon() {
		assertEquals(12, new Time("2/1/2011 12:30:00").getHour());
		assertEquals(12, new Time("February 1, 2011 12:30:00").getHour());
		assertEquals(12, new Time("12:30:00").getHour());
		assertEquals(16, new Time("2/1/2011 16:55:00").getHour());
	}
}
