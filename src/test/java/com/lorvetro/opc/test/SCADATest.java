/*
 * Starts an OPC server with two boolean tags on a free port, which reaches SCADA through the
 * opc.standin.port system property. SCADA.main then runs on its own thread while System.out is
 * captured. The test checks the lines SCADA prints, changes a tag on the server and waits for
 * SCADA to print the new value. The finally block interrupts the thread and restores System.out.
 * After each test the server is stopped and the property cleared.
 */
package com.lorvetro.opc.test;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.opc.OPCServerStandIn;

/**
 * SCADA against the OPC server stand-in on this machine, set up with the host, account and class
 * id the program uses.
 */
public class SCADATest {

	private static final String CLSID = "6E6170F0-FF2D-11D2-8087-00105AA8F840";

	private OPCServerStandIn opcServer;

	@Before
	public void startOpcServer() throws Exception {
		opcServer = new OPCServerStandIn("", "opcuser", "<password>", CLSID, null);
		opcServer.defineTag("ZZ._System._EnableDiagnostics", "BOOL:false");
		opcServer.defineTag("ZZ.L02.OKFLAG", "BOOL:false");
		// start(0) binds a free port and returns its number.
		System.setProperty("opc.standin.port", Integer.toString(opcServer.start(0)));
	}

	@After
	public void stopOpcServer() throws Exception {
		opcServer.stop();
		System.clearProperty("opc.standin.port");
	}

	@Test
	public void readsWritesAndReceivesChanges() throws Exception {
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush makes each println show in the buffer as soon as it is printed.
		System.setOut(new PrintStream(captured, true, "UTF-8"));
		Thread scada = new Thread(() -> SCADA.main(new String[0]));
		try {
			scada.start();
			// Waits for the first printed value of the flag before checking the rest of the
			// output.
			waitFor(captured, "Item: ZZ.L02.OKFLAG, Value: false");
			String out = captured.toString("UTF-8");
			assertTrue(out, out.contains("读取共100次"));
			assertTrue(out, out.contains("[[false]]"));
			assertTrue(out, out.contains("写入共100次"));
			// SCADA wrote the text "1", which the server stores as its boolean
			assertEquals("true", opcServer.get("ZZ._System._EnableDiagnostics"));

			// A change made on the server must reach SCADA and be printed with its new value.
			opcServer.set("ZZ.L02.OKFLAG", "true");
			waitFor(captured, "Item: ZZ.L02.OKFLAG, Value: true");
		} finally {
			scada.interrupt();
			scada.join(10000);
			System.setOut(console);
		}
	}

	/**
	 * Polls the captured text every 50 ms for up to 20 seconds; the failure message includes
	 * everything printed so far.
	 */
	private static void waitFor(ByteArrayOutputStream captured, String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!captured.toString("UTF-8").contains(text)) {
			assertTrue("no '" + text + "' in:\n" + captured.toString("UTF-8"), System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
