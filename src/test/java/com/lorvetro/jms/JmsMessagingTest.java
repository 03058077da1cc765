/*
 * Connects four JmsMessaging instances to an in-VM ActiveMQ broker through JNDI. One sends to the
 * requests queue. One receives there and answers through a sender on the replies queue. The last
 * receives the replies into a blocking queue that the test thread polls. All four start before the
 * first send and stop in reverse order afterwards, and a receiver is also checked to refuse
 * sending.
 */
package com.lorvetro.jms;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A message sent to a queue is received by the JmsMessaging listening on it, which answers on a
 * reply queue, through an embedded ActiveMQ broker found by JNDI.
 */
public class JmsMessagingTest {

	private static final String BROKER = "vm://jmsMessagingTest?broker.persistent=false&broker.useJmx=false";

	private static JmsMessaging messaging(String queue, boolean receiver) {
		JmsConfig config = new JmsConfig();
		config.setInitialContextFactory("org.apache.activemq.jndi.ActiveMQInitialContextFactory");
		config.setProviderUrl(BROKER);
		config.setJmsConnectionFactoryJndi("ConnectionFactory");
		config.setJmsDestinationJndi(queue);
		// ActiveMQ's JNDI context creates a queue for each queue.<name> property, so the
		// destination name can be looked up without other setup.
		config.addCustomProperty("queue." + queue, queue);
		JmsMessaging messaging = new JmsMessaging();
		messaging.setJmsConfig(config);
		messaging.setReceiver(receiver);
		return messaging;
	}

	@Test(timeout = 60000)
	public void queueMessageIsReceivedAndAnswered() throws Exception {
		final JmsMessaging answerSender = messaging("replies", false);
		JmsMessaging requestReceiver = messaging("requests", true);
		requestReceiver.addMessageListener(new JmsMessageListener() {
			public void messageEvent(JmsMessageEvent event) {
				try {
					answerSender.send("answer to " + event.getMsgBody());
				} catch (Exception e) {
					// messageEvent cannot throw checked exceptions, so a failed answer is rethrown
					// unchecked.
					throw new RuntimeException(e);
				}
			}
		});
		JmsMessaging requestSender = messaging("requests", false);
		JmsMessaging answerReceiver = messaging("replies", true);
		final LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();
		answerReceiver.addMessageListener(new JmsMessageListener() {
			public void messageEvent(JmsMessageEvent event) {
				answers.add(event.getMsgBody());
			}
		});
		JmsMessaging[] all = { answerSender, requestReceiver, requestSender, answerReceiver };
		try {
			for (JmsMessaging messaging : all) {
				messaging.start();
			}
			requestSender.send("order 7");
			// poll returns null after 20 seconds, which fails the comparison instead of hanging
			// the test.
			assertEquals("answer to order 7", answers.poll(20, TimeUnit.SECONDS));
			try {
				requestReceiver.send("not from a receiver");
				throw new AssertionError("a receiver sent a message");
			} catch (Exception expected) {
				// a receiver does not send
			}
		} finally {
			// Stops the instances in the reverse of their start order.
			for (int i = all.length - 1; i >= 0; i--) {
				all[i].stop();
			}
		}
	}
}
