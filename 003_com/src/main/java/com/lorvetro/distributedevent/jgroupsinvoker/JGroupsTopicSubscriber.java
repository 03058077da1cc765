/*
 * Callback a subscriber implements to receive a topic's unwrapped payload.
 */
package com.lorvetro.distributedevent.jgroupsinvoker;

public interface JGroupsTopicSubscriber {

	void deliverMessage(String topic, Object payload);
}
