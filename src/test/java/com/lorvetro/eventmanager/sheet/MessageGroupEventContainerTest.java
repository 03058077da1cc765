/*
 * Builds an event sheet in memory. Its message group container joins a TCP group on a free
 * loopback port, and InstalledSheet starts the sheet in an event server. A plain MessageGroup
 * member then joins the same group and sends the sheet a message. The member's listener puts every
 * message it gets into a blocking queue, so the test thread waits for the sheet's answer with a
 * timeout instead of sleeping. The member connects only after the server has started, and the
 * finally block closes the member before stopping the server.
 */
package com.lorvetro.eventmanager.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.messaging.ApplicationMessageListener;
import com.lorvetro.messaging.MessageGroup;
import com.lorvetro.messaging.MessageGroupEvent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The message group container of an event sheet installed by the event server, in a group over TCP
 * on 127.0.0.1: a message from another member fires its messageGroupEvent, whose script answers the
 * sender.
 */
public class MessageGroupEventContainerTest {

	@Test(timeout = 120000)
	public void aGroupMessageFiresTheEventWhoseScriptAnswersTheSender() throws Exception {
		String port = String.valueOf(InstalledSheet.freePort());
		// The group name carries the port, so each run's group has its own name.
		String groupName = "sheetGroup" + port;
		EventSheet sheet = new EventSheet("GroupSheet");
		sheet.setName("GroupSheet");
		MessageGroupEventContainer group = new MessageGroupEventContainer();
		group.setName("esMessageGroup1");
		sheet.getContainerForClass(MessageGroupEventContainer.class).addChild(group);
		group.setGroupName(groupName);
		group.setProtocolType(MessageGroup.PROTOCOL_TCP);
		group.setHost1("127.0.0.1");
		group.setTcpHostPort(port);
		MessageGroupEventDefinition fired = new MessageGroupEventDefinition(MessageGroupEventDefinition.EVENT);
		group.addChild(fired);
		// The script runs on each arriving message. It sends back to the event's sender with
		// message id "reply" and body "got " plus the received body, so "hello" comes back as "got
		// hello".
		fired.setScript("esMessageGroup1.send(msgGroupEvent.getSender(), \"reply\", \"got \" + msgGroupEvent.getMsgBody())");

		MessageGroup member = new MessageGroup();
		member.setGroupName(groupName);
		member.setProtocolType(MessageGroup.PROTOCOL_TCP);
		member.setHost1("127.0.0.1");
		member.setTcpHostPort(port);
		final LinkedBlockingQueue<MessageGroupEvent> answers = new LinkedBlockingQueue<MessageGroupEvent>();
		member.addMessageListener(new ApplicationMessageListener() {
			public void messageEvent(MessageGroupEvent event) {
				answers.add(event);
			}
		});
		// Stays null if InstalledSheet.start throws, and is handed to InstalledSheet.stop in the
		// finally block either way.
		EventManager eventManager = null;
		try {
			eventManager = InstalledSheet.start(sheet);
			member.connect();
			// Two members: the sheet's container and this member. A count of 1 would mean the
			// sheet's container had not joined.
			assertEquals(2, member.getMessageGroupSize());
			// With a null recipient the greeting goes to the group, where the sheet's container
			// receives it and fires the event.
			member.send(null, "greeting", "hello");
			// poll returns null after 30 seconds without an answer, and the next assertion turns
			// that into a readable failure.
			MessageGroupEvent answer = answers.poll(30, TimeUnit.SECONDS);
			assertNotNull("the sheet did not answer", answer);
			assertEquals("reply", answer.getMsgId());
			assertEquals("got hello", answer.getMsgBody());
		} finally {
			member.close();
			InstalledSheet.stop(eventManager);
		}
	}
}
