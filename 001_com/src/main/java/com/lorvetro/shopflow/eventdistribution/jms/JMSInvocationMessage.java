/*
 * Serializable envelope that pairs a topic name with the subscription message. The ActiveMQ
 * provider serializes the whole object for transport.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

import java.io.Serializable;

/**
 * JMS Invocation Message
 * 
 */
public class JMSInvocationMessage implements Serializable{

	/**
	 * Both sender and receiver need this same value for deserialization to succeed.
	 */
	private static final long serialVersionUID = -7314561499493846615L;
	private String messageTopic;
	private JMSSubscriptionMessage message = null;
	
	public JMSInvocationMessage(String topic,JMSSubscriptionMessage subscriptionMessage) {
		messageTopic = topic;
		this.message = subscriptionMessage;
	}

	public String getTopicName() {
		return messageTopic;
	}

	public JMSSubscriptionMessage getJMSSubscriptionMessage() {
		return message;
	}

	public void setMessageTopic(String messageTopic) {
		this.messageTopic = messageTopic;
	}
}
