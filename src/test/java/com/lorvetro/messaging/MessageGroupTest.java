/*
 * Joins two or three MessageGroup members to one TCP group on a free loopback port; the port is
 * part of the group name, so each test has its own group. member() configures a member and records
 * it in groups, so leave() closes every member a test created, even after a failure. One test
 * sends a message between members and checks the event and what send returns. The other uses
 * hashtable groups to show that the shared hashtable and queue reach existing members and are
 * handed to a member that joins later.
 */
package com.lorvetro.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.core.messaging.ChildJvm;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Message groups joined over TCP on 127.0.0.1.
 */
public class MessageGroupTest {

	/**
	 * One slot per member, indexes 0 to 2; slots a test leaves unused stay null and leave() skips
	 * them.
	 */
	private final MessageGroup[] groups = new MessageGroup[3];

	private MessageGroup member(int i, String name, int port, int type) throws Exception {
		MessageGroup group = new MessageGroup();
		group.setGroupName(name);
		group.setProtocolType(MessageGroup.PROTOCOL_TCP);
		group.setHost1("127.0.0.1");
		group.setTcpHostPort(String.valueOf(port));
		group.setMessageGroupType(type);
		groups[i] = group;
		return group;
	}

	@After
	public void leave() {
		for (MessageGroup group : groups) {
			if (group != null) {
				group.close();
			}
		}
	}

	@Test(timeout = 60000)
	public void messageSentByOneMemberFiresEventAtTheOther() throws Exception {
		int port = ChildJvm.freePort();
		MessageGroup a = member(0, "msgTest" + port, port, MessageGroup.TYPE_MESSAGE);
		MessageGroup b = member(1, "msgTest" + port, port, MessageGroup.TYPE_MESSAGE);
		final LinkedBlockingQueue<MessageGroupEvent> received = new LinkedBlockingQueue<MessageGroupEvent>();
		a.addMessageListener(new ApplicationMessageListener() {
			public void messageEvent(MessageGroupEvent event) {
				received.add(event);
			}
		});
		// Before connect, send returns false rather than throwing.
		assertFalse("not connected yet", b.send(null, "greeting", "hello"));

		a.connect();
		b.connect();
		// b sees both members in the group.
		assertEquals(2, b.getMessageGroupSize());
		// With a null recipient the message reaches a, whose listener queues the event.
		assertTrue(b.send(null, "greeting", "hello"));

		MessageGroupEvent event = received.poll(20, TimeUnit.SECONDS);
		assertNotNull(event);
		assertEquals("greeting", event.getMsgId());
		assertEquals("hello", event.getMsgBody());
		// The event's sender is one of the members a knows.
		assertTrue(a.getMessageGroup().contains(event.getSender()));
		// send returns false for a recipient that is not a member.
		assertFalse("no such member", b.send("nobody", "greeting", "hello"));
	}

	@Test(timeout = 60000)
	public void hashtableAndQueueAreSharedAndGivenToMembersThatJoin() throws Exception {
		int port = ChildJvm.freePort();
		MessageGroup a = member(0, "tableTest" + port, port, MessageGroup.TYPE_HASHTABLE);
		MessageGroup b = member(1, "tableTest" + port, port, MessageGroup.TYPE_HASHTABLE);
		a.connect();
		b.connect();

		a.getHashtable().put("lot", "L-1");
		b.getQueue().add("job-1");
		b.getQueue().add("job-2");
		// The changes reach the other member asynchronously, so the waitFor helpers poll instead
		// of asserting at once.
		waitFor(b, "lot", "L-1");
		waitFor(a.getQueue(), 2);
		// Removing job-1 at a reaches b, whose queue shrinks to one entry with job-2 at its head.
		assertEquals("job-1", a.getQueue().remove());
		waitFor(b.getQueue(), 1);
		assertEquals("job-2", b.getQueue().peek());

		MessageGroup c = member(2, "tableTest" + port, port, MessageGroup.TYPE_HASHTABLE);
		c.connect();
		// c joins after the changes and already holds the current hashtable and queue when connect
		// returns.
		assertEquals("L-1", c.getHashtable().get("lot"));
		assertEquals("job-2", c.getQueue().peek());
	}

	private static void waitFor(MessageGroup group, String key, Object value) throws InterruptedException {
		// Polls every 50 ms up to 200 times, about 10 seconds, then asserts, so a timeout fails
		// with both values shown.
		for (int i = 0; i < 200 && !value.equals(group.getHashtable().get(key)); i++) {
			Thread.sleep(50);
		}
		assertEquals(value, group.getHashtable().get(key));
	}

	private static void waitFor(Queue queue, int size) throws InterruptedException {
		for (int i = 0; i < 200 && queue.size() != size; i++) {
			Thread.sleep(50);
		}
		assertEquals(size, queue.size());
	}
}
