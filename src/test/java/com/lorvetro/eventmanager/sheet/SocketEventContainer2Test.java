package com.lorvetro.eventmanager.sheet;

import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;

import org.junit.Test;

/**
 * A datagram server socket of an event sheet opened and closed through SocketEventContainer2.
 */
public class SocketEventContainer2Test {

	@Test(timeout = 60000)
	public void aDatagramServerOpensAtOnceAndFreesItsPortOnClose() throws Exception {
		int port;
		// Binding port 0 finds a free port. The socket is closed again so the container can bind
		// that port itself.
		try (DatagramSocket free = new DatagramSocket(0)) {
			port = free.getLocalPort();
		}
		SocketEventContainer2 socket = new SocketEventContainer2();
		socket.setIsServer(true);
		socket.setSocketStyle(SocketEventContainer2.DATAGRAM);
		socket.setPortNumber(port);

		long begin = System.currentTimeMillis();
		socket.openConnection();
		long took = System.currentTimeMillis() - begin;
		assertTrue(socket.isConnectionEstablished());
		// A datagram server needs no peer, so opening must return at once rather than wait for
		// one.
		assertTrue("openConnection took " + took + " ms", took < 10000);

		socket.closeConnection();
		// the port is bound no longer
		// a receiver still blocked on the closed socket may hold the port for a moment
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				new DatagramSocket(port).close();
				break;
			} catch (java.net.BindException stillBound) {
				if (System.currentTimeMillis() > end)
					throw stillBound;
				Thread.sleep(50);
			}
		}
	}
}
