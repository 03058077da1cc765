/*
 * Before the tests, defines one tag with value 180.5 on a LiveData server path. The first test
 * opens an FTLDServer on that path, reads and writes the tag through an item of a group, and
 * subscribes to its changes. The group listener puts each changed value into a blocking queue,
 * which the test thread polls with a timeout. The second test shows that constructing a server on
 * a path without live data throws.
 */
package com.lorvetro.livedata;

import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.livedata.LiveDataRuntime;

/**
 * A tag of the LiveData runtime stand-in read, written and subscribed to through FTLDServer
 * (needs the stand-in library ftld_java on java.library.path).
 */
public class FTLDServerTest {

	private static final String SERVER = "RNA://$Global/Line1/DataServer";
	private static final String TAG = "Line1.Oven.Temperature";

	@BeforeClass
	public static void defineNamespace() {
		// The text after the colon is the 180.5 that the first read returns.
		LiveDataRuntime.get().defineItem(SERVER, TAG, "R8:180.5");
	}

	@Test
	public void readsWritesAndSubscribes() throws Exception {
		FTLDServer server = new FTLDServer(FTLDPath.getFromPath(SERVER));
		server.connect();
		try {
			FTLDGroup group = server.createGroup("oven");
			group.setUpdateRate(50);
			FTLDItem temperature = group.addItem(TAG);

			assertEquals(180.5, temperature.read(FTLDConstants.OPCDevice).getValue());
			temperature.write(200.0);
			// The runtime itself now holds the written 200.0, not only the item.
			assertEquals(200.0, LiveDataRuntime.get().get(SERVER, TAG));

			final BlockingQueue<Object> changes = new LinkedBlockingQueue<Object>();
			group.addEventListener(new FTLDGroupListener() {
				public void dataChange(FTLDGroupDataEvent event) {
					for (FTLDItem item : event.getItems()) {
						changes.add(event.getData(item).getValue());
					}
				}
				public void readComplete(FTLDGroupDataEvent event) {
				}
				public void writeComplete(FTLDGroupWriteEvent event) {
				}
				public void cancelComplete(FTLDGroupCancelEvent event) {
				}
			});
			// Activating the item starts change events; the first one carries the current 200.0
			// written above.
			temperature.setActive(true);
			assertEquals(200.0, changes.poll(10, TimeUnit.SECONDS));
			// A change set in the runtime as text arrives at the listener as the number 210.25.
			LiveDataRuntime.get().set(SERVER, TAG, "210.25");
			assertEquals(210.25, changes.poll(10, TimeUnit.SECONDS));
		} finally {
			server.disconnect();
		}
	}

	@Test
	public void aPathWithoutLiveDataIsNoServer() throws Exception {
		try {
			// A plain branch with no live-data server, so the constructor throws FTException with
			// ERR_NO_LIVE_DATA.
			new FTLDServer(FTLDPath.getFromPath("RNA://$Global/Line1"));
			fail("made a server of a plain branch");
		} catch (FTException e) {
			assertEquals(FTException.ERR_NO_LIVE_DATA, e.getErrorCode());
		}
	}
}
