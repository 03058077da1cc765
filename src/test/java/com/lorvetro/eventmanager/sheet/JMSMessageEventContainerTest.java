/*
 * Starts an ActiveMQ broker on a free loopback port and an event server whose sheet holds two JMS
 * containers. esJMSMessage1 receives on the requests queue, and its event script sends through
 * esJMSMessage2 to the replies queue. The test acts as the client: it sends a text message and
 * waits up to 30 seconds for the answer. The finally block closes the connection, then stops the
 * event server and the broker.
 */
package com.lorvetro.eventmanager.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorvetro.eventmanager.EventManager;
import com.lorvetro.jms.LocalBroker;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

/**
 * The JMS containers of an event sheet installed by the event server, on an ActiveMQ broker on
 * localhost: a message sent to the queue of the receiving container runs its jmsMessageEvent
 * script, which answers through the sending container on another queue.
 */
public class JMSMessageEventContainerTest {

	/**
	 * Builds a container that is looked up through ActiveMQ's JNDI context factory. The
	 * dynamicQueues/ prefix is ActiveMQ's JNDI form for naming a queue directly, and receiver
	 * decides whether the container listens or only sends.
	 */
	private static JMSMessageEventContainer container(EventSheet sheet, String name, String url, String queue, boolean receiver) {
		JMSMessageEventContainer jms = new JMSMessageEventContainer();
		jms.setName(name);
		sheet.getContainerForClass(JMSMessageEventContainer.class).addChild(jms);
		jms.setInitialContextFactory("org.apache.activemq.jndi.ActiveMQInitialContextFactory");
		jms.setProviderUrl(url);
		jms.setJmsConnectionFactoryJndi("ConnectionFactory");
		jms.setJmsDestinationJndiPrefix("dynamicQueues/");
		jms.setJmsDestinationJndi(queue);
		jms.setReceiver(receiver);
		return jms;
	}

	@Test(timeout = 120000)
	public void aMessageOnTheQueueRunsTheScriptThatSendsTheAnswer() throws Exception {
		String url = "tcp://127.0.0.1:" + InstalledSheet.freePort();
		BrokerService broker = LocalBroker.start("jmsContainerTest", url);
		EventManager eventManager = null;
		Connection connection = null;
		try {
			EventSheet sheet = new EventSheet("JmsSheet");
			sheet.setName("JmsSheet");
			JMSMessageEventContainer requests = container(sheet, "esJMSMessage1", url, "requests", true);
			JMSMessageEventDefinition received = new JMSMessageEventDefinition(JMSMessageEventDefinition.EVENT);
			requests.addChild(received);
			// The script calls the sending container by its name esJMSMessage2, so this name must
			// match the one given to the second container.
			received.setScript("esJMSMessage2.send(\"answer to \" + jmsMessageEvent.getMsgBody())");
			container(sheet, "esJMSMessage2", url, "replies", false);
			eventManager = InstalledSheet.start(sheet);

			connection = new ActiveMQConnectionFactory(url).createConnection();
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer replies = session.createConsumer(session.createQueue("replies"));
			session.createProducer(session.createQueue("requests")).send(session.createTextMessage("order 7"));
			Message reply = replies.receive(30000);
			assertNotNull("no answer on the reply queue", reply);
			// The answer arrives as an ObjectMessage whose object is the script's string, even
			// though the request was sent as a TextMessage.
			assertEquals("answer to order 7", ((ObjectMessage) reply).getObject());
		} finally {
			if (connection != null) {
				connection.close();
			}
			InstalledSheet.stop(eventManager);
			broker.stop();
		}
	}
}
