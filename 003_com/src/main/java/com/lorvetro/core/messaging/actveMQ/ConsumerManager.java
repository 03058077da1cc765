package com.lorvetro.core.messaging.actveMQ;

import java.util.HashMap;
import java.util.Iterator;

import javax.jms.MessageConsumer;
import javax.jms.Session;

/**
 * <b>Description - </b>This class manages all the consumers
 * 
 */
public class ConsumerManager {
	/**
	 * One consumer is kept per name and reused on later calls, so setting a listener on a returned
	 * consumer replaces the previous one.
	 */
	private HashMap<String, MessageConsumer> queueConsumerMap = new HashMap<String, MessageConsumer>();
	private HashMap<String, MessageConsumer> topicConsumerMap = new HashMap<String, MessageConsumer>();

	public ConsumerManager() {
		super();
	}
	/**
	 * This method closes all queue consumers and clears the queue consumer map
	 * 
	 * @throws Exception
	 */
	public void close() throws Exception {
		Iterator<MessageConsumer> queueConsumerItr = queueConsumerMap.values().iterator();
		while (queueConsumerItr.hasNext()) {
			queueConsumerItr.next().close();
		}
		queueConsumerMap.clear();
	}

	/**
	 * This method takes the Queue name and if a consumer for that queue doesn't exist then it creates
	 * one and stores it in the queue map under the queue name.
	 * 
	 * @param queueName
	 * @return
	 * @throws Exception
	 */
	public MessageConsumer getQueueConsumer(JmsAgent jmsAgent, String queueName) throws Exception {
		MessageConsumer queueConsumer = queueConsumerMap.get(queueName);
		// Consumers are created on the agent's single shared session, which must already be
		// available.
		if (queueConsumer == null) {
			Session session = jmsAgent.getSession();
			QueueManager queueManager = jmsAgent.getQueueManager();
			queueConsumer = session.createConsumer(queueManager.getQueue(session,queueName));
			queueConsumerMap.put(queueName, queueConsumer);
		}
		return queueConsumer;
	}
	
	//Topic storage
	public MessageConsumer getTopicConsumer(JmsAgent jmsAgent, String topicName) throws Exception {
		MessageConsumer topicConsumer = topicConsumerMap.get(topicName);
		if (topicConsumer == null) {
			Session session = jmsAgent.getSession();
			TopicManager topicManager = jmsAgent.getTopicManager();
			topicConsumer = session.createConsumer(topicManager.getTopic(session,topicName));
			topicConsumerMap.put(topicName, topicConsumer);
		}
		return topicConsumer;
	}
}
