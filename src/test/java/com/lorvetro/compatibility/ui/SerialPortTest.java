/*
 * Exercises the SerialPort control against ports served by the driver named in the
 * javax.comm.driver property, which is set once before any test runs. Each test sets a port name,
 * starts the control with start_(false) and stops it in a finally block, so the port is released
 * for the next test. The tests cover written data coming back as a DATA_RECEIVED script event, a
 * port name that opens nothing, and moving a started control to another port.
 */
package com.lorvetro.compatibility.ui;

import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.comm.CommPortIdentifier;

import org.junit.BeforeClass;
import org.junit.Test;

import pnuts.lang.Context;

/**
 * The SerialPort control on a port of the loop-back stand-in driver: what it writes comes back to
 * it as received data.
 */
public class SerialPortTest {

	@BeforeClass
	public static void useLoopbackPorts() {
		// Set before any port lookup, so every port identifier in this class comes from this
		// driver.
		System.setProperty("javax.comm.driver", "standin.comm.LoopbackDriver");
	}

	@Test
	public void receivesWhatIsWrittenToTheLoopbackPort() throws Exception {
		// The event may come from another thread, so it is queued and the test waits on poll for
		// up to 10 seconds.
		final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		SerialPort port = new SerialPort();
		port.setPort("COM3");
		port.setScriptListener(new ScriptListener() {
			public void initializeForm(Form form) {
			}
			public Object evaluateScript(Form form, ScriptEvent event, Context context) {
				events.add(event.getEvent());
				return null;
			}
		});
		// The script listener is set before start_, so the first received data already reaches it.
		port.start_(false);
		try {
			assertTrue(port.writeString("W 12.5 kg\r\n"));
			assertEquals(SerialPort.DATA_RECEIVED, events.poll(10, TimeUnit.SECONDS));
			assertEquals("W 12.5 kg\r\n", port.getReceivedDataAsString());
			// Once the data has been read as a string, the test expects none to be left for
			// getReceivedData.
			assertNull(port.getReceivedData());
		} finally {
			port.stop_();
		}
	}

	@Test
	public void anUnknownPortStaysClosed() throws Exception {
		SerialPort port = new SerialPort();
		port.setPort("COM42");
		port.start_(false);
		try {
			// Nothing opened the unknown port, so writing reports false.
			assertFalse(port.writeString("lost"));
		} finally {
			port.stop_();
		}
	}

	@Test
	public void settingThePortOfAStartedControlMovesItToThatPort() throws Exception {
		SerialPort port = new SerialPort();
		port.setPort("COM5");
		port.start_(false);
		try {
			assertTrue(CommPortIdentifier.getPortIdentifier("COM5").isCurrentlyOwned());
			// The tests expect setPort on a started control to release the old port and take the
			// new one, as the ownership checks show.
			port.setPort("COM6");
			assertTrue(CommPortIdentifier.getPortIdentifier("COM6").isCurrentlyOwned());
			assertFalse(CommPortIdentifier.getPortIdentifier("COM5").isCurrentlyOwned());
		} finally {
			port.stop_();
		}
	}
}
