/*
 * Starts child JVMs running BroadcastNode as a responder and as a requester, and checks the reply
 * line the requester prints, over JGroups and over ActiveMQ. For ActiveMQ, a local broker is
 * started for that test. A third test round-trips serialized messages through
 * ActiveMQImpl.toObject.
 */
package com.lorvetro.core.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorvetro.core.messaging.actveMQ.ActiveMQImpl;
import com.lorvetro.distributedevent.DistributedEventAndConditionPair;
import com.lorvetro.distributedevent.DistributedEventObject;
import com.lorvetro.distributedevent.jgroupsinvoker.JGroupsInvocationMessage;
import com.lorvetro.distributedevent.jgroupsinvoker.JGroupsSubscriptionMessage;
import com.lorvetro.jms.LocalBroker;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URI;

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
		// For JGroups the config passed to both nodes is a free port number.
		exchange(BroadcastMessagingService.MESSAGE_TYPE_JGROUP, String.valueOf(ChildJvm.freePort()));
	}

	@Test(timeout = 120000)
	public void requestIsAnsweredByAnotherNodeOverActiveMQ() throws Exception {
		String url = "tcp://127.0.0.1:" + ChildJvm.freePort();
		BrokerService broker = LocalBroker.start("broadcastTest", url);
		try {
			exchange(BroadcastMessagingService.MESSAGE_TYPE_JMS_ACTIVEQ, url);
		} finally {
			// Stopped in finally, so a failed exchange does not leave the broker holding the port.
			broker.stop();
		}
	}

	@Test
	public void anActiveMQMessageIsReadWithTheClassesMessagesCarryOnly() throws Exception {
		DistributedEventAndConditionPair pair = new DistributedEventAndConditionPair();
		pair.distributedEvent = new DistributedEventObject("Lot-42 changed");
		JGroupsInvocationMessage message = new JGroupsInvocationMessage("deliverPublishedMessage",
				new Object[] {"DistributeEvents", new JGroupsSubscriptionMessage(pair)});
		// Written with plain Java serialization and read back by toObject. The event payload must
		// survive the round trip intact.
		JGroupsInvocationMessage read = (JGroupsInvocationMessage) ActiveMQImpl.toObject(bytes(message));
		JGroupsSubscriptionMessage published = (JGroupsSubscriptionMessage) read.getParameters()[1];
		assertEquals("Lot-42 changed", ((DistributedEventAndConditionPair) published.getPayload()).distributedEvent.getPayload());

		message.addParameter(new URI("file:/lots/42.txt"));
		// Once a URI is among the parameters, toObject must return null instead of the message.
		assertNull(ActiveMQImpl.toObject(bytes(message)));
	}

	private static byte[] bytes(Object message) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream flushes its buffered bytes before toByteArray reads them.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(message);
		}
		return bytes.toByteArray();
	}

	private void exchange(String type, String config) throws Exception {
		ChildJvm responder = new ChildJvm(BroadcastNode.class, "responder", type, config);
		try {
			// Waits for the responder's READY line. The text after READY and a space is its
			// process id, which the reply must echo.
			String ready = responder.awaitLine("READY", 40);
			assertNotNull(responder.getOutput(), ready);
			String responderPid = ready.substring("READY ".length());

			// The requester starts only after the responder reported ready, so its request has a
			// listener.
			ChildJvm requester = new ChildJvm(BroadcastNode.class, "requester", type, config);
			try {
				String reply = requester.awaitLine("REPLY", 60);
				assertNotNull(requester.getOutput(), reply);
				// For example, a responder with id 1234 makes the expected line REPLY pong:ping
				// from 1234.
				assertEquals(requester.getOutput(), "REPLY pong:ping from " + responderPid, reply);
			} finally {
				requester.stop();
			}
		} finally {
			// Both children are stopped in finally blocks, the requester first, so neither JVM
			// outlives a failing assertion.
			responder.stop();
		}
	}
}
