/*
 * Starts a local ActiveMQ broker on a free port, then runs two ServerEventNode processes against
 * it. The raiser is started only after the listener prints READY, so the event cannot be published
 * before anyone listens. Processes and broker are stopped in reverse order of start, even on
 * failure.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorvetro.core.messaging.ChildJvm;
import com.lorvetro.jms.LocalBroker;

import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

/**
 * A server event raised in one process reaches the ServerEventListener of another through the
 * ActiveMQ distribution topic.
 */
public class ServerDistributedEventTest {

	@Test(timeout = 120000)
	public void eventRaisedOnOneNodeReachesListenerOnAnother() throws Exception {
		String url = "tcp://127.0.0.1:" + ChildJvm.freePort();
		BrokerService broker = LocalBroker.start("eventDistributionTest", url);
		ChildJvm listener = new ChildJvm(ServerEventNode.class, "listener", url);
		try {
			// Waits up to 40 for READY; on failure the listener's output is shown.
			assertNotNull(listener.getOutput(), listener.awaitLine("READY", 40));
			ChildJvm raiser = new ChildJvm(ServerEventNode.class, "raiser", url);
			try {
				String event = listener.awaitLine("EVENT", 40);
				// Both processes' output goes into the failure message.
				assertNotNull(listener.getOutput() + raiser.getOutput(), event);
				// The listener prints the raised event's object name and key.
				assertEquals("EVENT Lot-42 42", event);
			} finally {
				raiser.stop();
			}
		} finally {
			listener.stop();
			broker.stop();
		}
	}
}
