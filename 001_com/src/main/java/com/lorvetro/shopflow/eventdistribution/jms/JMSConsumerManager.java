/*
 * Caches one MessageConsumer per topic name, created on the agent's shared session. The topic
 * itself comes from the agent's JMSTopicManager.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

import java.util.HashMap;
import java.util.Iterator;

/**
 * JMS Consumer Manager
 * 
 */
public class JMSConsumerManager {

	private HashMap<String,javax.jms.MessageConsumer> queueConsumerMap = new HashMap<String,javax.jms.MessageConsumer>();
	private HashMap<String,javax.jms.MessageConsumer> topicConsumerMap = new HashMap<String,javax.jms.MessageConsumer>();

	public JMSConsumerManager() {
	}

	/**
	 * Closes each consumer held in the queue map, then empties that map.
	 */
	public void close() throws Exception {
		Iterator<javax.jms.MessageConsumer> e = queueConsumerMap.values().iterator();
		while (e.hasNext()) {
			javax.jms.MessageConsumer consumer = e.next();
			consumer.close();
		}
		queueConsumerMap.clear();
	}

	/**
	 * The first call for a name creates and stores the consumer; later calls return that same
	 * instance. This method is not synchronized.
	 */
	public javax.jms.MessageConsumer getTopicConsumer(DistributedEventJmsAgent jmsAgent,String topicName) throws Exception {
		javax.jms.MessageConsumer topicConsumer = topicConsumerMap.get(topicName);
		if (topicConsumer==null) {
			javax.jms.Session session = jmsAgent.getSession();
			JMSTopicManager topicManager = jmsAgent.getTopicManager();
			topicConsumer = session.createConsumer(topicManager.getTopic(session,topicName));
			topicConsumerMap.put(topicName,topicConsumer);
		}
		return topicConsumer;
	}
}
