/*
 * Callback that receives each payload published to a subscribed topic.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

/**
 * JMS Topic subscriber
 * 
 */
public interface JMSTopicSubscriber {
	public void deliverMessage(String subscriptionTopic,Object message);
}
