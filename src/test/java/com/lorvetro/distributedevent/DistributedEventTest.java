/*
 * Runs two separate JVMs that share one free loopback port. The listener must print READY before
 * the raiser is started, and the listener must then print the payload that the raiser sent.
 */
package com.lorvetro.distributedevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorvetro.core.messaging.ChildJvm;

import org.junit.Test;

/**
 * A distributed event raised in one process reaches the listener of another through the JGroups
 * group (TCP on 127.0.0.1).
 */
public class DistributedEventTest {

	@Test(timeout = 120000)
	public void eventRaisedOnOneNodeReachesListenerOnAnother() throws Exception {
		String port = String.valueOf(ChildJvm.freePort());
		ChildJvm listener = new ChildJvm(DistributedEventNode.class, "listener", port);
		try {
			// The listener's output so far is the failure message, so a node that never gets ready
			// shows why.
			assertNotNull(listener.getOutput(), listener.awaitLine("READY", 40));
			ChildJvm raiser = new ChildJvm(DistributedEventNode.class, "raiser", port);
			try {
				String event = listener.awaitLine("EVENT", 40);
				assertNotNull(listener.getOutput() + raiser.getOutput(), event);
				assertEquals("EVENT Lot-42 changed", event);
			} finally {
				raiser.stop();
			}
		} finally {
			listener.stop();
		}
	}
}
