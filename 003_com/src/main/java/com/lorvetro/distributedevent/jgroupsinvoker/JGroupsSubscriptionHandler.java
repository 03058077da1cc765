/*
 * Process-wide registry mapping topic names to subscriber lists, created eagerly in the static
 * initializer. Subscribers are added and removed per topic under the instance lock.
 * deliverPublishedMessage looks up the topic and passes the unwrapped payload to each subscriber
 * in registration order.
 */
package com.lorvetro.distributedevent.jgroupsinvoker;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class JGroupsSubscriptionHandler {

	private static JGroupsSubscriptionHandler instance = null;

	public static JGroupsSubscriptionHandler getInstance() {
		return instance;
	}

	static {
		instance = new JGroupsSubscriptionHandler();
	}

	// Map<topicName, List<JGroupsTopicSubscriber>
	private Hashtable<String, List<JGroupsTopicSubscriber>> subscribersMap = null;

	private JGroupsSubscriptionHandler() {
		subscribersMap = new Hashtable<String, List<JGroupsTopicSubscriber>>();
	}

	/**
	 * Method name carried in invocation messages. invokeInvocationMessage dispatches only on this
	 * value.
	 */
	public static final String METHOD_deliverPublishedMessage = "deliverPublishedMessage";

	// add a new subscriber for topic
	public synchronized void addSubscription(String topic, JGroupsTopicSubscriber subscriber) {
		// A null topic or subscriber is ignored without error.
		if (topic == null || subscriber == null) {
			return;
		}

		List<JGroupsTopicSubscriber> subscribers = subscribersMap.get(topic);
		// A list is created on the first subscription to a topic and kept even after it empties.
		if (subscribers == null) {
			subscribers = new ArrayList<JGroupsTopicSubscriber>();
			subscribersMap.put(topic, subscribers);
		}
		// Duplicates are kept, so a subscriber added twice gets each message twice.
		subscribers.add(subscriber);
	}

	public void deliverPublishedMessage(String topic, JGroupsSubscriptionMessage jGroupsSubscriptionMessage) {
		// An unknown topic yields null, which notifyTopicSubscribers treats as no subscribers.
		List<JGroupsTopicSubscriber> subscribers = getSubscriptions(topic);
		notifyTopicSubscribers(topic, jGroupsSubscriptionMessage, subscribers);
	}

	public List<JGroupsTopicSubscriber> getSubscriptions(String topic) {
		return subscribersMap.get(topic);
	}

	// deliver the object contained in message to each subscriber
	private void notifyTopicSubscribers(String topic, JGroupsSubscriptionMessage jGroupsSubscriptionMessage, List<JGroupsTopicSubscriber> subscribers) {
		if (subscribers == null) {
			return;
		}

		for (int i = 0; i < subscribers.size(); i++) {
			JGroupsTopicSubscriber jGroupsTopicSubscriber = subscribers.get(i);
			// One subscriber's exception is printed and does not stop delivery to the rest.
			try {
				jGroupsTopicSubscriber.deliverMessage(topic, jGroupsSubscriptionMessage.getPayload());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// remove/un-register subscriber for topic
	public synchronized void removeSubscription(String topic, JGroupsTopicSubscriber subscriber) {
		if (topic == null || subscriber == null) {
			return;
		}

		List<JGroupsTopicSubscriber> subscriberList = subscribersMap.get(topic);

		if (subscriberList != null) {
			if (subscriberList.contains(subscriber)) {
				// Removes only the first occurrence, so a subscriber added twice stays registered
				// once.
				subscriberList.remove(subscriber);
			}
		}
	}
}
