package com.lorvetro.core.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorvetro.jms.LocalBroker;

import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

/**
 * Broadcast request/reply between two processes on this host: a request sent with sendAndWait is
 * answered by the listener of the other node, over a JGroups group (TCP on 127.0.0.1) and over an
 * ActiveMQ topic.
 */
public class BroadcastMessagingServiceTest {

	@Test(timeout = 120000)
	public void requestIsAnsweredByAnotherNodeOverJGroups() throws Exception {
		// A port the operating system reports as free, used for the JGroups group on 127.0.0.1.
		exchange(BroadcastMessagingService.MESSAGE_TYPE_JGROUP, String.valueOf(ChildJvm.freePort()));
	}

	@Test(timeout = 120000)
	public void requestIsAnsweredByAnotherNodeOverActiveMQ() throws Exception {
		String url = "tcp://127.0.0.1:" + ChildJvm.freePort();
		// The broker runs inside the test JVM at that URL and is stopped only after both child
		// processes are.
		BrokerService broker = LocalBroker.start("broadcastTest", url);
		try {
			exchange(BroadcastMessagingService.MESSAGE_TYPE_JMS_ACTIVEQ, url);
		} finally {
			broker.stop();
		}
	}

	private void exchange(String type, String config) throws Exception {
		ChildJvm responder = new ChildJvm(BroadcastNode.class, "responder", type, config);
		try {
			// The requester starts only after the responder has printed READY, so the request is
			// not sent before anyone listens. The waits add up to 40 + 60 = 100 s, within the 120
			// s timeout.
			String ready = responder.awaitLine("READY", 40);
			assertNotNull(responder.getOutput(), ready);
			String responderPid = ready.substring("READY ".length());

			ChildJvm requester = new ChildJvm(BroadcastNode.class, "requester", type, config);
			try {
				String reply = requester.awaitLine("REPLY", 60);
				assertNotNull(requester.getOutput(), reply);
				// The reply must carry the responder's pid, since the requester's own listener
				// never answers.
				assertEquals(requester.getOutput(), "REPLY pong:ping from " + responderPid, reply);
			} finally {
				requester.stop();
			}
		} finally {
			responder.stop();
		}
	}
}
