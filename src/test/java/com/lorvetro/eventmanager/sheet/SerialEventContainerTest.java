package com.lorvetro.eventmanager.sheet;

import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A serial event container of an event sheet on a port of the loop-back stand-in driver: what it
 * writes comes back as a dataReceived event with the data.
 */
public class SerialEventContainerTest {

	@BeforeClass
	public static void useLoopbackPorts() {
		// This is read when a port is opened, so it must be set before start_ runs in any test.
		System.setProperty("javax.comm.driver", "standin.comm.LoopbackDriver");
		// The stand-in driver comes from javax.comm.driver; the container's own setup would write a
		// javax.comm.properties into the JDK and load a Windows or IBM driver this machine lacks.
		SerialEventContainer.initialized = true;
	}

	@Test
	public void receivesWhatIsWrittenToTheLoopbackPort() throws Exception {
		EventSheet sheet = new EventSheet("serial");
		SerialEventContainer serial = new SerialEventContainer();
		serial.setName("scanner");
		sheet.getContainerForClass(SerialEventContainer.class).addChild(serial);
		serial.addChild(new SerialEventDefinition(SerialEventDefinition.EVENT));
		final BlockingQueue<EMEvent> events = new LinkedBlockingQueue<EMEvent>();
		// The listener is set before start_, so an event coming back from the port cannot arrive
		// before anyone is listening.
		sheet.setScriptListener(new EventSheetListener() {
			public void processEvent(EMEvent evt) {
				events.add(evt);
			}
		});
		serial.setPort(SerialEventContainer.COM_2);
		serial.start_();
		try {
			assertTrue(serial.writeString("LOT-4711\n"));
			// Only the event's arrival is awaited. The data is then read from the container and
			// must equal what was written, newline included.
			assertNotNull(events.poll(10, TimeUnit.SECONDS));
			assertEquals("LOT-4711\n", serial.getReceivedDataAsString());
		} finally {
			// In finally, so the port is released even when an assertion fails.
			serial.stop_();
		}
	}
}
