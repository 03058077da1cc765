/*
 * Eagerly created singleton that maps topic names to lists of local subscribers. It fans each
 * delivered payload out to every subscriber registered for that topic.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * JMS subscription handler
 * 
 */
public class JMSSubscriptionHandler {

	private static JMSSubscriptionHandler instance = null;
	private Hashtable<String, List<JMSTopicSubscriber>> subscribersMap = null;
	
	static {
		instance = new JMSSubscriptionHandler();
	}
	
	public static JMSSubscriptionHandler getInstance() {
		return instance;
	}

	private JMSSubscriptionHandler() {
    	subscribersMap = new Hashtable<String, List<JMSTopicSubscriber>>();
	}

	/**
	 * Unwraps nothing itself; notifyTopicSubscribers passes each subscriber the payload, not the
	 * wrapper.
	 */
	public void deliverPublishedMessage(String	topic,JMSSubscriptionMessage message) {

		List<JMSTopicSubscriber> subscribers = getSubscriptions(topic);
		notifyTopicSubscribers(topic,message,subscribers);
	}
 
	private void notifyTopicSubscribers(String topic, JMSSubscriptionMessage message,List<JMSTopicSubscriber> subscribers) {

		// A topic with no subscriptions silently drops the message.
		if (subscribers==null) {
			return;
		}
		for (int i=0;i<subscribers.size();i++) {
			JMSTopicSubscriber jGroupsTopicSubscriber = subscribers.get(i);
			// Each subscriber is guarded separately, so one failing subscriber does not stop
			// delivery to the rest.
			try {
				jGroupsTopicSubscriber.deliverMessage(topic,message.getPayload());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the live stored list, or null if nothing was ever subscribed to the topic.
	 */
	public List<JMSTopicSubscriber> getSubscriptions(String topic) {
		return subscribersMap.get(topic);
	}

	/**
	 * Null topics or subscribers are ignored. Adding the same subscriber twice stores it twice, so
	 * it receives each message twice.
	 */
	public void addSubscription(String topic,JMSTopicSubscriber subscriber) {
		
		if (topic!=null && subscriber!=null) {
	        List<JMSTopicSubscriber> subscribers = subscribersMap.get(topic);
	        if (subscribers==null) {
	        	subscribers = new ArrayList<JMSTopicSubscriber>();
	        	subscribersMap.put(topic,subscribers);
	        }
	        subscribers.add(subscriber);
		}
	}
}
