package com.lorvetro.eventmanager.sheet;

import static org.junit.Assert.assertEquals;

import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.ServerFactory;
import com.lorvetro.compatibility.manager.ServerFactoryImpl;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.eventmanager.ShopOperationsServerConfiguration;

import java.net.ServerSocket;
import java.util.UUID;

/**
 * Test support: an event server (EventManager) on a stand-in application server of its own, whose
 * configured event sheet is saved there first as the builder saves it (EventSheet.toByteArray), so
 * that EventManager.start reads it back through the importer and installs it.
 */
final class InstalledSheet {

	private InstalledSheet() {
	}

	static EventManager start(EventSheet sheet) throws Exception {
		ShopOperationsServerConfiguration config = new ShopOperationsServerConfiguration();
		// A random host part makes this IIOP URL unique to this event server.
		config.setIiopURL("iiop://" + UUID.randomUUID() + ":3700");
		config.setJettyPort(freePort());
		config.setEventSheetName(sheet.getName());
		EventManager.org_pingServerDuration = 1;
		EventManager.org_pingServerMaxTime = 2;
		EventManager.clearEventManager();

		// a client holds one object cache per site number: drop those of the servers of other tests
		ServerFactoryImpl.clear();
		ServerImpl.clear();
		// Saves the sheet under its own name, which is also the configured event sheet name that
		// start looks up.
		Server builder = ServerFactory.connectServer(config.getIiopURL(), config.getHttpURL());
		builder.login("admin", "admin");
		EventSheetHolder holder = ManagerSupport.createEventSheetHolder(null, builder);
		holder.setName(sheet.getName());
		holder.setEventSheet(sheet.toByteArray());
		assertEquals(true, holder.save(null, "test").isOk());
		ServerImpl.clear();

		EventManager eventManager = EventManager.createEventManager(null, config);
		String[] failure = eventManager.start();
		// failure[0] is "false" on success. Otherwise failure[1] holds the message shown by the
		// assertion.
		assertEquals(failure[1], "false", failure[0]);
		// the saved holder is the one the event server's manager finds: logged off only now
		builder.logout();
		// Confirms that start loaded the saved sheet and made it current.
		assertEquals(sheet.getName(), eventManager.getEnvironment().getCurrentEventSheetName());
		return eventManager;
	}

	/**
	 * eventManager may be null if start failed. The static state is cleared either way, so the
	 * next test starts fresh.
	 */
	static void stop(EventManager eventManager) {
		if (eventManager != null) {
			eventManager.stop();
		}
		EventManager.clearEventManager();
		ServerFactoryImpl.clear();
		ServerImpl.clear();
	}

	/**
	 * The port is released before the caller uses it, so it was only known to be free at this
	 * moment.
	 */
	static int freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}
}
