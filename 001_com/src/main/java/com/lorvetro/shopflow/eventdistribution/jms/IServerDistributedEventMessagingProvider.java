/*
 * Contract for a messaging backend that wraps invocation messages in provider messages and sends
 * them to a named topic.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

/**
 * Server Distributed Event Messaging Provider
 * 
 */
public interface IServerDistributedEventMessagingProvider {

	public void close();

	public int sendTo(String topic,JMSInvocationMessage message) throws Exception;

	public Object convertToProviderMessage(JMSInvocationMessage message) throws Exception;

	public boolean isConnected();

}
