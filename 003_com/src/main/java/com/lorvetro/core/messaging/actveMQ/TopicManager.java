/*
 * Caches JMS Topic objects by name so each name is created through a session only once and later
 * lookups return the same object; close empties the cache without touching any session.
 */
package com.lorvetro.core.messaging.actveMQ;

import java.util.HashMap;

import javax.jms.Session;
import javax.jms.Topic;

public class TopicManager
{
	// <string-topicname, topic>
	private HashMap<String, Topic> topicMap;

	public TopicManager()
	{
		topicMap = new HashMap<String, Topic>();
	}
	
	public void close()
	{
		topicMap.clear();
	}

	//--------------------------------------------------------------------	
	public Topic getTopic(Session session, String topicName) throws Exception
	{
		Topic topic = topicMap.get(topicName);
		
		if (topic == null) {
			
			topic = session.createTopic(topicName);
			
			topicMap.put(topicName, topic);
		}
		
		return topic;
	}
}
