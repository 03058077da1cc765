/*
 * Checks SocketControl in TCP line mode between a server and a client on a free local port, a
 * client with nothing listening, and a datagram server whose port can be bound again after
 * closeConnection. The control helper configures and starts a control, and receive polls
 * getReceivedData until data arrives or 10 seconds pass.
 */
package com.lorvetro.compatibility.ui;

import static org.junit.Assert.*;

import java.net.DatagramSocket;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * Two SocketControls, a TCP server and its client, exchanging lines over a local port.
 */
public class SocketControlTest {

	@Test
	public void serverAndClientExchangeLines() throws Exception {
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		SocketControl server = control(true, port);
		SocketControl client = control(false, port);
		try {
			server.openConnection();
			// The server counts as established as soon as it listens, before any client connects.
			assertTrue(server.isConnectionEstablished());
			client.openConnection();
			assertTrue(client.isConnectionEstablished());

			assertEquals(0, client.send("START ORDER 4711").getErrors().length);
			// receive waits for the line, so the assertion does not race the receiving side.
			assertEquals("START ORDER 4711", receive(server));
			assertEquals(0, server.send("ACK 4711").getErrors().length);
			assertEquals("ACK 4711", receive(client));
		} finally {
			client.stop_();
			server.stop_();
		}
	}

	@Test
	public void aClientWithoutServerIsNotConnected() throws Exception {
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		// The port was just released by the probe and nothing listens on it, so the client cannot
		// connect.
		SocketControl client = control(false, port);
		client.openConnection();
		assertFalse(client.isConnectionEstablished());
	}

	@Test(timeout = 60000)
	public void aDatagramServerReleasesItsPortWhenClosed() throws Exception {
		int port;
		// A datagram probe picks a free UDP port.
		try (DatagramSocket probe = new DatagramSocket(0)) {
			port = probe.getLocalPort();
		}
		SocketControl server = new SocketControl();
		server.setIsServer(true);
		server.setPortNumber(port);
		server.setSocketStyle(SocketControl.DATAGRAM);
		server.start_(false);
		try {
			server.openConnection();
			assertTrue(server.isConnectionEstablished());
			server.closeConnection();
			assertFalse(server.isConnectionEstablished());
			// a receiver still blocked on the closed socket may hold the port for a moment
			long end = System.currentTimeMillis() + 10000;
			while (true) {
				try {
					// Binding succeeds only once the control's socket has let go of the port;
					// until then it throws BindException.
					new DatagramSocket(port).close();
					break;
				} catch (java.net.BindException stillBound) {
					if (System.currentTimeMillis() > end)
						throw stillBound;
					Thread.sleep(50);
				}
			}
		} finally {
			server.stop_();
		}
	}

	/**
	 * Sets every property before start_, in line mode over TCP to localhost.
	 */
	private static SocketControl control(boolean isServer, int port) throws Exception {
		SocketControl c = new SocketControl();
		c.setIsServer(isServer);
		c.setHostName("localhost");
		c.setPortNumber(port);
		c.setSocketStyle(SocketControl.TCPIP);
		c.setSendAndReceiveLines(true);
		c.start_(false);
		return c;
	}

	private static Object receive(SocketControl c) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		Object data;
		// getReceivedData returns null until data is there, so this polls every 20 ms.
		while ((data = c.getReceivedData()) == null) {
			assertTrue("nothing received", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		return data;
	}
}
