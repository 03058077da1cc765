/*
 * Caches one MessageProducer per topic name on the agent's shared session. The default delivery
 * mode is set from the agent's persistence flag at creation time.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

import java.util.HashMap;
import java.util.Iterator;

/**
 * JMS producer manager
 * 
 */
public class JMSProducerManager {
	
	private HashMap<String,javax.jms.MessageProducer> queueProducerMap = new HashMap<String,javax.jms.MessageProducer>();
	/**
	 * Holds whichever producer was returned last; each lookup overwrites it.
	 */
	private  javax.jms.MessageProducer topicProducer = null;
	private HashMap<String,javax.jms.MessageProducer> topicProducerMap = new HashMap<String,javax.jms.MessageProducer>();

	public JMSProducerManager() {
	}

	/**
	 * Closes each producer held in the queue map, then empties that map.
	 */
	public void close() throws Exception {
		Iterator<javax.jms.MessageProducer> e = queueProducerMap.values().iterator();
		while (e.hasNext()) {
			javax.jms.MessageProducer producer = e.next();
			producer.close();
		}
		queueProducerMap.clear();
	}

	/**
	 * The delivery mode is fixed when the producer is first created. Toggling persistence later
	 * does not change a cached producer's default, although the agent's send passes the mode
	 * explicitly.
	 */
	public javax.jms.MessageProducer getTopicProducer(DistributedEventJmsAgent jmsAgent,String topicName) throws Exception {
		
		topicProducer = topicProducerMap.get(topicName);
		if (topicProducer==null) {
			javax.jms.Session session = jmsAgent.getSession();
			JMSTopicManager topicManager = jmsAgent.getTopicManager();
			topicProducer = session.createProducer(topicManager.getTopic(session,topicName));
			if (jmsAgent.isPersistent()) {
				topicProducer.setDeliveryMode(javax.jms.DeliveryMode.PERSISTENT);
			}
			else {
				topicProducer.setDeliveryMode(javax.jms.DeliveryMode.NON_PERSISTENT);
			}
			topicProducerMap.put(topicName, topicProducer);
		}
		return topicProducer;

	}
}
