/*
 * Drives the ScalesDriverTest console and the scales driver against SimulatedScale, whose load
 * each test sets before reading. The first test runs the console's main on its own thread, with
 * System.in fed from a pipe the test writes to and System.out captured in a buffer the test polls.
 * The second test uses the driver directly. Both streams are put back in a finally block so later
 * tests print and read normally.
 */
package com.lorvetro.scales.driver.test;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.lorvetro.scales.SerialPortScalesDescriptor;
import com.lorvetro.scales.driver.IScalesDriver;
import com.lorvetro.scales.driver.ScalesDriverException;

import standin.scales.SimulatedScale;

/**
 * The ScalesDriverTest console with the stand-in balance (needs the stand-in library scalesdriver
 * on java.library.path); the balance's log shows each command with its reading.
 */
public class ScalesDriverTestProgramTest {

	@Test
	public void loadZeroTareAndWeighGiveTheReadingsAndAnUnknownCommandTheUsage() throws Exception {
		// Set before the console starts, so LOAD already reads 0.40 g.
		SimulatedScale.setLoad(0.4);
		PipedOutputStream keyboard = new PipedOutputStream();
		InputStream stdin = System.in;
		PrintStream stdout = System.out;
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		// Swapped before the thread is created, so main reads the pipe and prints into the buffer.
		System.setIn(new PipedInputStream(keyboard));
		System.setOut(new PrintStream(screen, true, "UTF-8"));
		Thread console = new Thread(() -> ScalesDriverTest.main(new String[0]));
		try {
			console.start();
			type(keyboard, screen, "LOAD XBPI 2 0", "LOAD XBPI 2 0 -> OK 0.40 g");
			type(keyboard, screen, "ZERO", "ZERO -> OK 0.00 g");
			SimulatedScale.setLoad(125.4);
			// Readings are net of the earlier zero: 125.4 - 0.4 gives 125.00 at TARE, and 625.9 -
			// 125.4 gives 500.50 at WEIGH.
			type(keyboard, screen, "TARE", "TARE -> OK 125.00 g");
			SimulatedScale.setLoad(625.9);
			type(keyboard, screen, "WEIGH", "WEIGH -> OK 500.50 g");
			type(keyboard, screen, "WAIT", "Illegal Command. Enter HELP and Check Command Syntax.");
			type(keyboard, screen, "QUIT", "*** ended at:");
			// The console must end its main after QUIT; a thread still alive after 10 s fails the
			// test.
			console.join(10000);
			assertFalse(console.isAlive());
		} finally {
			System.setIn(stdin);
			System.setOut(stdout);
		}
	}

	@Test
	public void zeroOutsideTheZeroRangeIsRefused() throws Exception {
		SimulatedScale.setLoad(500);
		IScalesDriver driver = new SerialPortScalesDescriptor("LA 2200-P", "SERIAL-NO", null, null, 1, 0, "XBPI")
				.createScalesDriver();
		// The 500 g load is outside the zero range, so zero must throw with type ZERO_CONFLICT
		// rather than return.
		driver.load();
		try {
			driver.zero();
			fail("zeroed 500 g");
		} catch (ScalesDriverException e) {
			assertEquals(ScalesDriverException.ZERO_CONFLICT, e.getType());
		} finally {
			// Unloads even when the assertion fails.
			driver.unload();
		}
	}

	/**
	 * Sends one line, then polls the captured output every 20 ms until it contains the expected
	 * text. After 10 s it fails with the whole screen in the message.
	 */
	private static void type(PipedOutputStream keyboard, ByteArrayOutputStream screen, String line, String expected)
			throws Exception {
		keyboard.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		keyboard.flush();
		long end = System.currentTimeMillis() + 10000;
		while (!screen.toString("UTF-8").contains(expected)) {
			assertTrue("no '" + expected + "' after " + line + " in:\n" + screen.toString("UTF-8"),
					System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
