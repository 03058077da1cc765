/*
 * Caches Topic objects by name so each name is created once per manager.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

import java.util.HashMap;

/**
 * JMS topic manager
 * 
 *
 */
public class JMSTopicManager {

	private HashMap<String,javax.jms.Topic> topicMap = new HashMap<String,javax.jms.Topic>();

	public JMSTopicManager() {
	}

	public void close() {
		topicMap.clear();
	}

	/**
	 * The first lookup creates the topic on the given session; later calls return the cached
	 * topic, whatever session they pass.
	 */
	public javax.jms.Topic getTopic(javax.jms.Session session,String topicName) throws Exception {

		javax.jms.Topic topic = topicMap.get(topicName);
		if (topic==null) {
			topic = session.createTopic(topicName);
			topicMap.put(topicName,topic);
		}
		return topic;
	}
}
