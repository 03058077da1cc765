/*
 * Hands out JMS producers for named queues and topics, creating each on first request from the
 * agent's session and destination manager and returning the same instance afterwards. Each new
 * producer's delivery mode follows the agent's isPersistent flag at the moment it is created.
 * Queue and topic producers live in separate maps, so one name may have one of each.
 */
package com.lorvetro.core.messaging.actveMQ;

import java.util.HashMap;
import java.util.Iterator;

import javax.jms.DeliveryMode;
import javax.jms.MessageProducer;
import javax.jms.Session;

/**
 * Caches one producer per queue name and one per topic name; producers are created lazily and
 * reused across calls.
 */
public class ProducerManager
{
	/**
	 * Keyed by name alone, so a later call with another agent gets the producer built on the first
	 * agent's session.
	 */
	private HashMap<String, MessageProducer> queueProducerMap = new HashMap<String, MessageProducer>();
	private HashMap<String, MessageProducer> topicProducerMap = new HashMap<String, MessageProducer>();

	public ProducerManager()
	{
	
	
	}
	
	public void close() throws Exception
	{
		// Closes each cached queue producer, then empties the map so the next getQueueProducer
		// builds a fresh one; an exception from one close stops the loop and leaves the map
		// uncleared.
		Iterator<MessageProducer> iterator = queueProducerMap.values().iterator();
		
		while (iterator.hasNext()) {
			
			iterator.next().close();
		}

		queueProducerMap.clear();
	}

	//---------------------------------------------------------------------
	public MessageProducer getQueueProducer(JmsAgent jmsAgent, String queueName) throws Exception
	{
		MessageProducer producer = queueProducerMap.get(queueName);
		
		if (producer == null) {
			
			Session session = jmsAgent.getSession();
			QueueManager queueManager = jmsAgent.getQueueManager();
			
			producer = session.createProducer(queueManager.getQueue(session, queueName));
			if (jmsAgent.isPersistent()) {
				
				producer.setDeliveryMode(DeliveryMode.PERSISTENT);

			} else {
				
				producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
			}
			
			queueProducerMap.put(queueName, producer);
		}
		
		return producer;
	}

	//---------------------------------------------------------------------
	public MessageProducer getTopicProducer(JmsAgent jmsAgent, String topicName) throws Exception
	{
		// close() never closes or clears the topic producers.
		MessageProducer topicProducer = topicProducerMap.get(topicName);
		if (topicProducer == null) {
			
			Session session = jmsAgent.getSession();
			TopicManager topicManager = jmsAgent.getTopicManager();
			
			topicProducer = session.createProducer(topicManager.getTopic(session, topicName));
			
			if (jmsAgent.isPersistent()) {

				topicProducer.setDeliveryMode(DeliveryMode.PERSISTENT);

			} else {
				
				topicProducer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
			}
			
			topicProducerMap.put(topicName, topicProducer);
		}
		
		return topicProducer;
	}
}
