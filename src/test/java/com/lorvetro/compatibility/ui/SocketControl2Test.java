/*
 * Runs a TCP server and a client SocketControl2 on a free local port. A line the client sends has
 * to show up on the server under that client's SocketUID, and the server's answer to that client
 * has to reach it. Both waits poll every 20 ms against one 10 second deadline.
 */
package com.lorvetro.compatibility.ui;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;

import com.lorvetro.compatibility.utility.ReceiveData;
import com.lorvetro.compatibility.utility.SocketUID;

/**
 * Two SocketControl2s, a TCP server and its client, exchanging lines over a local port; the server
 * keeps what it receives per client and answers that client.
 */
public class SocketControl2Test {

	@Test
	public void serverReceivesPerClientAndAnswersIt() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port, which is closed again so the server can
		// bind it.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		SocketControl2 server = control(true, port);
		SocketControl2 client = control(false, port);
		try {
			// The server opens first, so the client finds a listener.
			server.openConnection();
			client.openConnection();
			assertTrue(client.isConnectionEstablished());

			// An empty error array from send means the line went out.
			assertEquals(0, client.send("WEIGHT 12.5").getErrors().length);
			// One deadline covers both the wait for the line and the wait for the answer.
			long end = System.currentTimeMillis() + 10000;
			ReceiveData received = null;
			while (received == null || !received.hasData()) {
				assertTrue("nothing received", System.currentTimeMillis() < end);
				Thread.sleep(20);
				List<SocketUID> clients = server.getConnectedClients();
				// The client list stays empty until the server has accepted the connection, so
				// received stays null until then.
				received = clients.isEmpty() ? null : server.getReceivedData(clients.get(0));
			}
			assertEquals("WEIGHT 12.5", received.getData());

			// The answer is addressed to the client taken from the received data.
			assertEquals(0, server.send(received.getClient(), "OK").getErrors().length);
			Object answer;
			while ((answer = client.getReceivedData()) == null) {
				assertTrue("no answer", System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
			assertEquals("OK", answer);
		} finally {
			client.stop_();
			server.stop_();
		}
	}

	private static SocketControl2 control(boolean isServer, int port) throws Exception {
		SocketControl2 c = new SocketControl2();
		c.setIsServer(isServer);
		c.setHostName("localhost");
		c.setPortNumber(port);
		c.setSocketStyle(SocketControl2.TCPIP);
		// In line mode, each send is one line and each received item is one line.
		c.setSendAndReceiveLines(true);
		c.start_(false);
		return c;
	}
}
